/*
 * Robolectric tests of the app's entry. With no stored token, SplashActivity routes to
 * StartActivity; with a stored token it routes to MainActivity and carries the launch intent's
 * link. StartActivity opens on the welcome fragment, and the application resolves the display
 * language from the stored preference or the default locale. routedFromSplash sets up the splash,
 * requires it to finish at once, and returns the intent it started.
 */
package com.almedor.meldarel.ui

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.bob.PreferenceStore
import app.repository.AppSettings
import com.almedor.meldarel.MeldaRelApplication
import com.almedor.meldarel.R
import com.almedor.meldarel.model.Language
import com.almedor.meldarel.ui.login.StartFragment
import com.almedor.meldarel.ui.main.bob.BobFace
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private fun routedFromSplash(): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun newUserLandsOnTheWelcomeScreenWithBobAndBothButtons() {
        assertEquals(StartActivity::class.java.name, routedFromSplash().component!!.className)

        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The nav host's first child fragment is its start destination.
        val fragment = navHost.childFragmentManager.fragments[0]
        assertTrue(fragment is StartFragment)
        val view = fragment.requireView()
        assertEquals(View.VISIBLE, view.findViewById<BobFace>(R.id.bobFace).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.signInBtn).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.createAccountBtn).visibility)
    }

    @Test
    fun signedInUserIsSentOnToTheMainScreenWithTheLink() {
        // With a stored token, the splash starts MainActivity and copies the deep link onto the
        // intent it starts.
        AppSettings.saveToken("a.b.c")
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent().setData(android.net.Uri.parse("meldarel://chat/message/sender/7"))).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("meldarel://chat/message/sender/7", next.dataString)
    }

    @Test
    fun languageIsTheStoredOneElseTheSupportedSystemOneElseEnglish() {
        val app = RuntimeEnvironment.getApplication() as MeldaRelApplication
        PreferenceStore.writeString("language", "fr-KAREN")
        // A stored language is used regardless of the default locale.
        assertEquals(Language.FRENCH_KAREN, app.resolveLanguage())

        PreferenceStore.writeString("language", null)
        Locale.setDefault(Locale("sv"))
        // Once the stored language is cleared, a supported default locale decides, and its code is
        // stored.
        assertEquals(Language.SWEDISH, app.resolveLanguage())
        assertEquals("sv", PreferenceStore.readString("language"))

        PreferenceStore.writeString("language", null)
        Locale.setDefault(Locale("ja"))
        // An unsupported locale falls back to English, and "en" is stored.
        assertEquals(Language.ENGLISH, app.resolveLanguage())
        assertEquals("en", PreferenceStore.readString("language"))
    }
}
