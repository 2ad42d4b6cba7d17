/*
 * A full-screen dialog where the user enters a body weight and a date and time, then posts the
 * reading through BobRepository. onCreateView inflates the binding, wires the cancel, date-field
 * and done handlers, shows the unit suffix and opens the keyboard on the weight field. A tap on
 * the date field opens a date picker and then a time picker, and their result is stored in
 * selectedTime, whose setter refreshes the shown text. Saving checks the value against the unit's
 * range, posts one WeightValue and observes the returned status: loading, success (refresh the
 * stats, then dismiss) or error (show a toast).
 */
package com.almedor.meldarel.ui.main

import android.app.Dialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.TimePicker
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import app.binding.AddWeightDialogFragmentBinding
import app.bob.makeInvisible
import app.bob.shake
import app.bob.show
import app.repository.AppSettings
import app.repository.BobRepository
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.WeightUnit
import com.almedor.meldarel.model.WeightValue
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

class AddWeightDialogFragment : DialogFragment() {
    private val argsLazy = navArgs<AddWeightDialogFragmentArgs>()
    /**
     * Replaced by args.days in onViewCreated and passed to fetchStatsDays after a successful save.
     */
    private var defaultDays: Int = 7

    private fun onDateFieldClicked(view: View) {
        showDatePicker()
    }
    private fun onSaveClicked(view: View) {
        setKeyboardVisible(false)
        // Empty or non-numeric text yields null here, and isValidWeight rejects it.
        val weightValue = binding.weightEditText.text.toString().toDoubleOrNull()
        if (!isValidWeight(weightValue)) return
        val unit = AppSettings.getWeightUnit().unit

        // isValidWeight returns true only for a non-null value, so this !! cannot throw.
        val packetsResult = BobRepository.postWeights(listOf(WeightValue(selectedTime, weightValue!!, unit, "manual")))

        // Bound to viewLifecycleOwner, so the callbacks touch binding only while the view exists.
        packetsResult.observe(this@AddWeightDialogFragment.viewLifecycleOwner) { wrapper ->
            when (wrapper.status) {
                DataWrapper.Status.LOADING -> {
                    binding.doneButton.isEnabled = false
                    binding.loadingSpinner.show()
                }
                DataWrapper.Status.SUCCESS -> {
                    BobRepository.fetchStatsDays(defaultDays)
                    binding.loadingSpinner.makeInvisible()
                    dismiss()
                }
                DataWrapper.Status.ERROR -> {
                    binding.doneButton.isEnabled = true
                    binding.loadingSpinner.makeInvisible()
                    Toast.makeText(context, wrapper.message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * The initializer sets the backing field without running the setter, because binding does not
     * exist yet. onCreateView then assigns an unrounded DateTime.now().
     */
    private var selectedTime: DateTime = DateTime.now().withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
        set(value) {
            field = value
            // Uses the short date-time style for the device's default locale.
            val formatter = DateTimeFormat.shortDateTime().withLocale(Locale.getDefault())
            binding.dateTimeText.text = field.toString(formatter)
        }


    private fun showDatePicker() {
        // DatePickerDialog months are zero-based while Joda's are one-based, so March (3) is
        // passed as 2.
        DatePickerDialog(
                requireActivity(), this::onDatePicked,
                selectedTime.year, selectedTime.monthOfYear - 1, selectedTime.dayOfMonth
        ).apply {
            // Prevents picking a future date.
            datePicker.maxDate = System.currentTimeMillis()
        }
                .show()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDatePicked(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Adds 1 to convert the zero-based month back to Joda's numbering.
        showTimePicker(LocalDate(year, monthOfYear + 1, dayOfMonth))
    }

    private fun showTimePicker(date: LocalDate) {
        // The lambda carries the chosen date into onTimePicked. The final true selects the 24-hour
        // view.
        TimePickerDialog(
                requireActivity(), { view, hour, minute ->
            onTimePicked(date = date, view = view, hour = hour, minute = minute)
        }, selectedTime.hourOfDay, selectedTime.minuteOfHour, true
        )
                .show()
    }

    private fun onTimePicked(date: LocalDate, view: TimePicker, hour: Int, minute: Int) {
        // Builds the time from the start of the day plus the hour and minute. For example, 14:30
        // becomes midnight +14h +30m, with zero seconds.
        val dateTime = date
                .toDateTimeAtStartOfDay()
                .plusHours(hour)
                .plusMinutes(minute)
        selectedTime = dateTime
    }

    // Only valid between onCreateView and onDestroyView
    private var _binding: AddWeightDialogFragmentBinding? = null
    /**
     * Throws NullPointerException outside the onCreateView–onDestroyView window.
     */
    val binding get() = _binding!!


    private fun setKeyboardVisible(visible: Boolean) {
        // Returns without action once the fragment is detached from a context.
        if (context == null) return
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        when (visible) {
            false -> imm.hideSoftInputFromWindow(requireView().rootView.windowToken, 0)
            true -> imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCancelClicked(view: View) {
        setKeyboardVisible(false)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set in onCreate, before the dialog is created, for the full-screen style to
        // apply.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = AddWeightDialogFragmentBinding.inflate(inflater, container, false)
        val view: View = binding.root

        binding.toolbar.setNavigationOnClickListener { onCancelClicked(it) }
        binding.weightInputLayout.suffixText = AppSettings.getWeightUnit().unit

        // Runs the setter, which writes into dateTimeText, so it has to follow the binding
        // inflation above.
        selectedTime = DateTime.now()
        binding.dateTimeText.setOnClickListener{ onDateFieldClicked(view = it) }

        binding.weightEditText.requestFocus()
        setKeyboardVisible(true)

        binding.doneButton.setOnClickListener { onSaveClicked(it)}

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun isValidWeight(value: Double?): Boolean {
        // Unparseable text shakes the input layout and returns false without a toast.
        value ?: let {
            binding.weightInputLayout.shake()
            return false
        }
        // Plausible weight range for each unit
        AppSettings.apply {
            // Accepts 20–300 for KG and 40–660 for LBS. For example, 15 kg fails and 150 lbs
            // passes. Any other unit passes without a range check.
            if ((getWeightUnit() == WeightUnit.KG && (value < 20 || value > 300)) || (getWeightUnit() == WeightUnit.LBS && (value < 40 || value > 660))) {
                binding.weightInputLayout.shake()
                Toast.makeText(context, "Check the weight value", Toast.LENGTH_SHORT).show()
                return false
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        dialog?.run {
            window!!.apply {
                // Widens the dialog window to fill the screen on each resume.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.FullScreenDialogAnimation
        // Reads the navigation arguments once the view exists.
        defaultDays = args.days
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also { dialog ->
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    /**
     * Resolved lazily through navArgs on first access.
     */
    val args: AddWeightDialogFragmentArgs by argsLazy
}
