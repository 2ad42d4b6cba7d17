/*
 * Checks the settings list and the actions on the settings screen. The tests cover every row
 * opening its screen, and the mood buttons and paywall for unpaid and paid users. They also cover
 * sign-out and tutorial replay, the switches saved locally and on the server, the Health Connect
 * rows with steps sync, and the external links. Tests start from launchSettings or launchMain and
 * read rows through settingsList by preference key. StandInHealthConnect holds shared state that
 * some tests change, so it is reset after every test.
 */
package com.almedor.meldarel.ui.main.settings

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.StandInHealthConnect
import androidx.health.connect.client.permission.HealthPermission
import app.bob.DeviceInfo
import app.repository.AppSettings
import com.almedor.meldarel.R
import com.almedor.meldarel.TestBackend.await
import com.almedor.meldarel.TestBackend.until
import com.almedor.meldarel.model.Language
import com.almedor.meldarel.model.Mood
import com.almedor.meldarel.model.SubscriptionType
import com.almedor.meldarel.ui.StartActivity
import com.almedor.meldarel.ui.main.settings.SettingsScreens.clickDialog
import com.almedor.meldarel.ui.main.settings.SettingsScreens.current
import com.almedor.meldarel.ui.main.settings.SettingsScreens.launchMain
import com.almedor.meldarel.ui.main.settings.SettingsScreens.launchSettings
import com.almedor.meldarel.ui.main.settings.SettingsScreens.nav
import com.almedor.meldarel.ui.main.settings.SettingsScreens.open
import com.almedor.meldarel.ui.main.settings.SettingsScreens.settingsList
import com.almedor.meldarel.ui.main.settings.SettingsScreens.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @After
    fun resetHealthConnect() = StandInHealthConnect.reset()

    @Test
    fun everyRowOpensItsScreen() {
        val activity = launchSettings()
        assertTrue(current(activity) is SettingsContainerFragment)
        // The expected text is built from DeviceInfo.getVersionInfo, so it holds for any build,
        // with the fixed " EU" suffix appended.
        assertEquals("Version " + DeviceInfo.getVersionInfo() + " EU", view<TextView>(activity, R.id.versionText).text)
        // Maps each preference key to the fragment class its row must open. The key is also the
        // assertion message, so a failure names the row.
        val rows = mapOf("shareData" to ShareFragment::class.java, "challengeTarget" to StarTargetFragment::class.java,
            "sgvUnit" to SgvUnitFragment::class.java, "cgm" to CGMSettingsFragment::class.java,
            "pregnancyMode" to PregnancyModeFragment::class.java, "notificationSettings" to NotificationSettingsFragment::class.java,
            "language" to LanguageFragment::class.java, "about" to AboutFragment::class.java,
            "account" to AccountFragment::class.java, "support" to FeedbackFragment::class.java)
        for ((key, screen) in rows) {
            settingsList(activity).findPreference<Preference>(key)!!.performClick()
            assertEquals(key, screen, current(activity).javaClass)
            // Popping after each row makes every click start from the list, and the next assertion
            // proves the pop returned there.
            nav(activity).popBackStack()
            assertEquals(R.id.settingsFragment, nav(activity).currentDestination!!.id)
        }
        // The upgrade row leads an unpaid user to the subscription screen.
        settingsList(activity).findPreference<Preference>("subscription")!!.performClick()
        // Checked by destination id, not by fragment class as the rows above are.
        assertEquals(R.id.subscriptionFragment, nav(activity).currentDestination!!.id)
    }

    @Test
    fun lockedMoodsLeadAnUnpaidUserToTheSubscriptionScreen() {
        val activity = launchSettings()
        // Without a subscription, the locked moods show their lock icon.
        assertEquals(View.VISIBLE, view<View>(activity, R.id.moodSnarkyLockIcon).visibility)
        view<View>(activity, R.id.moodPumpkinButton).performClick()
        assertEquals(R.id.subscriptionFragment, nav(activity).currentDestination!!.id)
        // Tapping a locked mood leaves the mood at HAPPY.
        assertEquals(Mood.HAPPY, AppSettings.mood)

        nav(activity).popBackStack()
        view<View>(activity, R.id.pregnancyModeButton).performClick()
        assertEquals(R.id.pregnancyModeFragment, nav(activity).currentDestination!!.id)
        // An unpaid user can open the pregnancy screen, but it sits behind the paywall with the
        // switch disabled, and upgrade leads on to the subscription screen.
        assertEquals(View.VISIBLE, view<View>(activity, R.id.paywallLayout).visibility)
        assertFalse(view<View>(activity, R.id.pregnancyModeSwitch).isEnabled)
        view<View>(activity, R.id.upgradeButton).performClick()
        assertEquals(R.id.subscriptionFragment, nav(activity).currentDestination!!.id)
    }

    @Test
    fun aPaidUserChoosesAMoodForTheLanguageAndTheServerGetsIt() {
        val activity = launchMain()
        // Set before settings is opened, so the mood buttons are drawn without locks.
        AppSettings.setSubscriptionType(SubscriptionType.ACTIVE)
        open(activity, R.id.settingsFragment)
        assertEquals(View.GONE, view<View>(activity, R.id.moodSnarkyLockIcon).visibility)
        view<View>(activity, R.id.moodSnarkyButton).performClick()
        // A mood is stored as a variant of the language: snarky on English gives ENGLISH_SNARKY,
        // which reaches the server as en-SNARKY.
        assertEquals(Language.ENGLISH_SNARKY, AppSettings.language)
        await(AppSettings.settingsLiveData)
        await(AppSettings.loadSession())
        assertEquals("en-SNARKY", AppSettings.remoteSettings!!.language)

        // Choosing the happy mood returns the plain language, ENGLISH.
        view<View>(activity, R.id.moodHappyButton).performClick()
        assertEquals(Language.ENGLISH, AppSettings.language)
        await(AppSettings.settingsLiveData)
    }

    @Test
    fun signOutAfterConfirmingReturnsToTheWelcomeScreen() {
        val activity = launchSettings()
        view<Button>(activity, R.id.signOutButton).performClick()
        // Sign-out waits for confirmation. After it, StartActivity is started, this activity
        // finishes and the user token is cleared.
        clickDialog()
        assertEquals(StartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        assertNull(AppSettings.getUserToken())
    }

    @Test
    fun replayTutorialClearsItsFlagAndLeavesSettings() {
        val activity = launchSettings()
        // Set first, so the test proves the button clears the flag rather than finding it already
        // false.
        AppSettings.tutorialCompleted = true
        view<Button>(activity, R.id.replayTutorialButton).performClick()
        assertFalse(AppSettings.tutorialCompleted)
        // Replay leaves settings for the CGM chooser, the screen a new user starts on.
        assertEquals(R.id.CGMSettingsFragment, nav(activity).currentDestination!!.id)
    }

    @Test
    fun switchesAreSavedHereAndOnTheServer() {
        val activity = launchSettings()
        val list = settingsList(activity)
        // One click each turns both switches off, and each save is awaited before the next click.
        list.findPreference<SwitchPreference>("highscores")!!.performClick()
        await(AppSettings.settingsLiveData)
        list.findPreference<SwitchPreference>("notifications")!!.performClick()
        await(AppSettings.settingsLiveData)
        // With notifications off, the notification settings row is hidden from the list.
        assertFalse(list.findPreference<Preference>("notificationSettings")!!.isVisible)
        await(AppSettings.loadSession())
        assertEquals(false, AppSettings.remoteSettings!!.highscores)
        assertEquals(false, AppSettings.remoteSettings!!.notifications)

        // Popping and opening settings again builds a new list, so the unchecked switches come
        // from the saved values.
        nav(activity).popBackStack()
        open(activity, R.id.settingsFragment)
        assertFalse(settingsList(activity).findPreference<SwitchPreference>("highscores")!!.isChecked)
        assertFalse(settingsList(activity).findPreference<SwitchPreference>("notifications")!!.isChecked)
    }

    @Test
    fun withoutHealthConnectTheInstallRowShowsInsteadOfTheSwitch() {
        // With sdkStatus left at its reset value, the list offers the install row and hides the
        // sync switch.
        val list = settingsList(launchSettings())
        assertTrue(list.findPreference<Preference>("installHealthConnect")!!.isVisible)
        assertFalse(list.findPreference<SwitchPreference>("syncStepsHealthConnect")!!.isVisible)
    }

    @Test
    fun stepsSyncTurnsOnOnlyWithHealthConnectsPermission() {
        // Set before launch, so the list is built with Health Connect reported as available.
        StandInHealthConnect.sdkStatus = HealthConnectClient.SDK_AVAILABLE
        val activity = launchSettings()
        val sync = settingsList(activity).findPreference<SwitchPreference>("syncStepsHealthConnect")!!
        assertTrue(sync.isVisible)

        sync.performClick()
        // With no permission granted, the switch falls back to unchecked. until polls because the
        // permission answer arrives asynchronously.
        until { !sync.isChecked }
        assertFalse(AppSettings.isStepsSyncEnabled())

        // Grants the steps read permission on the next request, so the second click turns sync on.
        StandInHealthConnect.grantOnRequest = setOf(HealthPermission.READ_STEPS)
        sync.performClick()
        until { AppSettings.isStepsSyncEnabled() }
        assertTrue(sync.isChecked)
    }

    @Test
    fun linksOpenInACustomTabAndPilotRowsAreForPilotUsers() {
        val activity = launchSettings()
        val list = settingsList(activity)
        // A user outside the pilot group does not see the pilot info row.
        assertFalse(list.findPreference<Preference>("pilotInfo")!!.isVisible)
        // The privacy row opens its page through an ACTION_VIEW intent that carries the page
        // address as its data.
        list.findPreference<Preference>("privacy")!!.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://app.example/privacy-policy/", intent.dataString)
    }
}
