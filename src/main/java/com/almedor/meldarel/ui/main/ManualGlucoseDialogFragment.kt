/*
 * Shows a full-screen dialog for adding a manual glucose reading (NEW) or editing or deleting the
 * latest CGM reading (EDIT), chosen by the dialogMode navigation argument. The latest CGM reading
 * is captured once, when the fragment is built; EDIT fills the form from it and uses its timestamp
 * to identify the entry to change or remove. Done turns the input into mg/dL and checks both the
 * value and the picked time of day. It then calls BobRepository and observes the LiveData it
 * returns: LOADING disables Done and shows the spinner, SUCCESS dismisses, and ERROR re-enables
 * Done and shows the message. The view binding exists only between onCreateView and onDestroyView.
 */
package com.almedor.meldarel.ui.main

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import args.ManualGlucoseDialogFragmentArgs
import com.almedor.meldarel.R
import com.almedor.meldarel.model.CGMData
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.DeletedGlucoseEntry
import com.almedor.meldarel.model.DeletedGlucoseSample
import com.almedor.meldarel.model.EditedGlucoseEntry
import com.almedor.meldarel.model.EditedGlucoseSample
import com.almedor.meldarel.model.GlucoseEntry
import com.almedor.meldarel.model.GlucoseSample
import com.almedor.meldarel.model.ManualGlucoseMode
import com.almedor.meldarel.model.TimelineItem
import app.binding.ManualGlucoseDialogFragmentBinding
import java.util.Locale
import org.joda.time.DateTime
import app.repository.AppSettings
import app.repository.BobRepository
import app.bob.hide
import app.bob.makeInvisible
import app.bob.shake
import app.bob.show
import kotlin.math.roundToInt

class ManualGlucoseDialogFragment : DialogFragment() {

    private var _binding: ManualGlucoseDialogFragmentBinding? = null

    /**
     * Throws a NullPointerException if used before onCreateView or after onDestroyView, so
     * asynchronous callbacks must be tied to viewLifecycleOwner.
     */
    private val binding get() = _binding!!

    private val args: ManualGlucoseDialogFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog builds the dialog, for the full-screen
        // theme to apply.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
    }

    /**
     * Read once, when the fragment is constructed, from the latest timeline item that has CGM data.
     * It stays null if the repository holds no such item.
     */
    private val cgmData: CGMData? = findCgmTimelineItem()?.primaryCGMData

    private fun isMgDl(): Boolean {
        // This is an exact string match, so any other stored value, including one with different
        // case, is treated as mmol/L.
        return AppSettings.getGlucoseUnit() == "mg/dl"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ManualGlucoseDialogFragmentBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // The keyboard is hidden before dismiss because toggleKeyboard needs the view that
        // dismissal tears down.
        binding.toolbar.setNavigationOnClickListener { v ->
            toggleKeyboard(on = false)
            dismiss()
        }

        binding.glucoseEtLayout.suffixText = getString(if (isMgDl()) R.string.unit_mgDl else R.string.unit_mmolL)

        val mode = args.dialogMode
        when(mode) {
            ManualGlucoseMode.EDIT -> {
                binding.toolbar.title = getString(R.string.addGlucose_title_edit)
                binding.deleteButton.show()
                // If EDIT has no CGM item, the field shows 0 and the picker shows the current
                // time. mg/dL is rounded to a whole number, so 123.6 becomes "124".
                binding.glucoseEt.setText(
                    if (isMgDl()) (cgmData?.sgvMgPerDl ?: 0.0).roundToInt().toString()
                    // A decimal point in every locale, as the done button parses it.
                    else "%.1f".format(Locale.ROOT, cgmData?.sgvMmolPerLiter ?: 0.0)
                )
                setTimePickerTime(cgmData?.timestamp ?: DateTime.now())
            }
            ManualGlucoseMode.NEW -> {
                binding.toolbar.title = getString(R.string.addGlucose_title)
                binding.deleteButton.hide()
                setTimePickerTime(DateTime.now())
            }
        }

        // mg/dL takes integers only; mmol/L also allows a decimal point so values such as 5.5 can
        // be typed.
        binding.glucoseEt.inputType = if (isMgDl()) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        binding.glucoseEt.requestFocus()
        // The soft keyboard is forced open with the value field focused, so the user can type at
        // once.
        toggleKeyboard(on = true)

        binding.doneButton.setOnClickListener { v ->
            toggleKeyboard(on = false)
            // Empty or non-numeric text gives null, which validateGlucose rejects. mmol/L is
            // multiplied by 18 so that validation and the repository always get mg/dL; for
            // example, 5.5 becomes 99.0.
            var glucose = binding.glucoseEt.text.toString().toDoubleOrNull()
            if (glucose != null && !isMgDl())
                glucose *= 18
            val time = getSelectedTime()

            // Evaluation stops at the first failure, so the time is checked only after the value
            // passes, and each validator gives its own feedback.
            if (!validateGlucose(glucose) || !validateTime(time))
                return@setOnClickListener

            when(mode) {
                ManualGlucoseMode.NEW -> {
                    // Only the captured latest CGM timestamp is compared. Because the picked time
                    // has zero seconds and milliseconds, this matches only a stored timestamp that
                    // falls exactly on that minute.
                    if (cgmData?.timestamp == time) {
                        Toast.makeText(activity, "Glucose entry at this time already exists", Toast.LENGTH_LONG).show()
                        return@setOnClickListener
                    }

                    // The non-null assertion holds because validateGlucose returned false for
                    // null. Observing with viewLifecycleOwner drops the observer when the view is
                    // destroyed, so the binding is not touched afterwards.
                    BobRepository.postGlucose(GlucoseSample(listOf(GlucoseEntry(time, glucose!!)))).observe(
                        viewLifecycleOwner) { resource ->
                        when (resource.status) {
                            DataWrapper.Status.LOADING -> {
                                binding.doneButton.isEnabled = false
                                binding.loadingSpinner.show()
                            }
                            DataWrapper.Status.SUCCESS -> {
                                binding.loadingSpinner.makeInvisible()
                                dismiss()
                            }
                            DataWrapper.Status.ERROR -> {
                                binding.doneButton.isEnabled = true
                                binding.loadingSpinner.makeInvisible()
                                Toast.makeText(activity, resource.message, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
                ManualGlucoseMode.EDIT -> {
                    // cgmData is a val read at construction, so null here means the repository had
                    // no CGM item then; editing needs its timestamp to find the entry.
                    if (cgmData == null) {
                        Toast.makeText(activity, getString(R.string.error_invalidParameters), Toast.LENGTH_LONG).show()
                        return@setOnClickListener
                    }

                    // The old timestamp goes with the new time and value, so an edit can move a
                    // reading to another minute as well as change it.
                    BobRepository.editGlucose(EditedGlucoseSample(
                        EditedGlucoseEntry(cgmData!!.timestamp, time, glucose!!))).observe(
                        viewLifecycleOwner) { resource ->
                        when (resource.status) {
                            DataWrapper.Status.LOADING -> {
                                binding.doneButton.isEnabled = false
                                binding.loadingSpinner.show()
                            }
                            DataWrapper.Status.SUCCESS -> {
                                binding.loadingSpinner.makeInvisible()
                                dismiss()
                            }
                            DataWrapper.Status.ERROR -> {
                                binding.doneButton.isEnabled = true
                                binding.loadingSpinner.makeInvisible()
                                Toast.makeText(activity, resource.message, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
            }
        }

        binding.deleteButton.setOnClickListener { v ->
            toggleKeyboard(on = false)

            when(mode) {
                // In NEW mode the delete button is hidden, and a click does nothing.
                ManualGlucoseMode.NEW -> { }
                ManualGlucoseMode.EDIT -> {
                    if (cgmData == null) {
                        Toast.makeText(activity, getString(R.string.error_invalidParameters), Toast.LENGTH_LONG).show()
                        return@setOnClickListener
                    }

                    // The entry to delete is identified only by the captured timestamp of the
                    // latest CGM item.
                    BobRepository.deleteGlucose(DeletedGlucoseSample(DeletedGlucoseEntry(cgmData!!.timestamp))).observe(
                        viewLifecycleOwner) { resource ->
                        when (resource.status) {
                            DataWrapper.Status.LOADING -> {
                                // Disabling Done while the delete runs stops a save from starting
                                // at the same time.
                                binding.doneButton.isEnabled = false
                                binding.loadingSpinner.show()
                            }
                            DataWrapper.Status.SUCCESS -> {
                                binding.loadingSpinner.makeInvisible()
                                dismiss()
                            }
                            DataWrapper.Status.ERROR -> {
                                binding.doneButton.isEnabled = true
                                binding.loadingSpinner.makeInvisible()
                                Toast.makeText(activity, resource.message, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
            }
        }

        return root
    }

    /**
     * The range is 0 to 1000 mg/dL inclusive, checked after conversion, so 55.5 mmol/L (999)
     * passes and 55.6 mmol/L (about 1000.8) fails. A null value gets only a shake, with no toast.
     */
    private fun validateGlucose(glucose: Double?): Boolean {
        return when {
            glucose == null -> {
                binding.glucoseEtLayout.shake()
                false
            }
            glucose < 0 || glucose > 1000 -> {
                binding.glucoseEtLayout.shake()
                Toast.makeText(activity, "Check the glucose value", Toast.LENGTH_SHORT).show()
                false
            }
            else -> true
        }
    }

    /**
     * getSelectedTime always builds on today's date, so a later hour than now fails the first
     * check. The day-of-month check can differ only if midnight passes between the two now()
     * calls, and it fails with a shake but no message.
     */
    private fun validateTime(time: DateTime): Boolean {
        return when {
            time.isAfterNow -> {
                binding.timePicker.shake()
                Toast.makeText(activity, "Time cannot be in the future", Toast.LENGTH_SHORT).show()
                false
            }
            time.dayOfMonth != DateTime.now().dayOfMonth -> {
                binding.timePicker.shake()
                false
            }
            else -> true
        }
    }

    private fun setTimePickerTime(time: DateTime) {
        // The 24-hour view is only turned on here, never off; otherwise the picker keeps its
        // default.
        if (DateFormat.is24HourFormat(activity))
            binding.timePicker.setIs24HourView(true)
        binding.timePicker.hour = time.hourOfDay
        binding.timePicker.minute = time.minuteOfHour
    }

    private fun getSelectedTime(): DateTime {
        // Takes today's date and time, replaces the hour and minute with the picker's, and zeroes
        // seconds and milliseconds. For example, picking 7:05 at 14:30:12 gives today at
        // 07:05:00.000; each setCopy returns a new instance.
        return DateTime.now()
                .hourOfDay().setCopy(binding.timePicker.hour)
                .minuteOfHour().setCopy(binding.timePicker.minute)
                .secondOfMinute().setCopy(0)
                .millisOfSecond().setCopy(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // itself may live on.
        _binding = null
    }

    private fun toggleKeyboard(on: Boolean) {
        // When the fragment is detached, the keyboard is left as it is. Hiding uses the root
        // view's window token, so it needs a live view.
        if (activity == null)
            return

        val inputMethodManager: InputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        when(on) {
            true -> inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            false -> inputMethodManager.hideSoftInputFromWindow(requireView().rootView.windowToken,0)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the dialog's own title bar, leaving the layout's toolbar as the only header.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // The window is sized in onResume because it exists and has been shown by then; this
        // stretches it to full screen instead of the default dialog size.
        dialog?.let { it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setting the animation on the window attributes makes the dialog's enter and exit use the
        // full-screen animation style.
        dialog?.window?.attributes?.windowAnimations = R.style.FullScreenDialogAnimation
    }

    /**
     * This runs during field initialization, before onCreate. It returns the last timeline item
     * whose hasCGM is true, or null if the data, the list or a matching item is missing.
     */
    private fun findCgmTimelineItem(): TimelineItem? = BobRepository.getBobData()?.timelineItems?.findLast { it.hasCGM }
}
