/*
 * Runs the country step of registration with a picker limited to supported codes and
 * auto-detection turned on. The next button follows the confirmation checkbox. A click reports the
 * selected name code through onCountrySelected and then calls moveToNext, in that order.
 */
package app.register

import android.content.Context
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import app.bob.CountryCodes
import com.almedor.meldarel.R
import com.hbb20.CountryCodePicker

class CountryView(context: Context, listener: RegisterListener) : FrameLayout(context){

    private var viewListener: RegisterListener
    private var nextBtn: Button
    private var countryCodePicker: CountryCodePicker
    private var confirmationCheckBox: CheckBox

    init{
        inflate(context, R.layout.register_country_view, this)
        viewListener = listener
        nextBtn = this.findViewById<Button>(R.id.next_btn)!!
        countryCodePicker = this.findViewById<CountryCodePicker>(R.id.ccp)!!

        confirmationCheckBox = this.findViewById<CheckBox>(R.id.confirmationCheckbox)!!
        // The button's starting enabled state comes from the layout, because this listener reacts
        // only to later changes.
        confirmationCheckBox.setOnCheckedChangeListener(){ _, isChecked ->
            nextBtn.isEnabled = isChecked
        }

        nextBtn.setOnClickListener {
            listener.onCountrySelected(country)
            viewListener.moveToNext()
        }


        countryCodePicker.setCustomMasterCountries(CountryCodes.supportedCountries().joinToString(","))
        countryCodePicker.setAutoDetectedCountry(true)
    }

    val country : String get () =  countryCodePicker.selectedCountryNameCode

}
