/*
 * Builds both registration pages once, up front, and serves them to a ViewPager in a fixed order.
 * The pager only attaches and detaches the same two view instances, so whatever is typed into the
 * form survives page changes. The pages call back into submitAccount, onCountrySelected and
 * moveToNext. The first two check or assemble data from the form's current fields before passing a
 * result on, while moveToNext is forwarded untouched. Because onCountrySelected reads the account
 * form at that moment, the form must hold the final account data by the time a country is
 * confirmed.
 */
package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.register.AccountFormView
import app.register.CountryView
import app.register.RegisterListener
import com.almedor.meldarel.R
import com.almedor.meldarel.model.RegistrationProcess
import register.LegalLinks.LegalLink

/**
 * Page 0 is the account form, page 1 the country. The adapter is the pages' RegisterListener and
 * hands their reports on to the fragment's Listener.
 */
class RegistrationPageAdapter(private val context: Context, private val listener: Listener) :
    PagerAdapter(), RegisterListener {

    interface Listener {
        fun onError(message: String)
        fun onLinkClicked(link: LegalLink)
        fun moveToNext()
        fun onEmailEntered(email: String)
        fun onRegistrationProcessReady(registrationProcess: RegistrationProcess)
        fun onCountryCodeSelected(countryCode: String)
    }

    /**
     * Both pages are created eagerly with this adapter as their listener, so they exist before the
     * pager asks for either one.
     */
    private val accountForm = AccountFormView(context, this)
    private val countryView = CountryView(context, this)
    /**
     * The list order is the page order, and getCount, instantiateItem and destroyItem all index
     * it.
     */
    private val pages = listOf<View>(accountForm, countryView)

    override fun getCount(): Int = pages.size

    /**
     * instantiateItem returns the page view itself as the key, so an identity comparison is enough
     * to match a view to its page.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Only detaches the view. The instance stays in pages and is added again when the page
        // comes back.
        container.removeView(`object` as View)
    }

    /**
     * The form has checked the email format; names must not be blank. The fragment checks the
     * email with the server and moves on when it is free.
     */
    override fun submitAccount() {
        if (accountForm.firstName.isEmpty() || accountForm.lastName.isEmpty()) {
            listener.onError(context.getString(R.string.error_invalidParameters))
            return
        }
        // Nothing moves to the next page here; advancing is left to the listener.
        listener.onEmailEntered(accountForm.email)
    }

    /**
     * The country page is the last one: its confirmation completes the registration. The country
     * goes to the fragment both as the country code and in the process.
     */
    override fun onCountrySelected(country: String) {
        // The code is reported before the process is built, so the listener already has it when
        // the process arrives.
        listener.onCountryCodeSelected(country)
        listener.onRegistrationProcessReady(
            RegistrationProcess(
                email = accountForm.email,
                firstName = accountForm.firstName,
                lastName = accountForm.lastName,
                // The pages ask for no password.
                password = "",
                country = country,
                birthDay = accountForm.birthday,
                diabetesType = accountForm.diabetesType,
                gender = accountForm.gender,
                insulinTherapy = accountForm.insulin
            )
        )
    }

    override fun moveToNext() {
        listener.moveToNext()
    }
}
