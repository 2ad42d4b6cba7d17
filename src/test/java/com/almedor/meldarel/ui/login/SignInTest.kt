/*
 * Robolectric tests of signing in, resetting a password and changing a temporary password from the
 * welcome screen, plus file-level helpers the login tests share. freshStartController clears
 * stored preferences and connects TestBackend before building StartActivity. The screen property
 * reads whatever fragment the nav host currently shows, so each step reads it again after a
 * navigation. Input goes through type and click, and click idles the main looper so listeners have
 * run before the next check. temporaryPassword captures standard output to read the password the
 * backend prints.
 */
package com.almedor.meldarel.ui.login

import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import app.bob.PreferenceStore
import app.repository.AppSettings
import com.almedor.meldarel.R
import com.almedor.meldarel.TestBackend
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.Region
import com.almedor.meldarel.repository.BaseRepository
import com.almedor.meldarel.ui.MainActivity
import com.almedor.meldarel.ui.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** The welcome screen on a fresh start (nothing stored), against the stand-in backend. */
internal fun freshStart(): StartActivity = freshStartController().get()

internal fun freshStartController(): ActivityController<StartActivity> {
    // Cleared first, so a token or region stored by an earlier test is not seen by this start.
    PreferenceStore.clearPreferences()
    TestBackend.connect()
    return Robolectric.buildActivity(StartActivity::class.java).setup()
}

/**
 * The nav host's primary navigation fragment; the !! throws if none is set yet.
 */
internal val StartActivity.screen: Fragment
    get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

/**
 * Sets the text directly, without sending any key events.
 */
internal fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

internal fun View.click(id: Int) {
    findViewById<View>(id).performClick()
    ShadowLooper.idleMainLooper()
}

internal fun AutoCompleteTextView.pick(position: Int) {
    // The drop-down must be shown and laid out before listSelection can point at an item;
    // performCompletion then applies the selected item.
    showDropDown()
    ShadowLooper.idleMainLooper()
    listSelection = position
    performCompletion()
}

/**
 * The text of the view with this id in the latest dialog, or null when there is no dialog or no
 * such view.
 */
internal fun dialogText(id: Int): String? = ShadowDialog.getLatestDialog()?.findViewById<TextView>(id)?.text?.toString()

/** Waits until the app has started MainActivity, and gives its intent. */
internal fun StartActivity.awaitMainActivity(): Intent {
    // Peeks so that the wait leaves the intent pending, then takes it with nextStartedActivity so
    // a later check no longer sees it.
    TestBackend.until { shadowOf(this).peekNextStartedActivity() != null }
    return shadowOf(this).nextStartedActivity.also { assertEquals(MainActivity::class.java.name, it.component!!.className) }
}

/** The temporary password the stand-in backend prints (its mail to the user) while [action] runs. */
internal fun temporaryPassword(action: () -> Unit): String {
    val out = System.out
    val printed = ByteArrayOutputStream()
    System.setOut(PrintStream(printed, true))
    // Standard output is restored in the finally block even if action throws. Autoflush makes each
    // println reach the buffer.
    try { action() } finally { System.setOut(out) }
    // Takes the first run of non-space characters after the matched phrase; the !! fails the test
    // if nothing matching was printed.
    return Regex("temporary password for \\S+: (\\S+)").find(printed.toString())!!.groupValues[1]
}

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * Taps sign-in on the welcome screen and checks that the login fragment is now shown.
     */
    private fun loginScreen(): StartActivity {
        val activity = freshStart()
        activity.screen.requireView().click(R.id.signInBtn)
        assertTrue(activity.screen is LoginFragment)
        return activity
    }

    private fun StartActivity.signIn(email: String, password: String) {
        val view = screen.requireView()
        view.type(R.id.email_et, email)
        view.type(R.id.password_et, password)
        view.click(R.id.sign_in_btn)
    }

    @Test
    fun registeredUserPicksARegionAndSignsInOnAFreshStartThenMainActivityOpensWithTheSessionLoaded() {
        val email = TestBackend.signUp(password = "secret1")
        val activity = loginScreen()
        val region = activity.screen.requireView().findViewById<AutoCompleteTextView>(R.id.region_text)
        assertEquals(activity.getString(R.string.login_region_us), region.text.toString()) // detected from the device (US)
        assertEquals(Region.US, AppSettings.getRegion())
        // Kept so an identity check can show that picking a region builds a new API client.
        val api = BaseRepository.API
        // Position 1 of the region list is international, as the assertions below confirm.
        region.pick(1)
        assertEquals(activity.getString(R.string.login_region_international), region.text.toString())
        assertEquals(Region.INTERNATIONAL, AppSettings.getRegion())
        assertNotSame(api, BaseRepository.API) // rebuilt for the region (the stand-in's URL stays set here)

        activity.signIn(email, "secret1")

        activity.awaitMainActivity()
        assertTrue(AppSettings.getUserToken() != null)
        assertEquals(DataWrapper.Status.SUCCESS, AppSettings.tokenLiveData.value!!.status) // settings loaded with the session cookie
        // The remote settings came from the backend with the session loaded after sign-in.
        assertEquals("FI", AppSettings.remoteSettings!!.country)
    }

    @Test
    fun signingInStartsMainActivityOnceWhileTheWelcomeScreenIsPausedButNotYetStopped() {
        val email = TestBackend.signUp(password = "secret1")
        val controller = freshStartController()
        val activity = controller.get()
        activity.screen.requireView().click(R.id.signInBtn)
        activity.signIn(email, "secret1")
        val intent = activity.awaitMainActivity()

        // As Android does: the welcome screen pauses, the home starts, and the welcome screen stops only later.
        controller.pause()
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        TestBackend.await(AppSettings.tokenLiveData) // the home's own session load

        // The one start awaited above is the only one: the paused welcome screen must not start
        // another when the home's session load completes.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun wrongPasswordAndUnknownEmailAreRefusedWithTheirMessageAndAMalformedEmailIsNotSent() {
        val email = TestBackend.signUp(password = "secret1")
        val activity = loginScreen()
        // Two refused cases in turn: a wrong password for a known email, then an email made unique
        // by nanoTime that was never registered.
        for ((user, password) in listOf(email to "wrong12", "nobody${System.nanoTime()}@example.org" to "secret1")) {
            activity.signIn(user, password)
            TestBackend.until { dialogText(android.R.id.message) != null }
            assertEquals(activity.getString(R.string.error_invalidEmailOrPassword), dialogText(android.R.id.message))
            ShadowDialog.getLatestDialog().dismiss()
            // Reset after dismissing, so the next round's wait sees only a newly shown dialog.
            ShadowDialog.reset()
        }

        activity.signIn("not-an-email", "secret1") // the field shakes; nothing is sent (the button would wait for an answer)
        // An enabled button shows that no request is pending.
        assertTrue(activity.screen.requireView().findViewById<View>(R.id.sign_in_btn).isEnabled)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun resetPasswordAnswersForAKnownAndAnUnknownEmail() {
        val email = TestBackend.signUp(password = "secret1")
        val activity = loginScreen()
        activity.screen.requireView().click(R.id.forgot_password_tv)
        assertTrue(activity.screen is ResetPasswordFragment)

        // An email made unique by nanoTime and never registered.
        activity.screen.requireView().type(R.id.emailEditText, "nobody${System.nanoTime()}@example.org")
        activity.screen.requireView().click(R.id.resetButton)
        TestBackend.until { dialogText(android.R.id.message) != null }
        assertEquals(activity.getString(R.string.error_emailNotFound), dialogText(android.R.id.message))
        // An unknown email leaves the reset screen open.
        assertTrue(activity.screen is ResetPasswordFragment)
        ShadowDialog.getLatestDialog().dismiss()

        // A known email returns the user to the login screen; the password printed meanwhile is
        // captured.
        val temporary = temporaryPassword {
            activity.screen.requireView().type(R.id.emailEditText, email)
            activity.screen.requireView().click(R.id.resetButton)
            TestBackend.until { activity.screen is LoginFragment }
        }
        assertEquals(activity.getString(R.string.login_resetPassword_success_title), dialogText(R.id.alertTitle))
        // The server mailed a temporary password that now asks for a new one.
        assertEquals("passwordChange", TestBackend.await(AppSettings.login(email, temporary)).message)
    }

    @Test
    fun signingInWithATemporaryPasswordForcesAChangeThenMainActivityOpens() {
        // Declared lateinit because the email is only known inside the lambda passed to
        // temporaryPassword.
        lateinit var email: String
        // Signing up with an empty password makes the backend print the temporary password that is
        // captured here.
        val temporary = temporaryPassword { email = TestBackend.signUp(password = "") }
        val activity = loginScreen()
        activity.signIn(email, temporary)
        // A temporary password leads to the change-password screen instead of home.
        TestBackend.until { activity.screen is ChangePasswordFragment }

        val view = activity.screen.requireView()
        view.type(R.id.newPasswordEditText, "newpass1")
        view.type(R.id.confirmPasswordEditText, "newpass1")
        view.click(R.id.changePasswordButton)

        activity.awaitMainActivity()
        assertEquals(DataWrapper.Status.SUCCESS, AppSettings.tokenLiveData.value!!.status)
        // Signing in again with the new password shows the change reached the server.
        val again = TestBackend.await(AppSettings.login(email, "newpass1"))
        assertEquals(DataWrapper.Status.SUCCESS, again.status)
        assertNull(again.message) // a plain sign-in now, no change asked
    }

    @Test
    fun aNewPasswordShorterThanSixOrDifferingFromItsConfirmationIsRefused() {
        val activity = loginScreen()
        // Navigates straight to the change screen, because only the local input checks are tested
        // here.
        Navigation.findNavController(activity.screen.requireView()).navigate(R.id.action_loginFragment_to_changePasswordFragment)
        ShadowLooper.idleMainLooper()
        val view = activity.screen.requireView()
        // The new password is abcdef, six characters. The five-character confirmation abc12 gets
        // the too-short message; the six-character abcdeg gets the differing-passwords message.
        for ((confirm, message) in listOf("abc12" to R.string.error_tooShortPassword, "abcdeg" to R.string.error_differentPasswords)) {
            view.type(R.id.newPasswordEditText, "abcdef")
            view.type(R.id.confirmPasswordEditText, confirm)
            view.click(R.id.changePasswordButton)
            assertEquals(activity.getString(message), dialogText(android.R.id.message))
            ShadowDialog.getLatestDialog().dismiss()
        }
        assertTrue(view.findViewById<View>(R.id.changePasswordButton).isEnabled) // nothing sent
    }
}
