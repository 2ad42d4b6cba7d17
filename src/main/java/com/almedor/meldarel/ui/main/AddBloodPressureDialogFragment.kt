/*
 * Shows a full-screen dialog where a blood pressure reading is entered as systolic and diastolic
 * numbers plus a date and time. A systolic value inside its range moves focus to the diastolic
 * field, and a diastolic value inside its range moves focus to the done button. The date field
 * opens a date picker and then a time picker, and together they replace the timestamp. On save the
 * inputs are validated and one BloodPressure in mmHg is posted through BobRepository. The dialog
 * then reacts to each status the repository emits, and after a success it refreshes stats for the
 * day count passed in the navigation arguments and closes.
 */
package com.almedor.meldarel.ui.main

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.TimePicker
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgsLazy
import com.almedor.meldarel.R
import com.almedor.meldarel.model.BloodPressure
import com.almedor.meldarel.model.BloodPressureValue
import com.almedor.meldarel.model.DataWrapper
import app.binding.AddBloodPressureDialogFragmentBinding
import app.repository.BobRepository
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import app.bob.makeInvisible
import app.bob.shake
import app.bob.show

class AddBloodPressureDialogFragment : DialogFragment() {

    private var _binding: AddBloodPressureDialogFragmentBinding? = null
    private val binding get() = _binding!!

    /**
     * The arguments are read lazily from the fragment's bundle, and ArgumentsProvider throws
     * IllegalStateException when no bundle was set.
     */
    private val argsLazy = NavArgsLazy(
        AddBloodPressureDialogFragmentArgs::class,
        ArgumentsProvider(this)
    )

    private val args: AddBloodPressureDialogFragmentArgs get() = argsLazy.value

    /**
     * Defaults to 7 until onViewCreated overwrites it from the arguments; it is then used only
     * after a successful save.
     */
    private var statsDays = 7
    /**
     * These inclusive ranges both move focus between fields and decide validation, so changing
     * them affects both.
     */
    private val minSystolic = 70
    private val maxSystolic = 250
    private val minDiastolic = 40
    private val maxDiastolic = 150

    /**
     * This hour-truncated default is replaced in onCreateView by the current time, seconds
     * included.
     */
    private var timestamp: DateTime = DateTime.now()
        .withMinuteOfHour(0)
        .withSecondOfMinute(0)
        .withMillisOfSecond(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)

    }

    private fun setKeyboardVisible(visible: Boolean) {
        // Returns without doing anything when the fragment is not attached, because there is no
        // activity to get the input service from.
        context ?: return

        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (visible) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        } else {
            imm.hideSoftInputFromWindow(requireView().rootView.windowToken, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = AddBloodPressureDialogFragmentBinding.inflate(inflater, container, false)
        val view = binding.root
        binding.toolbar.setNavigationOnClickListener(::onCancelClicked)

        val now = DateTime.now()
        // Fills the date field at once so the text matches the timestamp before the user picks
        // anything.
        setTimestamp(now)

        binding.dateTimeText.setOnClickListener(::onDateFieldClicked)

        binding.systolicInput.requestFocus()
        setKeyboardVisible(true)
        binding.systolicInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty or non-numeric text gives null and is ignored; typing "1", "12", "120"
                // moves focus only at 120, because 1 and 12 fall below 70.
                s.toString().toIntOrNull()?.also { number ->
                  if (number in minSystolic..maxSystolic) {
                        binding.diastolicInput.requestFocus()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.diastolicInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Typing "80" moves focus to the done button once 80 falls within 40..150.
                s.toString().toIntOrNull()?.also { number ->
                    if (number in minDiastolic..maxDiastolic) {
                        binding.doneButton.requestFocus()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.doneButton.setOnClickListener(::onSaveClicked)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    private fun setTimestamp(time: DateTime) {
        timestamp = time
        // The short date-time format follows the device locale, so the field's text format varies
        // by region.
        val pattern = DateTimeFormat.shortDateTime().withLocale(Locale.getDefault())
        binding.dateTimeText.text = timestamp.toString(pattern)
    }

    private fun showDatePicker() {
        // The platform picker counts months from zero while Joda counts from one, so May (5) is
        // passed as 4 and onDateSet adds the 1 back.
        val datePickerDialog = DatePickerDialog(
            requireActivity(),
            ::onDateSet,
            timestamp.year,
            timestamp.monthOfYear - 1,
            timestamp.dayOfMonth
        )
        // Days after today cannot be chosen in the picker.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    /**
     * Opened only from onDateSet, so the chosen date is carried into onTimeSet; the final true
     * selects a 24-hour clock.
     */
    private fun showTimePicker(date: LocalDate) {
        val timePickerDialog =
            TimePickerDialog(
                requireActivity(),
                { timepicker, hour, minute ->
                    onTimeSet(
                        date,
                        timepicker,
                        hour,
                        minute
                    )
                },
                timestamp.hourOfDay,
                timestamp.minuteOfHour,
                true
            )
        timePickerDialog.show()
    }

    private fun onDateSet(picker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        val date = LocalDate(year, month + 1, dayOfMonth)
        showTimePicker(date)
    }

    private fun onTimeSet(date: LocalDate, picker: TimePicker, hour: Int, minute: Int) {
        // The time is built from midnight of the picked date in the default zone, so 14:30 becomes
        // midnight + 14h + 30min.
        val time = date.toDateTimeAtStartOfDay().plusHours(hour).plusMinutes(minute)
        setTimestamp(time)
    }

    private fun onCancelClicked(view: View) {
        setKeyboardVisible(false)
        dismiss()
    }

    private fun onDateFieldClicked(view: View) {
        showDatePicker()
    }

    private fun onSaveClicked(view: View) {
        setKeyboardVisible(false)

        // Text that does not parse as an integer, including an empty field, becomes null and is
        // rejected by validateInputs.
        val systolic = binding.systolicInput.text.toString().toIntOrNull()
        val diastolic = binding.diastolicInput.text.toString().toIntOrNull()

        if (!validateInputs(systolic, diastolic)) return

        // validateInputs returns true only when both values are non-null, so these assertions
        // hold.
        val systolicValue = BloodPressureValue(systolic!!, "mmHg")
        val diastolicValue = BloodPressureValue(diastolic!!, "mmHg")
        // The constructor takes diastolic before systolic.
        val pressure = BloodPressure(
            timestamp,
            diastolicValue,
            systolicValue,
            "manual"
        )

        // Each save click starts a new post and a new observer bound to the view lifecycle.
        BobRepository.postBloodPressure(listOf(pressure)).observe(viewLifecycleOwner) { dataWrapper ->
            handleStatus(dataWrapper)
        }
    }

    private fun handleStatus(dataWrapper: DataWrapper<*>) {
        // LOADING disables the button and shows the spinner. ERROR enables it again and shows the
        // repository message. SUCCESS refreshes stats for statsDays and closes the dialog.
        when (dataWrapper.status) {
            DataWrapper.Status.LOADING -> {
                binding.doneButton.isEnabled = false
                binding.loadingSpinner.show()
            }
            DataWrapper.Status.SUCCESS -> {
                BobRepository.fetchStatsDays(statsDays)
                binding.loadingSpinner.makeInvisible()
                dismiss()
            }
            DataWrapper.Status.ERROR -> {
                binding.doneButton.isEnabled = true
                binding.loadingSpinner.makeInvisible()
                Toast.makeText(context, dataWrapper.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure; systolic 260 shakes and toasts without
     * checking diastolic, while a null value only shakes.
     */
    private fun validateInputs(systolic: Int?, diastolic: Int?): Boolean {
        if (systolic == null) {
            binding.systolicLayout.shake()
            return false
        }

        if (systolic !in minSystolic..maxSystolic) {
            binding.systolicLayout.shake()
            Toast.makeText(context, "Check the systolic value", Toast.LENGTH_SHORT).show()
            return false
        }

        if(diastolic == null) {
            binding.diastolicLayout.shake()
            return false
        }

        if (diastolic !in minDiastolic..maxDiastolic) {
            binding.diastolicLayout.shake()
            Toast.makeText(context, "Check the diastolic value", Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

    override fun onStart() {
        super.onStart()
        // Stretching the window in onStart makes the dialog cover the whole screen instead of
        // taking its default dialog size.
        val dialog: Dialog? = dialog
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window!!.setLayout(width, height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.FullScreenDialogAnimation
        // This replaces the default of 7 with the day count from the navigation arguments.
        statsDays = args.days
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the title bar so only the toolbar in the layout is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    /**
     * Supplies the arguments bundle to NavArgsLazy and throws when the fragment was created
     * without arguments.
     */
    private class ArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
        override fun invoke(): Bundle = fragment.arguments
            ?: throw IllegalStateException("Fragment ${fragment.toString()} has null arguments")
    }

}
