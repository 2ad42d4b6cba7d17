/*
 * Exercises the individual settings screens reached from the settings list. Each test changes a
 * value through the screen's own widgets and waits for the save. It then reloads the session,
 * compares AppSettings.remoteSettings, and reopens the screen or the list to see the value shown
 * again. Local saves are awaited through AppSettings.settingsLiveData, and slower loads through
 * until polling on busy indicators, layouts or dialogs, since the app and the backend answer
 * asynchronously. summary reads a row's summary text from the list, which is how the list reflects
 * each saved value.
 */
package com.almedor.meldarel.ui.main.settings

import android.app.DatePickerDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import app.bob.PreferenceStore
import app.repository.AppSettings
import app.repository.BobRepository
import com.almedor.meldarel.R
import com.almedor.meldarel.TestBackend.await
import com.almedor.meldarel.TestBackend.until
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.GlucoseEntry
import com.almedor.meldarel.model.GlucoseSample
import com.almedor.meldarel.model.Language
import com.almedor.meldarel.model.NotificationSettings
import com.almedor.meldarel.model.StarTarget
import com.almedor.meldarel.model.SubscriptionType
import com.almedor.meldarel.ui.main.settings.SettingsScreens.clickDialog
import com.almedor.meldarel.ui.main.settings.SettingsScreens.dialogMessage
import com.almedor.meldarel.ui.main.settings.SettingsScreens.launchMain
import com.almedor.meldarel.ui.main.settings.SettingsScreens.launchSettings
import com.almedor.meldarel.ui.main.settings.SettingsScreens.nav
import com.almedor.meldarel.ui.main.settings.SettingsScreens.open
import com.almedor.meldarel.ui.main.settings.SettingsScreens.settingsList
import com.almedor.meldarel.ui.main.settings.SettingsScreens.view
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    /**
     * Looks up the list row by its preference key; the !! makes a missing key fail the test at
     * once.
     */
    private fun summary(activity: com.almedor.meldarel.ui.MainActivity, key: String) =
        settingsList(activity).findPreference<Preference>(key)!!.summary.toString()

    @Test
    fun glucoseUnitIsSavedAndShownAgain() {
        val activity = launchSettings()
        assertEquals("mg/dl", summary(activity, "sgvUnit"))
        open(activity, R.id.action_settingsFragment_to_sgvUnitFragment)
        view<RadioButton>(activity, R.id.unit_mmol_radio_btn).performClick()
        // Awaiting settingsLiveData and then loadSession puts the check after the save.
        // remoteSettings is read from the reloaded session, not from local state.
        await(AppSettings.settingsLiveData)
        await(AppSettings.loadSession())
        assertEquals("mmol/l", AppSettings.remoteSettings!!.sgvDisplayUnit)

        // Popping back to the list checks that its summary follows the saved unit without the list
        // being opened again.
        nav(activity).popBackStack()
        assertEquals("mmol/l", summary(activity, "sgvUnit"))
        open(activity, R.id.action_settingsFragment_to_sgvUnitFragment)
        assertTrue(view<RadioButton>(activity, R.id.unit_mmol_radio_btn).isChecked)
    }

    @Test
    fun challengeTargetIsSavedAndShownAgain() {
        val activity = launchSettings()
        open(activity, R.id.action_settingsFragment_to_starTargetFragment)
        // A new user starts with the good option selected.
        assertTrue(view<RadioButton>(activity, R.id.good_radio_btn).isChecked)
        view<RadioButton>(activity, R.id.great_radio_btn).performClick()
        await(AppSettings.settingsLiveData)
        await(AppSettings.loadSession())
        // Choosing great stores 200 as the challenge target, and the list later shows that same
        // number as the row's summary.
        assertEquals(200, AppSettings.remoteSettings!!.challengeTarget)

        nav(activity).popBackStack()
        assertEquals("200", summary(activity, "challengeTarget"))
        open(activity, R.id.action_settingsFragment_to_starTargetFragment)
        assertTrue(view<RadioButton>(activity, R.id.great_radio_btn).isChecked)
    }

    @Test
    fun targetRangesAreShownInTheChosenUnit() {
        val activity = launchSettings()
        open(activity, R.id.action_settingsFragment_to_starTargetFragment)
        // Only the first line of the description is compared, so the lines after it do not affect
        // this check.
        assertEquals("Target: 70 to 180 mg/dL", view<TextView>(activity, R.id.challenge_range_desc_tv).text.lines()[0])
        nav(activity).popBackStack()
        // The unit is changed through AppSettings and not through the unit screen. Awaiting
        // settingsLiveData lets the change land before the target screen is built again.
        AppSettings.setGlucoseUnit("mmol/l")
        await(AppSettings.settingsLiveData)
        open(activity, R.id.action_settingsFragment_to_starTargetFragment)
        // Converting with the mg/dL-to-mmol/L factor of about 18 turns 70 and 180 into 3.89 and
        // 10.0. Rounded to one decimal, they read 3.9 and 10.0.
        assertEquals("Target: 3.9 to 10.0 mmol/L", view<TextView>(activity, R.id.challenge_range_desc_tv).text.lines()[0])
    }

    @Test
    fun languageIsSavedWithoutTheMoodAndChangesTheTexts() {
        val activity = launchSettings()
        // Starting from the snarky English variant lets the test show that choosing German drops
        // the mood part of the language.
        PreferenceStore.writeString("language", Language.ENGLISH_SNARKY.fullLanguageCode)
        open(activity, R.id.action_settingsFragment_to_languageFragment)
        view<RadioButton>(activity, R.id.deRadioBtn).performClick()
        // The language changes on the click itself, and the screen's toolbar is already relabelled
        // in German before any server round trip is awaited.
        assertEquals(Language.GERMAN, AppSettings.language)
        assertEquals("Sprache", view<Toolbar>(activity, R.id.languageToolbar).title)
        await(AppSettings.settingsLiveData)
        await(AppSettings.loadSession())
        // The server receives the plain code de, without the mood suffix that en-SNARKY carries.
        assertEquals("de", AppSettings.remoteSettings!!.language)

        nav(activity).popBackStack()
        assertEquals("Deutsch", summary(activity, "language"))
        // Rows other than language are retitled as well, so the whole list has switched language,
        // not just one summary.
        assertEquals("Konto", settingsList(activity).findPreference<Preference>("account")!!.title)
        open(activity, R.id.action_settingsFragment_to_languageFragment)
        assertTrue(view<RadioButton>(activity, R.id.deRadioBtn).isChecked)
    }

    @Test
    fun notificationSettingsAreLoadedSavedAndShownAgain() {
        val activity = launchSettings()
        open(activity, R.id.action_settingsFragment_to_notificationSettingsFragment)
        // The screen loads its values from the server, and the busy indicator turning GONE marks
        // that they are in the widgets.
        until { view<View>(activity, R.id.busyIndicator).visibility == View.GONE }
        assertEquals(2f, view<Slider>(activity, R.id.sliderNotificationFrequency).value)
        val morning = view<SwitchMaterial>(activity, R.id.morningNotifications)
        assertTrue(morning.isChecked)
        // The click alone starts the save; the test does not await it here.
        morning.performClick()
        // The save and this read are separate requests: read until the save has landed.
        until { !(await(AppSettings.fetchNotificationSettings()).data as NotificationSettings).morningNotifications }

        nav(activity).popBackStack()
        // Reopening waits for a fresh load again, so the unchecked switch reflects the stored
        // value and not the widget left over from before.
        open(activity, R.id.action_settingsFragment_to_notificationSettingsFragment)
        until { view<View>(activity, R.id.busyIndicator).visibility == View.GONE }
        assertFalse(view<SwitchMaterial>(activity, R.id.morningNotifications).isChecked)
    }

    @Test
    fun quickLookSwitchPostsAndCancelsTheStickyNotification() {
        val activity = launchSettings()
        // The app fetches the current data once the reading is in.
        await(BobRepository.postGlucose(GlucoseSample(listOf(GlucoseEntry(DateTime.now(), 120.0)))))
        // Waits until the fetch succeeds with the posted 120 reading, so current data exists when
        // quick look turns on.
        await(BobRepository.getBobDataState()) { it.status == DataWrapper.Status.SUCCESS && BobRepository.getBobData()?.sgv == 120.0 }
        open(activity, R.id.action_settingsFragment_to_notificationSettingsFragment)
        until { view<View>(activity, R.id.busyIndicator).visibility == View.GONE }
        // The shadow manager records every posted notification, so tests can look one up by its
        // id.
        val manager = shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        view<SwitchMaterial>(activity, R.id.stickyNotifications).performClick()
        assertTrue(AppSettings.isStickyNotifications())
        // Turning quick look on posts the sticky notification at once, and turning it off cancels
        // the notification with the same id.
        assertNotNull(manager.getNotification(351636199))
        view<SwitchMaterial>(activity, R.id.stickyNotifications).performClick()
        assertNull(manager.getNotification(351636199))

        // With notifications off, turning quick look on posts nothing.
        AppSettings.setNotificationsEnabled(false)
        // This third click turns quick look on again, yet with notifications disabled no
        // notification is posted.
        view<SwitchMaterial>(activity, R.id.stickyNotifications).performClick()
        assertNull(manager.getNotification(351636199))
    }

    @Test
    fun aSharingCodeIsSentListedAndStopped() {
        val activity = launchSettings()
        open(activity, R.id.action_settingsFragment_to_shareFragment)
        // With no sharings yet the codes layout is hidden, and waiting for GONE also waits out the
        // screen's first load.
        until { view<View>(activity, R.id.codesLayout).visibility == View.GONE }
        // The entered code is the name that the confirmation, the list row and the stop prompt
        // must all show.
        view<EditText>(activity, R.id.codeEditText).setText("DR-LEE")
        view<View>(activity, R.id.sendButton).performClick()
        // The confirmation dialog follows the server's answer asynchronously, so the test polls
        // until it is showing.
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Your data is now shared with DR-LEE.", dialogMessage())
        clickDialog()
        until { view<View>(activity, R.id.codesLayout).visibility == View.VISIBLE }
        // The name and the stop button are looked up inside codesList, which holds the one sharing
        // just created.
        val row = view<View>(activity, R.id.codesList)
        assertEquals("DR-LEE", row.findViewById<TextView>(R.id.name).text)

        row.findViewById<View>(R.id.stopButton).performClick()
        // Stopping asks first. Confirming it removes the sharing, and the layout hides again once
        // nothing is left.
        assertEquals("Stop sharing your data with DR-LEE?", dialogMessage())
        clickDialog()
        until { view<View>(activity, R.id.codesLayout).visibility == View.GONE }
        // The server is asked directly, to show the sharing is gone there and not only from the
        // screen.
        val sharings = await(AppSettings.getSharingInfo()).data as com.almedor.meldarel.model.DataSharingInfo
        assertTrue(sharings.sharings.isEmpty())
    }

    @Test
    fun aPaidUserTurnsPregnancyModeOnWithADueDate() {
        val activity = launchMain()
        // Set after launch but before the settings screen is opened, so the pregnancy screen is
        // built for a paying user and shows no paywall.
        AppSettings.setSubscriptionType(SubscriptionType.ACTIVE)
        open(activity, R.id.settingsFragment)
        open(activity, R.id.action_settingsFragment_to_pregnancyModeFragment)
        assertEquals(View.GONE, view<View>(activity, R.id.paywallLayout).visibility)
        view<SwitchCompat>(activity, R.id.pregnancyModeSwitch).performClick()
        view<View>(activity, R.id.dueDateText).performClick()
        val due = LocalDate.now().plusMonths(5)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog numbers months from 0, while Joda's monthOfYear starts at 1. A June due
        // date, for example, is monthOfYear 6 and picker month 5.
        picker.updateDate(due.year, due.monthOfYear - 1, due.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await(AppSettings.settingsLiveData)
        await(AppSettings.loadSession())
        assertTrue(AppSettings.remoteSettings!!.isPregnancyModeEnabled)
        // Joda's LocalDate.toString gives the ISO yyyy-MM-dd form, and the stored pregnancyDueDate
        // must match it exactly.
        assertEquals(due.toString(), AppSettings.remoteSettings!!.pregnancyDueDate)

        nav(activity).popBackStack()
        assertEquals("On", summary(activity, "pregnancyMode"))
        open(activity, R.id.action_settingsFragment_to_pregnancyModeFragment)
        assertTrue(view<SwitchCompat>(activity, R.id.pregnancyModeSwitch).isChecked)
        // The expected text comes from the app's own medium date formatter, so the check does not
        // depend on the test's locale.
        assertEquals(app.bob.DateFormatter.formatMediumDate(due), view<EditText>(activity, R.id.dueDateText).text.toString())
    }

    @Test
    fun aboutShowsTheVersionAndSupportOpensMailAndTheStore() {
        val activity = launchSettings()
        open(activity, R.id.action_settingsFragment_to_aboutFragment)
        assertTrue(view<TextView>(activity, R.id.aboutText).text.contains("Version " + app.bob.DeviceInfo.getVersionInfo()))
        nav(activity).popBackStack()
        open(activity, R.id.action_settingsFragment_to_feedbackFragment)
        view<View>(activity, R.id.contactButton).performClick()
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser built by
        // Intent.createChooser does, and only its mailto: data is checked.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:", mail.dataString)
        view<View>(activity, R.id.rateButton).performClick()
        // The rate button opens the app's store page, addressed by its package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.almedor.meldarel", shadowOf(activity).nextStartedActivity.dataString)
    }
}
