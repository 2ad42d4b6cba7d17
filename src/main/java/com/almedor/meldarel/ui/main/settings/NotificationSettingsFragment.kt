/*
 * Shows and edits the user's notification preferences. onCreateView builds bullet texts with
 * glucose thresholds in the chosen unit and wires up the slider and the sticky switch. onStart
 * fetches settings from AppSettings: LOADING, SUCCESS and ERROR results toggle the busy indicator,
 * and a success pushes the values into the views. A user change to the slider or to the four
 * preference switches calls saveSettings, which posts the whole body and reports only errors. The
 * sticky switch is stored locally and either sends a test notification or cancels one.
 */
package com.almedor.meldarel.ui.main.settings

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.NotificationSettingsFragmentBinding
import app.bob.hide
import app.bob.show
import app.repository.AppSettings
import app.repository.BobRepository
import app.ui.base.AppActionsFragment
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.NotificationFrequency
import com.almedor.meldarel.model.NotificationSettings
import com.almedor.meldarel.model.NotificationSettingsBody
import com.almedor.meldarel.utils.BobNotificationService

class NotificationSettingsFragment : AppActionsFragment() {
    /**
     * Shared by the four preference switches. It is attached only in setSwitchSilently, so those
     * switches save nothing until settings have loaded once.
     */
    private val settingChangedListener = CompoundButton.OnCheckedChangeListener {
        buttonView,
        isChecked -> onSettingChecked(buttonView, isChecked)
    }

    /**
     * Set in onCreateView. Every getBinding or binding!! call throws while it is still null.
     */
    private var binding: NotificationSettingsFragmentBinding? = null
    /**
     * Bullet texts filled in onCreateView and combined by updateRangeText. Reading any of them
     * before onCreateView throws, since they are lateinit.
     */
    private lateinit var belowRange: String
    private lateinit var aboveRange: String
    private lateinit var aboveRangeTrendingUp: String
    private lateinit var gettingAboveRange: String
    private lateinit var inRange: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        saveInstanceState: Bundle?
    ): ConstraintLayout {
        binding = NotificationSettingsFragmentBinding.inflate(inflater, container, false)
        val result = binding!!.root

        val toolbar = binding!!.toolbar.root
        (activity as AppCompatActivity).setSupportActionBar(toolbar)

        toolbar.setTitle(getString(R.string.settings_notifications_title))
        toolbar.setNavigationOnClickListener { goBack(it) }

        val glucoseUnit = AppSettings.getGlucoseUnit()
        // Reads the unit again instead of using glucoseUnit. Only the exact string "mmol/l"
        // selects mmol/L; any other value falls back to mg/dL.
        val unitText = getString(if (AppSettings.getGlucoseUnit() == "mmol/l") R.string.unit_mmolL else R.string.unit_mgDl)
        // Threshold numbers per unit, turned into strings for the placeholders. For example, with
        // mg/dL belowRangeBelow is "72" and with mmol/L it is "4".
        val belowRangeBelow = (if (glucoseUnit == "mmol/l") 4 else 72).toString()
        val aboveRangeBelow = (if (glucoseUnit == "mmol/l") 8 else 144).toString()
        val aboveRangeAbove = (if (glucoseUnit == "mmol/l") 10 else 180).toString()
        val gettingAboveRangeAbove = (if (glucoseUnit == "mmol/l") 11 else 198).toString()
        // The mmol/L branch is a Double, so it prints as "13.9", while the other branch prints as
        // "250".
        val aboveRangeHigh = (if (glucoseUnit == "mmol/l") 13.9 else 250).toString()

        // The [value], [low], [high] and [unit] placeholders are replaced literally. For example,
        // in mmol/L inRange gets 4 as low and 10 as high.
        belowRange = getString(R.string.settings_notifications_glucose_info_belowRange).replace("[value]", belowRangeBelow).replace("[unit]", unitText)
        aboveRange = getString(R.string.settings_notifications_glucose_info_aboveRange).replace("[value]", aboveRangeHigh).replace("[unit]", unitText)
        aboveRangeTrendingUp = getString(R.string.settings_notifications_glucose_info_aboveRangeTrendUp).replace("[value]", gettingAboveRangeAbove).replace("[unit]", unitText)
        gettingAboveRange = getString(R.string.settings_notifications_glucose_info_gettingAboveRange).replace("[low]", aboveRangeBelow).replace("[high]", gettingAboveRangeAbove).replace("[unit]", unitText)
        inRange = getString(R.string.settings_notifications_glucose_info_inRange).replace("[low]", belowRangeBelow).replace("[high]", aboveRangeAbove).replace("[unit]", unitText)

        // Appends " >" to whatever text the layout gave the link.
        binding!!.glucoseLink.text = "${binding!!.glucoseLink.text} >"
        binding!!.glucoseLink.setOnClickListener { openNotificationHelp(it) }

        binding!!.sliderNotificationFrequency.addOnChangeListener { slider, value, fromUser -> onFrequencyChanged(slider, value, fromUser) }

        binding!!.cgmText.text = getString(R.string.settings_notifications_glucose_cgmSource).replace("[cgm]", getString(AppSettings.CgmSettings.getCgmSource().getDisplayName()))

        binding!!.stickyNotifications.setOnCheckedChangeListener { buttonView, isChecked -> onSwitchToggled(buttonView, isChecked) }
        return result
    }

    override fun onStart() {
        super.onStart()
        observeSettings()
    }

    private fun cancelNotification() {
        // The cast throws if the fragment is detached and activity is null.
        val manager = activity?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancels only the notification posted under this fixed id.
        manager.cancel(351636199)
    }

    private fun observeSettings() {
        // Runs on every onStart, so each return to the screen fetches again. The observer is tied
        // to the view lifecycle.
        AppSettings.fetchNotificationSettings().observe(viewLifecycleOwner) {
            onSettingsLoaded(it)
        }
    }

    private fun onSettingsLoaded(result: DataWrapper<NotificationSettings>) {
        when (result.status) {
            DataWrapper.Status.LOADING -> {
                // The form stays hidden until a result arrives. Both other states show it again.
                binding!!.scrollView.hide()
                binding!!.busyIndicator.show()
            }
            DataWrapper.Status.SUCCESS -> {
                binding!!.scrollView.show()
                binding!!.busyIndicator.hide()
                // A success with null data shows the form but leaves the views as they were.
                result.data?.let { settings ->
                    applySettings(settings)
                }
            }
            DataWrapper.Status.ERROR -> {
                binding!!.scrollView.show()
                binding!!.busyIndicator.hide()
                // On error the form stays editable with its current values, and the message
                // appears in a dialog.
                showDialog(getString(R.string.error), result.message)
            }
        }
    }

    private fun getBinding(): NotificationSettingsFragmentBinding {
        return binding!!
    }

    fun goBack(view: View) {
        requireActivity().onBackPressed()
    }

    private fun openNotificationHelp(view: View) {
        openInCustomTab("https://app.example/notifications-help/")
    }

    fun onFrequencyChanged(slider: Slider, value: Float, fromUser: Boolean) {
        // Programmatic changes are ignored, so setting the slider in applySettings neither
        // rewrites the text nor saves the value back.
        if (fromUser) {
            updateRangeText(value)
            saveSettings()
        }
    }

    fun onSwitchToggled(buttonView: CompoundButton, isChecked: Boolean) {
        // Stored locally on every toggle, including when applySettings changes the switch. Unlike
        // the other switches, this one does not call saveSettings.
        AppSettings.setStickyNotifications(isChecked)
        if (isChecked) {
            sendTestNotification()
        } else {
            cancelNotification()
        }
    }

    fun onSettingChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        saveSettings()
    }

    /**
     * Sends every preference at once, read from the current view state, so each single change
     * resubmits all of them.
     */
    fun saveSettings() {
        AppSettings.setStickyNotifications(getBinding().stickyNotifications.isChecked)
        // Throws if the slider value has no matching NotificationFrequency.
        val frequency = NotificationFrequency.fromFloat(getBinding().sliderNotificationFrequency.value)!!
        // allowNotifications is always sent as true. Each call observes its own returned result.
        AppSettings.saveNotificationSettings(
            NotificationSettingsBody(
                allowNotifications = true,
                frequency = frequency.stringValue,
                morningNotifications = getBinding().morningNotifications.isChecked,
                healthCareProviderMessages = getBinding().messagesNotifications.isChecked,
                groupReactions = getBinding().groupsReactionsNotifications.isChecked,
                groupResponses = getBinding().groupsResponsesNotifications.isChecked)
        ).observe(viewLifecycleOwner) { onSaveResult(it) }
    }

    /**
     * Loading and success do nothing; only an error is shown to the user.
     */
    fun onSaveResult(result: DataWrapper<NotificationSettingsBody>) {
        when (result.status) {
            DataWrapper.Status.LOADING -> {
            }
            DataWrapper.Status.SUCCESS -> {
            }
            DataWrapper.Status.ERROR -> showDialog(getString(R.string.error), result.message)
        }
    }

    fun updateRangeText(sliderValue: Float) {
        // Each level adds bullets. For example, 3 lists below range, above range trending up and
        // getting above range. Matches are exact floats, so any value other than 0 to 4 leaves the
        // text unchanged.
        when(sliderValue) {
            0f -> getBinding().glucoseText.text = "• $belowRange"
            1f -> getBinding().glucoseText.text = "• $belowRange\n• $aboveRange"
            2f -> getBinding().glucoseText.text = "• $belowRange\n• $aboveRangeTrendingUp"
            3f -> getBinding().glucoseText.text = "• $belowRange\n• $aboveRangeTrendingUp\n• $gettingAboveRange"
            4f -> getBinding().glucoseText.text = "• $belowRange\n• $aboveRangeTrendingUp\n• $gettingAboveRange\n• $inRange"
        }
    }

    /**
     * Detaches the listener while setting the value, so loading settings does not trigger
     * saveSettings. It then attaches the shared listener.
     */
    private fun setSwitchSilently(switch: SwitchMaterial, value: Boolean) {
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = value
        switch.setOnCheckedChangeListener(settingChangedListener)
    }

    private fun applySettings(settings: NotificationSettings) {
        getBinding().sliderNotificationFrequency.value = settings.getFrequencyFloatValue()
        // Called here because the slider listener skips non-user changes and would not update the
        // text itself.
        updateRangeText(settings.getFrequencyFloatValue())
        setSwitchSilently(getBinding().morningNotifications, settings.morningNotifications)
        setSwitchSilently(getBinding().messagesNotifications, settings.healthCareProviderMessages)
        setSwitchSilently(getBinding().groupsResponsesNotifications, settings.groupResponses)
        setSwitchSilently(getBinding().groupsReactionsNotifications, settings.groupReactions)
        // Set while its listener is attached, so a changed value runs onSwitchToggled and sends or
        // cancels a notification.
        getBinding().stickyNotifications.isChecked = AppSettings.isStickyNotifications()
    }

    private fun sendTestNotification() {
        // Nothing is shown when BobRepository has no data.
        BobRepository.getBobData()?.let {
            BobNotificationService.showQuickLookNotification(
                context,
                it.getSGV(),
                it.trend,
                it.sgvTimestamp
            )
        }
    }
}
