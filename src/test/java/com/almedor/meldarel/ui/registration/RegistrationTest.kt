/*
 * Robolectric tests of the registration flow that starts from StartActivity's create-account
 * button. The flow is a ViewPager holding an account form page and a country page, reached through
 * helpers shared with the login tests. The tests fill both pages and check what the server stored.
 * They also check the refusal of an email already in use, back navigation one page at a time, and
 * how the device locale sets region and country.
 */
package com.almedor.meldarel.ui.registration

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.viewpager.widget.ViewPager
import app.register.AccountFormView
import app.register.CountryView
import app.repository.AppSettings
import com.almedor.meldarel.R
import com.almedor.meldarel.TestBackend
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.Region
import com.almedor.meldarel.ui.StartActivity
import com.almedor.meldarel.ui.login.awaitMainActivity
import com.almedor.meldarel.ui.login.click
import com.almedor.meldarel.ui.login.dialogText
import com.almedor.meldarel.ui.login.freshStart
import com.almedor.meldarel.ui.login.pick
import com.almedor.meldarel.ui.login.screen
import com.almedor.meldarel.ui.login.temporaryPassword
import com.almedor.meldarel.ui.login.type
import com.almedor.meldarel.ui.login.StartFragment
import com.hbb20.CountryCodePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    /**
     * Starts from a fresh StartActivity and taps create account, checking that the registration
     * screen is now shown.
     */
    private fun registration(): StartActivity {
        val activity = freshStart()
        activity.screen.requireView().click(R.id.createAccountBtn)
        assertTrue(activity.screen is RegistrationFragment)
        return activity
    }

    private val StartActivity.pager get() = screen.requireView().findViewById<ViewPager>(R.id.view_pager)

    /**
     * Takes the first pager child of the requested view type. This works because ViewPager keeps
     * the current page and its neighbours attached as children.
     */
    private inline fun <reified T : View> StartActivity.page(): T =
        (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance<T>().first()

    /**
     * Month numbers in DatePickerDialog.updateDate start at 0, so (1990, 2, 15) is 15 March 1990,
     * stored later as "1990-03-15". The picks are positions in each dropdown; the values they map
     * to are checked in the first test.
     */
    private fun StartActivity.fillAccount(email: String) {
        val form = page<AccountFormView>()
        form.type(R.id.email_et, email)
        form.type(R.id.firstname_et, "Ann")
        form.type(R.id.lastname_et, "Lee")
        form.click(R.id.birthday_text)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(1990, 2, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        form.findViewById<AutoCompleteTextView>(R.id.diabetes_type_text).pick(1)
        form.findViewById<AutoCompleteTextView>(R.id.gender_text).pick(2)
        form.findViewById<AutoCompleteTextView>(R.id.insulin_text).pick(1)
        form.click(R.id.next_btn)
    }

    @Test
    fun newUserRegistersThroughBothPagesAndMainActivityOpens() {
        val activity = registration()
        // nanoTime makes the email unique, so the server never refuses it as already in use.
        val email = "new${System.nanoTime()}@example.org"
        activity.fillAccount(email)
        TestBackend.until { activity.pager.currentItem == 1 }

        val countryPage = activity.page<CountryView>()
        countryPage.findViewById<CountryCodePicker>(R.id.ccp).setCountryForNameCode("FI")
        // Next stays disabled until the confirmation box is ticked.
        assertTrue(!countryPage.findViewById<View>(R.id.next_btn).isEnabled)
        countryPage.click(R.id.confirmationCheckbox)
        // The password captured by temporaryPassword around the final step is used below to log
        // in.
        val temporary = temporaryPassword {
            countryPage.click(R.id.next_btn)
            activity.awaitMainActivity()
        }

        // What the server stored: the form's values, and a temporary password (no password page).
        assertEquals(DataWrapper.Status.SUCCESS, TestBackend.await(AppSettings.sessionStatus()).status)
        // remoteSettings is read only after the session status is SUCCESS, when it is expected to
        // hold the server's copy.
        val settings = AppSettings.remoteSettings!!
        assertEquals(listOf("FI", "1990-03-15", "type2", "nonbinary", "pump"),
            listOf(settings.country, settings.birthDay, settings.diabetesType, settings.gender, settings.insulinTherapy))
        // Logging in with the temporary password must answer "passwordChange", meaning a new
        // password is required first.
        assertEquals("passwordChange", TestBackend.await(AppSettings.login(email, temporary)).message)
    }

    @Test
    fun anEmailInUseIsRefusedAndBackStepsOnePageBack() {
        // The email that signUp returns is already registered, so submitting it must show the
        // in-use error and keep the pager on page 0.
        val used = TestBackend.signUp()
        val activity = registration()
        activity.fillAccount(used)
        TestBackend.until { dialogText(android.R.id.message) == activity.getString(R.string.error_emailAlreadyInUse) }
        assertEquals(0, activity.pager.currentItem)

        activity.page<AccountFormView>().type(R.id.email_et, "other${System.nanoTime()}@example.org")
        activity.page<AccountFormView>().click(R.id.next_btn)
        TestBackend.until { activity.pager.currentItem == 1 }
        // Back on page 1 goes to page 0 first. A second back leaves registration, and idling the
        // looper lets that fragment change finish.
        activity.onBackPressed()
        assertEquals(0, activity.pager.currentItem)
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.screen is StartFragment)
    }

    @Test
    @Config(qualifiers = "sv-rSE")
    fun withNoSimASwedishPhoneSignsInToSwedensRegionAndRegistersFromSweden() {
        val activity = freshStart()
        activity.screen.requireView().click(R.id.signInBtn)
        assertEquals(Region.INTERNATIONAL, AppSettings.getRegion())
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        activity.screen.requireView().click(R.id.createAccountBtn)
        assertEquals("SE", activity.page<CountryView>().country)
    }
}
