/*
 * Runs a full-screen dialog for logging an insulin dose by hand: the user picks fast or long
 * acting, types whole units and sets a time of day. Save first checks the units and the time,
 * shaking the field at fault, then posts a single InsulinDose through BobRepository.
 * `handleStatus` follows that post: it shows the spinner and blocks repeat saves while loading. On
 * success it flags a star chart update, refetches the timeline and closes. The starting type comes
 * from the navigation argument, and taps on the two titles switch it and restyle the tabs through
 * `updateTypeSelection`.
 */
package com.almedor.meldarel.ui.main.ralnenex

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.InsulinDose
import com.almedor.meldarel.model.RalneNex
import app.binding.EnterInsulinDialogFragmentBinding
import navargs.InsulinArgs
import org.joda.time.DateTime
import app.repository.AppSettings
import app.repository.BobRepository
import app.bob.hide
import app.bob.shake
import app.bob.show

class EnterInsulinDialogFragment : DialogFragment() {

    private var _binding: EnterInsulinDialogFragmentBinding? = null
    /**
     * Read in onViewCreated, where only the value "long" changes the starting type.
     */
    private val args: InsulinArgs by navArgs()

    /**
     * Starts as FAST_ACTING and changes on title taps or a "long" argument; its `type` value is
     * what gets saved.
     */
    private var insulinType: RalneNex.InsulinType = RalneNex.InsulinType.FAST_ACTING

    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together with the match-parent layout set in onStart, this style makes the dialog cover
        // the whole screen.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = EnterInsulinDialogFragmentBinding.inflate(inflater, container, false)

        binding.toolbar.setNavigationOnClickListener {
            onCloseClick(it)
        }

        binding.fastInsulinTitle.setOnClickListener {
            onFastActingClick(it)
        }

        binding.longInsulinTitle.setOnClickListener {
            onLongActingClick(it)
        }

        binding.doneButton.setOnClickListener {
            onSaveClick(it)
        }

        // The picker opens on the current hour and minute.
        val now = DateTime.now()
        setupTimePicker(now)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.FullScreenDialogAnimation
        // Any other argument value keeps FAST_ACTING without calling updateTypeSelection.
        if (args.type == "long") {
            insulinType = RalneNex.InsulinType.LONG_ACTING
            updateTypeSelection(insulinType)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    private fun onCloseClick(view: View) {
        setKeyboardVisible(false)
        dismiss()
    }

    private fun onFastActingClick(view: View) {
        insulinType = RalneNex.InsulinType.FAST_ACTING
        updateTypeSelection(insulinType)
    }

    private fun onLongActingClick(view: View) {
        insulinType = RalneNex.InsulinType.LONG_ACTING
        updateTypeSelection(insulinType)
    }

    private fun onSaveClick(view: View) {
        // Only whole numbers pass: " 4 " becomes 4, while "2.5" or an empty field gives null and
        // shakes the input.
        val units = binding.insulinEt.text.toString().trim().toIntOrNull()
        val time = getSelectedTime()

        if (units == null) {
            binding.insulinEtLayout.shake()
            return
        }

        // A dose time later than now is rejected.
        if (time.isAfterNow) {
            binding.timePicker.shake()
            return
        }

        saveDose(units, time)
    }

    private fun handleStatus(wrapper: DataWrapper<*>) {
        when (wrapper.status) {
            DataWrapper.Status.LOADING -> {
                binding.loadingSpinner.show()
                // One post at a time: done comes back only if this one fails.
                binding.doneButton.isEnabled = false
            }
            DataWrapper.Status.SUCCESS -> {
                setKeyboardVisible(false)
                binding.loadingSpinner.hide()
                // A fresh timeline fetch is requested only after a successful save, not on error.
                // The star timestamp stays the same, so the chart is told to redraw its markers.
                AppSettings.setNeedsStarChartUpdate(true)
                BobRepository.fetchTimeline(null)
                dismiss()
            }
            DataWrapper.Status.ERROR -> {
                setKeyboardVisible(false)
                binding.loadingSpinner.hide()
                binding.doneButton.isEnabled = true
                Toast.makeText(context, wrapper.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The picked time fills both date and timestamp. penstamp is that time in whole seconds cut to
     * Int, so 90_500 millis gives 90. The Int units become a Double (4 becomes 4.0), and the dose
     * is posted as a one-item list.
     */
    private fun saveDose(units: Int, time: DateTime) {
        val insulinDose = InsulinDose(
                date = time,
                timestamp = time,
                dose = units.toDouble(),
                novoStatusReporter = "manual",
                penstamp = (time.millis / 1000).toInt(),
                classification = "actual",
                insulinType = insulinType.type,
                insulinBrand = "Manual",
                ralneNexStatus = "",
                penId = ""
        )
        BobRepository.postInsulin(listOf(insulinDose))
                .observe(viewLifecycleOwner) {
                    handleStatus(it)
                }
    }

    /**
     * The selected colour is red for long acting and colorPrimary for fast acting. The other tab
     * turns gray and its selector bar is hidden.
     */
    private fun updateTypeSelection(type: RalneNex.InsulinType) {
        val selectedColor: Int
        val unselectedColor: Int
        if (type == RalneNex.InsulinType.LONG_ACTING) {
            selectedColor = ContextCompat.getColor(requireContext(), R.color.red)
        } else {
            selectedColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        }
        unselectedColor = ContextCompat.getColor(requireContext(), R.color.gray)

        when (type) {
            RalneNex.InsulinType.FAST_ACTING -> {
                binding.fastInsulinText.setTextColor(selectedColor)
                binding.fastInsulinSelector.setBackgroundColor(selectedColor)
                binding.fastInsulinSelector.show()

                binding.longInsulinText.setTextColor(unselectedColor)
                binding.longInsulinSelector.setBackgroundColor(unselectedColor)
                binding.longInsulinSelector.hide()
            }
            RalneNex.InsulinType.LONG_ACTING -> {
                binding.fastInsulinText.setTextColor(unselectedColor)
                binding.fastInsulinSelector.setBackgroundColor(unselectedColor)
                binding.fastInsulinSelector.hide()

                binding.longInsulinText.setTextColor(selectedColor)
                binding.longInsulinSelector.setBackgroundColor(selectedColor)
                binding.longInsulinSelector.show()
            }
        }
    }

    private fun setupTimePicker(dateTime: DateTime) {
        // Switches the picker to 24-hour mode only when the device setting asks for it; otherwise
        // the picker's own mode is left as it is.
        if (DateFormat.is24HourFormat(context)) {
            binding.timePicker.setIs24HourView(true)
        }
        binding.timePicker.hour = dateTime.hourOfDay
        binding.timePicker.minute = dateTime.minuteOfHour
    }

    /**
     * Takes today's date from now and swaps in the picker's hour and minute, with seconds and
     * millis set to zero. At 09:15:42, a picked 23:30 gives today 23:30:00.000, which is after
     * now, so onSaveClick rejects it.
     */
    private fun getSelectedTime() : DateTime {
        val hourOfDay = binding.timePicker.hour
        val minuteOfHour = binding.timePicker.minute

        return DateTime.now()
            .hourOfDay().setCopy(hourOfDay)
            .minuteOfHour().setCopy(minuteOfHour)
            .secondOfMinute().setCopy(0)
            .millisOfSecond().setCopy(0)
    }

    /**
     * Returns early when the fragment has no context. true asks for the keyboard to be shown, and
     * false hides it using the root view's window token.
     */
    private fun setKeyboardVisible(visible: Boolean) {
        if (context == null) return
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (visible) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        } else {
            imm.hideSoftInputFromWindow(requireView().rootView.windowToken, 0)
        }
    }
}
