/*
 * Drives the account screens of a freshly signed-up user through the real settings navigation,
 * then checks the effects on the backend and on local state. It covers the profile fields,
 * invitation and feature codes being claimed or refused, and account deletion. Each test starts
 * from SettingsScreens.launchSettings and moves on with open or view clicks. It uses await and
 * until to wait for asynchronous replies before asserting, because both the app and the backend
 * answer off the test's own sequence.
 */
package com.almedor.meldarel.ui.main.settings

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.bob.PreferenceStore
import app.repository.AppSettings
import com.almedor.meldarel.R
import com.almedor.meldarel.TestBackend.await
import com.almedor.meldarel.TestBackend.until
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.ui.MainActivity
import com.almedor.meldarel.ui.StartActivity
import com.almedor.meldarel.ui.main.settings.SettingsScreens.clickDialog
import com.almedor.meldarel.ui.main.settings.SettingsScreens.launchSettings
import com.almedor.meldarel.ui.main.settings.SettingsScreens.nav
import com.almedor.meldarel.ui.main.settings.SettingsScreens.open
import com.almedor.meldarel.ui.main.settings.SettingsScreens.view
import com.almedor.meldarel.ui.registration.InvitationCodeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Test
    fun accountShowsTheProfile() {
        val activity = launchSettings()
        // The session is loaded before the account screen is opened, so the profile values are
        // already present when the screen fills its fields.
        await(AppSettings.loadSession())
        open(activity, R.id.action_settingsFragment_to_accountFragment)
        assertEquals("Ann", view<EditText>(activity, R.id.firstnameEt).text.toString())
        assertEquals("1990-01-01", view<EditText>(activity, R.id.birthDayEt).text.toString())
    }

    @Test
    fun anInvitationCodeIsClaimedAndAWrongOneRefused() {
        val activity = launchSettings()
        open(activity, R.id.action_settingsFragment_to_accountFragment)
        view<View>(activity, R.id.invitationCodeBtn).performClick()
        assertTrue(SettingsScreens.current(activity) is InvitationCodeFragment)

        view<EditText>(activity, R.id.invitationCodeEt).setText("WRONG")
        view<View>(activity, R.id.sendButton).performClick()
        // The refusal comes back asynchronously as a toast, so the test polls until a toast exists
        // before reading its text.
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Code not available", ShadowToast.getTextOfLatestToast())
        // A refused code leaves the send button enabled, so the user can try another code on the
        // same screen.
        assertTrue(view<View>(activity, R.id.sendButton).isEnabled)

        // The accepted code FEATURE-chatEnabled must restart into MainActivity and add chatEnabled
        // to the flags string set kept in PreferenceStore.
        view<EditText>(activity, R.id.invitationCodeEt).setText("FEATURE-chatEnabled")
        view<View>(activity, R.id.sendButton).performClick()
        // Claiming the code finishes this activity and starts MainActivity again. The test waits
        // for isFinishing so that nextStartedActivity is already recorded when it is read.
        until { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue("chatEnabled" in PreferenceStore.readStringSet("flags")!!)
    }

    @Test
    fun deletingTheAccountSignsOutForGood() {
        val activity = launchSettings()
        // Read before deletion, because the login attempt at the end must use the same email.
        val email = SettingsScreens.email
        open(activity, R.id.action_settingsFragment_to_accountFragment)
        view<View>(activity, R.id.deleteAccountBtn).performClick()
        // Confirms the deletion prompt through its positive button.
        clickDialog()
        until { activity.isFinishing }
        assertEquals(StartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(AppSettings.getUserToken())
        // An ERROR status from a fresh login shows the account is gone on the server, not only
        // that the local token was cleared.
        assertEquals(DataWrapper.Status.ERROR, await(AppSettings.login(email, "secret1")).status)
    }

    @Test
    fun enterCodeClaimsAFeatureCodeAndRestartsTheApp() {
        val activity = launchSettings()
        // enterCodeFragment is reached directly with the code passed as a "code" argument, and the
        // fragment must prefill its field from that argument.
        open(activity, R.id.enterCodeFragment, Bundle().apply { putString("code", "FEATURE-mercyPilotGroup") })
        assertEquals("FEATURE-mercyPilotGroup", view<EditText>(activity, R.id.codeEditText).text.toString())
        view<View>(activity, R.id.sendButton).performClick()
        until { activity.isFinishing }
        // The started intent is kept so it can be used to build a new MainActivity, and the
        // restart is checked on the activity that intent produces.
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // The restarted app opens on the pilot group's onboarding.
        assertEquals(R.id.pilotOnboardingFragment, nav(Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()).currentDestination!!.id)
    }
}
