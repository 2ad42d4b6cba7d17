/*
 * Runs the account step of registration: it inflates a form with email, first and last name,
 * birthday and three dropdowns, and wires every listener in the init block. Dropdown and date
 * picks are stored in the public gender, insulin, diabetesType and birthday properties. Email and
 * names are not stored but read from their fields on each access. The keyboard enter or done
 * action on the email field and the next button both go through submitIfValid. It calls the
 * listener's submitAccount only when the email matches the platform email pattern.
 */
package app.register

import android.content.Context
import android.util.Patterns
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import app.bob.DateFormatter
import app.bob.shake
import app.datepicker.DatePickerBuilder
import com.google.android.material.textfield.TextInputLayout
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DiabetesType
import com.almedor.meldarel.model.Gender
import com.almedor.meldarel.model.InsulinTherapy
import org.joda.time.LocalDate

class AccountFormView(context: Context, listener: RegisterListener) : FrameLayout(context){
    private var viewListener: RegisterListener
    private var emailEt: EditText
    private var emailEtLayout: TextInputLayout
    private var firstNameEt: EditText
    private var firstNameEtLayout: TextInputLayout
    private var lastNameEt: EditText
    private var lastNameEtLayout: TextInputLayout
    private var birthdayText: EditText
    private var diabetesTypeText: AutoCompleteTextView
    private var genderText: AutoCompleteTextView
    private var insulinText: AutoCompleteTextView
    private var nextBtn: Button

    var gender: Gender? = null
    var insulin: InsulinTherapy? = null
    var diabetesType: DiabetesType? = null
    /**
     * Holds the chosen date as an ISO string, and stays null until the picker callback runs.
     */
    var birthday: String? = null


    init{
        inflate(context, R.layout.register_account_view, this)
        viewListener = listener

        emailEt = this.findViewById<EditText>(R.id.email_et)!!
        this.emailEtLayout = this.findViewById<TextInputLayout>(R.id.email_et_layout)!!

        firstNameEt = this.findViewById<EditText>(R.id.firstname_et)!!
        this.firstNameEtLayout = this.findViewById<TextInputLayout>(R.id.firstname_et_layout)!!

        lastNameEt = this.findViewById<EditText>(R.id.lastname_et)!!
        this.lastNameEtLayout = this.findViewById<TextInputLayout>(R.id.lastname_et_layout)!!

        birthdayText = this.findViewById<EditText>(R.id.birthday_text)!!
        diabetesTypeText = this.findViewById<AutoCompleteTextView>(R.id.diabetes_type_text)!!
        genderText = this.findViewById<AutoCompleteTextView>(R.id.gender_text)!!
        insulinText = this.findViewById<AutoCompleteTextView>(R.id.insulin_text)!!
        nextBtn = this.findViewById<Button>(R.id.next_btn)!!

        // Check for keyboard enter
        emailEt.setOnEditorActionListener { _, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE){
                // Fires on a hardware enter key event or on the IME done action; other IME actions
                // pass through.
                submitIfValid()
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after the check.
            false
        }

        birthdayText.setOnClickListener {
            val today = LocalDate.now()
            // Reopening the picker starts on the date already chosen, parsed back from the stored
            // ISO string; with none chosen it starts on today.
            val defaultDateLocal = DateFormatter.parseIsoDate(birthday) ?: today

            // Joda months run 1 to 12 while the picker uses 0 to 11, so the default and max dates
            // subtract one; a max of today keeps future birthdays out.
            DatePickerBuilder()
                .context(context)
                .callback { _, year, month, dayOfMonth ->
                    val date = LocalDate(year, month + 1, dayOfMonth)
                    // The callback month is zero based and was shifted above, so picking March
                    // arrives as 2 and becomes LocalDate month 3. The ISO form goes into birthday
                    // while the field shows the medium formatted text.
                    birthday = DateFormatter.formatIsoDate(date)
                    birthdayText.setText(DateFormatter.formatMediumDate(date))
                }
                .showTitle(true)
                .defaultDate(
                    defaultDateLocal.year,
                    defaultDateLocal.monthOfYear - 1,
                    defaultDateLocal.dayOfMonth
                )
                .maxDate(today.year, today.monthOfYear - 1, today.dayOfMonth)
                .build()
                .show()
        }

        // List order must match the position mapping in the item click listener below; inserting a
        // string here shifts every later type.
        val diabetesArray = listOf(
            context.resources.getString(R.string.settings_diabetesType_type1),
            context.resources.getString(R.string.settings_diabetesType_type2),
            context.resources.getString(R.string.settings_diabetesType_gestational),
            context.resources.getString(R.string.settings_diabetesType_pregnantType1),
            context.resources.getString(R.string.settings_diabetesType_pregnantType2),
            context.resources.getString(R.string.settings_diabetesType_pre),
            context.resources.getString(R.string.settings_diabetesType_caregiver),
            context.resources.getString(R.string.settings_diabetesType_other),
            context.resources.getString(R.string.settings_diabetesType_preferNotToSay)
        )

        val arrayAdapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, diabetesArray)
        diabetesTypeText.setAdapter(arrayAdapter)

        // Positions 0 to 7 map one to one, and position 8, the last entry, reaches
        // PREFER_NOT_TO_SAY through else.
        diabetesTypeText.setOnItemClickListener{ _, _, position, _ ->
            diabetesType = when(position){
                0 -> DiabetesType.TYPE1
                1 -> DiabetesType.TYPE2
                2 -> DiabetesType.GESTATIONAL
                3 -> DiabetesType.PREGNANT_TYPE1
                4 -> DiabetesType.PREGNANT_TYPE2
                5 -> DiabetesType.PRE
                6 -> DiabetesType.CAREGIVER
                7 -> DiabetesType.OTHER
                else -> DiabetesType.PREFER_NOT_TO_SAY
            }
        }

        // Same order rule as the diabetes list: the item at index 4 maps to PREFER_NOT_TO_SAY
        // through the else branch.
        val genderArray = listOf(
            context.resources.getString(R.string.settings_gender_female),
            context.resources.getString(R.string.settings_gender_male),
            context.resources.getString(R.string.settings_gender_nonbinary),
            context.resources.getString(R.string.settings_gender_other),
            context.resources.getString(R.string.settings_gender_preferNotToSay)
        )

        val genderAdapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, genderArray)
        genderText.setAdapter(genderAdapter)

        genderText.setOnItemClickListener{ _, _, position, _ ->
            gender = when(position) {
                0 -> Gender.FEMALE
                1 -> Gender.MALE
                2 -> Gender.NONBINARY
                3 -> Gender.OTHER
                else -> Gender.PREFER_NOT_TO_SAY
            }
        }

        val insulinArray = listOf(
            context.resources.getString(R.string.settings_insulinTherapy_penSyringes),
            context.resources.getString(R.string.settings_insulinTherapy_pump),
            context.resources.getString(R.string.settings_insulinTherapy_noInsulin)
        )
        val insulinAdapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, insulinArray)
        insulinText.setAdapter(insulinAdapter)

        // Index 2, the last of the three entries, reaches NO_INSULIN through else.
        insulinText.setOnItemClickListener{ _, _, position, _ ->
            insulin = when(position) {
                0 -> InsulinTherapy.PEN_SYRINGES
                1 -> InsulinTherapy.PUMP
                else -> InsulinTherapy.NO_INSULIN
            }
        }

        // Check for button click
        nextBtn.setOnClickListener {
            submitIfValid()
        }

    }

    val email: String
        get() = emailEt.text.toString().trim()

    val firstName: String
        get() = firstNameEt.text.toString().trim()

    val lastName: String
        get() = lastNameEt.text.toString().trim()

    /**
     * Only the email is checked here; names, birthday and dropdown values may still be blank or
     * null when submitAccount is called.
     */
    private fun submitIfValid() {
        if(isEmailValid()){
            viewListener.submitAccount()
        }
    }

    private fun isEmailValid(): Boolean{
        val email = emailEt.text.toString()
        // Trimming before matching keeps surrounding spaces from failing the check, in line with
        // the email getter.
        val valid = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
        if(!valid){
            // The shake is the only failure signal, since no error text is set on the layout.
            emailEtLayout.shake()
        }
        return valid
    }
}
