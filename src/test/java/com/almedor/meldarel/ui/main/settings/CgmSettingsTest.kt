/*
 * Covers the choice of a glucose data source on CGMSettingsFragment, the screen a new user lands
 * on after launch. The tests cover manual entry, the OAuth2 sign-in handled by OAuthActivity, and
 * the simulator option gated by a feature flag. Each choice is checked in AppSettings.CgmSource,
 * and on the server through remoteSettings after loadSession. Reopening the chooser through
 * settings must then show the saved choice again.
 */
package com.almedor.meldarel.ui.main.settings

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.RadioButton
import app.repository.AppSettings
import com.almedor.meldarel.R
import com.almedor.meldarel.TestBackend.await
import com.almedor.meldarel.TestBackend.until
import com.almedor.meldarel.model.CGMType
import com.almedor.meldarel.ui.main.settings.SettingsScreens.current
import com.almedor.meldarel.ui.main.settings.SettingsScreens.launchMain
import com.almedor.meldarel.ui.main.settings.SettingsScreens.nav
import com.almedor.meldarel.ui.main.settings.SettingsScreens.open
import com.almedor.meldarel.ui.main.settings.SettingsScreens.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CgmSettingsTest {
    @Test
    fun aNewUserChoosesManualEntryWhichIsSavedAndShownAgain() {
        val activity = launchMain()
        // A new user has no source chosen yet, so MainActivity starts on the chooser and not on
        // mainFragment.
        assertTrue(current(activity) is CGMSettingsFragment)
        view<RadioButton>(activity, R.id.cgmManualRadioBtn).performClick()
        view<View>(activity, R.id.cgmContinueBtn).performClick()
        // Polled, because reaching mainFragment follows the Continue click asynchronously.
        until { nav(activity).currentDestination!!.id == R.id.mainFragment }
        assertEquals(CGMType.MANUAL, AppSettings.CgmSource.type)
        // remoteSettings reflects the server only after a fresh loadSession, so the server's
        // cgmType is read after this await.
        await(AppSettings.loadSession())
        assertEquals("manual", AppSettings.remoteSettings!!.cgmType)
        // The stored 100 read on manual entry's scale: no level there, so OK's 4 (not the CGM scale's 100).
        assertEquals(4, AppSettings.remoteSettings!!.challengeTarget)

        open(activity, R.id.settingsFragment)
        open(activity, R.id.action_settingsFragment_to_CGMSettingsFragment)
        assertTrue(view<RadioButton>(activity, R.id.cgmManualRadioBtn).isChecked)
    }

    @Test
    fun dexcomIsChosenAfterSigningInThroughTheProvidersPage() {
        val activity = launchMain()
        view<RadioButton>(activity, R.id.cgmDexcomOauth2RadioBtn).performClick()
        view<View>(activity, R.id.cgmContinueBtn).performClick()
        // Choosing the OAuth2 source starts OAuthActivity for a result, with the authorize address
        // on the configured server passed in the "url" extra.
        val signIn = shadowOf(activity).nextStartedActivityForResult.intent
        val url = signIn.getStringExtra("url")!!
        // The URL doubles as the assertion message, so a failure shows the address that was
        // actually built.
        assertTrue(url, url.startsWith(System.getProperty("meldarel.serverUrl") + "oauth/authorize?"))

        // The stand-in sign-in page sends the browser on as the provider would; the WebView
        // reaching that address ends the sign-in.
        val page = URL(url).openConnection() as HttpURLConnection
        // If redirects were followed, the connection would fetch the target page and the Location
        // header used below would not be readable.
        page.instanceFollowRedirects = false
        val redirect = page.getHeaderField("Location")
        // Only the path is compared; the redirect's host and query are not fixed by this test.
        assertEquals("/api/v2/dexcom/redirect", Uri.parse(redirect).path)
        // OAuthActivity is built from the very intent the fragment started, so it loads the same
        // url extra that was checked above.
        val oauth = Robolectric.buildActivity(OAuthActivity::class.java, signIn).setup().get()
        val webView = oauth.findViewById<WebView>(R.id.webView)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // Robolectric's WebView loads no pages, so the test calls the activity's own WebViewClient
        // with the redirect address. Reaching that address must finish the activity with
        // RESULT_OK.
        shadowOf(webView).webViewClient.onPageFinished(webView, redirect)
        assertTrue(oauth.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(oauth).resultCode)

        // Hands OAuthActivity's result back to MainActivity as if the started activity had
        // returned, which lets the chooser complete the OAuth2 choice.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null)
        until { nav(activity).currentDestination!!.id == R.id.mainFragment }
        assertEquals(CGMType.DEXCOM_OAUTH2, AppSettings.CgmSource.type)

        open(activity, R.id.settingsFragment)
        // Once the OAuth2 source is chosen, the settings screen shows the data attribution view.
        assertEquals(View.VISIBLE, view<View>(activity, R.id.cgmDataAttribution).visibility)
    }

    @Test
    fun theSimulatorIsOfferedOnlyWithItsFeatureFlag() {
        val activity = launchMain()
        // Without the simulatorEnabled flag the simulator option is hidden entirely (GONE), not
        // merely disabled.
        assertEquals(View.GONE, view<View>(activity, R.id.cgmSimulatorRadioBtn).visibility)
        // The code is redeemed and the session reloaded first. The chooser is then reopened
        // through settings, so it is built again with the new flag.
        await(AppSettings.redeemCode("FEATURE-simulatorEnabled"))
        await(AppSettings.loadSession())
        open(activity, R.id.settingsFragment)
        open(activity, R.id.action_settingsFragment_to_CGMSettingsFragment)
        assertEquals(View.VISIBLE, view<View>(activity, R.id.cgmSimulatorRadioBtn).visibility)
    }
}
