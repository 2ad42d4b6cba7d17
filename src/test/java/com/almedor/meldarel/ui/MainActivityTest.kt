/*
 * Robolectric tests of the signed-in app shell. Each test signs up a fresh user with
 * MainScreen.signUp, launches MainActivity through MainScreen.launch, and then drives dialogs, the
 * bottom bar, navigation and deep links while TestBackend answers and records requests.
 * Asynchronous results are polled with TestBackend.until. Request lines are counted by prefix, so
 * a request sent by the current step can be told apart from those sent by earlier launches.
 * AppSettings and the backend server are shared across tests, which is why resetServer puts the
 * app-version and service-status answers back after every test.
 */
package com.almedor.meldarel.ui

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.bob.PreferenceStore
import app.repository.AppSettings
import com.almedor.meldarel.R
import com.almedor.meldarel.TestBackend
import com.almedor.meldarel.model.Award
import com.almedor.meldarel.model.ChatContact
import com.almedor.meldarel.model.ChatMessage
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.FeatureFlagObject
import com.almedor.meldarel.ui.main.teams.Account
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Runs after every test, so a raised latest version or a non-info status set by one test is
     * not answered to the next test's starts.
     */
    @After
    fun resetServer() {
        TestBackend.server.setLatestAppVersion(0)
        TestBackend.server.setServiceStatus("info", null, null)
    }

    /** Dialog buttons answer through the main looper. */
    private fun click(button: View) {
        button.performClick()
        // Without this idle, a listener the click posts to the main looper would not yet have run
        // when the test asserts.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Null when no dialog has been shown yet. A latest dialog of another type makes the cast
     * throw, so this is only used where the app shows AppCompat alert dialogs.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AppCompatAlertDialog?

    private fun title(dialog: AppCompatAlertDialog) =
        dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    /**
     * Every recorded request line that starts with the given method and path, for example "POST
     * /api/v1/bob/fcmTokens". Counting these before and after an action shows whether the action
     * sent one.
     */
    private fun requests(prefix: String) = TestBackend.server.requests.filter { it.startsWith(prefix) }

    @Test
    fun newUserAcceptsTheTermsAndGetsHomeOrDeclinesAndTheAppCloses() {
        MainScreen.signUp()
        // The first launch, with the terms not yet accepted: the negative button must finish the
        // activity.
        val declined = MainScreen.launch(termsAccepted = false).get()
        var terms = latestDialog()!!
        assertEquals("Terms and privacy", title(terms))
        click(terms.getButton(DialogInterface.BUTTON_NEGATIVE))
        assertTrue(declined.isFinishing)

        // Counted before the second launch, so that only a version check sent after accepting ends
        // the wait below.
        val versionChecks = requests("POST /api/v1/bob/checkBundleVersion").size
        val activity = MainScreen.launch(termsAccepted = false).get()
        terms = latestDialog()!!
        click(terms.getButton(DialogInterface.BUTTON_POSITIVE))
        // Accepting goes on to the version check. Waiting for that check means the start after
        // acceptance has run before the stored flag and the home screen are checked.
        TestBackend.until { requests("POST /api/v1/bob/checkBundleVersion").size > versionChecks }
        assertTrue(AppSettings.isTermsAccepted())
        assertTrue(MainScreen.home(activity) != null)
    }

    @Test
    fun startRegistersTheDeviceTokenAndSendsTheAppInfo() {
        MainScreen.signUp()
        MainScreen.launch()
        val token = FirebaseMessaging.getInstance().token.result
        // The token the app got from FirebaseMessaging must be stored under "fcmToken" and also
        // posted to the server.
        assertEquals(token, PreferenceStore.readString("fcmToken"))
        TestBackend.until { requests("POST /api/v2/bob/fcmTokens").any { it.contains(token) } }
        // A new user's app info reports a subscription type of "none".
        TestBackend.until { requests("POST /api/v1/bob/setIOSInfo").any { it.contains("\"androidSubscriptionType\":\"none\"") } }
    }

    @Test
    fun aNewerVersionAsksToUpdateFromThePlayStore() {
        MainScreen.signUp()
        // A latest version above the running app's version makes the start show the "New version"
        // dialog.
        TestBackend.server.setLatestAppVersion(1000)
        val activity = MainScreen.launch().get()
        TestBackend.until { latestDialog()?.let { title(it) } == "New version" }
        click(latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE))
        // The positive button starts a view intent on the market URI for the app's package.
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, play.action)
        assertEquals("market://details?id=com.almedor.meldarel", play.dataString)
    }

    @Test
    fun serviceStatusShowsUntilDismissedForGoodAndAnErrorClosesTheApp() {
        MainScreen.signUp()
        // A warning that carries the dismiss key "m1". Its neutral button stores that key in
        // AppSettings.
        TestBackend.server.setServiceStatus("warning", "Maintenance tonight", "m1")
        MainScreen.launch()
        TestBackend.until { latestDialog()?.let { title(it) } == "Warning" }
        click(latestDialog()!!.getButton(DialogInterface.BUTTON_NEUTRAL))
        assertEquals("m1", AppSettings.getDismissedKey())
        val shown = latestDialog()
        // The relaunch must not show the dismissed warning again: once its status request has
        // arrived, the latest dialog is still the dismissed one.
        MainScreen.launch()
        TestBackend.until { requests("GET /api/v1/bob/serviceStatus").size >= 2 }
        assertTrue(latestDialog() === shown)

        // An error status with no dismiss key. Its negative button finishes the activity.
        TestBackend.server.setServiceStatus("error", "Service down", null)
        val activity = MainScreen.launch().get()
        TestBackend.until { latestDialog()?.let { title(it) } == "Error" }
        click(latestDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun badgesCountUnseenAwardsAndContactsWithAnUnreadLatestMessage() {
        MainScreen.signUp()
        val bar = MainScreen.launch().get().findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // Builds an award with the given times awarded and last-viewed time; it was last awarded a
        // day ago.
        fun award(times: Int?, viewed: DateTime?) = Award("a", "", "", "", "", null, emptyList(), "", "", "", 0).apply {
            timesAwarded = times
            lastAwarded = DateTime.now().minusDays(1)
            lastViewed = viewed
        }
        AppSettings.awardsLiveData.value = DataWrapper.success(null,
            listOf(award(1, null), award(2, DateTime.now().minusDays(2)), award(1, DateTime.now()), award(null, null)))
        assertEquals(2, bar.getBadge(R.id.userStatisticsFragment)!!.number)
        AppSettings.awardsLiveData.value = DataWrapper.success(null, listOf(award(1, DateTime.now())))
        // With only a viewed award left, the badge still exists but is hidden.
        assertFalse(bar.getBadge(R.id.userStatisticsFragment)!!.isVisible)

        val me = AppSettings.Session.userId()!!
        // A message from the given sender, read at the given time, or unread when read is null.
        fun message(from: String, read: DateTime?) =
            ChatMessage(1, from, "x", "hi", DateTime.now(), read, DateTime.now(), emptyList(), "", "")
        // Cast to MutableLiveData so the test can post contacts directly. This requires
        // AppSettings to return a mutable instance.
        val contacts = AppSettings.getChatContactsLiveData() as MutableLiveData<DataWrapper<List<ChatContact>>>
        contacts.value = DataWrapper.success(null, listOf(ChatContact("1", "A", message("1", null)),
            ChatContact("2", "B", message("2", DateTime.now())), ChatContact("3", "C", message(me, null)), ChatContact("4", "D", null)))
        // Contact 1 has an unread message from the other person and counts. Contact 2 is read,
        // contact 3's unread message is the user's own, and contact 4 has no message, so the badge
        // is 1.
        assertEquals(1, bar.getBadge(R.id.groupsContainerFragment)!!.number)
    }

    @Test
    fun bottomBarIsHiddenOnSubscriptionAndChatOnly() {
        MainScreen.signUp()
        val activity = MainScreen.launch().get()
        val bar = activity.findViewById<View>(R.id.bottomNavigation)
        // The bar's visibility follows the current destination after each navigate.
        val nav = MainScreen.navController(activity)
        nav.navigate(R.id.subscriptionFragment)
        assertEquals(View.GONE, bar.visibility)
        nav.navigate(R.id.mainFragment)
        assertEquals(View.VISIBLE, bar.visibility)
        nav.navigate(R.id.action_mainFragment_to_chatFragment)
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun bottomBarSwitchesToEachTab() {
        MainScreen.signUp()
        val activity = MainScreen.launch().get()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        val nav = MainScreen.navController(activity)
        for (tab in listOf(R.id.userStatisticsFragment, R.id.groupsContainerFragment, R.id.settingsFragment, R.id.mainFragment)) {
            bar.selectedItemId = tab
            // Selecting an item navigates through the bar's listener; idling lets the fragment
            // transaction finish before the destination is read.
            ShadowLooper.idleMainLooper()
            assertEquals(tab, nav.currentDestination!!.id)
            // The fragment class the destination names, compared below with the fragment the nav
            // host actually shows.
            val screen = (nav.currentDestination as androidx.navigation.fragment.FragmentNavigator.Destination).className
            val shown = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
            // A screen in the build shows itself; the others show the empty stand-in.
            if (runCatching { Class.forName(screen) }.isSuccess) assertEquals(screen, shown.javaClass.name)
        }
    }

    @Test
    fun deepLinksOpenTheChatOrACustomTab() {
        MainScreen.signUp()
        // A chat deep link for sender 7 opens the chat destination with contactId "7".
        val chat = MainScreen.launch(intent = Intent().setData(Uri.parse("meldarel://chat/message/sender/7"))).get()
        val nav = MainScreen.navController(chat)
        assertEquals(R.id.chatFragment, nav.currentDestination!!.id)
        assertEquals("7", nav.currentBackStackEntry!!.arguments!!.getString("contactId"))

        // A web link becomes a view intent on the same URL, and the activity's own intent data is
        // cleared afterwards.
        val web = MainScreen.launch(intent = Intent().setData(Uri.parse("https://app-website.example/news"))).get()
        val tab = shadowOf(web).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals("https://app-website.example/news", tab.dataString)
        assertNull(web.intent.data)
    }

    @Test
    fun aTokenRefusedAtALaterStartShowsTheExpiredSessionOnceAndOkReturnsToTheWelcomeScreen() {
        MainScreen.signUp()
        val controller = MainScreen.launch()
        // Back to the app twice: each start loads the session again, answered before the next.
        for (starts in 1..3) {
            TestBackend.await(AppSettings.tokenLiveData)
            // Starts 1 and 2 each await a load and then restart; start 3 only awaits, so three
            // loads have been answered before the password changes.
            if (starts < 3) controller.pause().stop().restart().resume()
        }
        // The password changed on another device: the server refuses the app's token.
        Account(AppSettings.Session.userId()!!, AppSettings.getUserToken()!!).call("POST", "/api/v1/bob/password", """{"password":"secret2"}""")
        // This restart's session load is the one the server refuses.
        controller.pause().stop().restart().resume()
        val activity = controller.get()
        TestBackend.until { ShadowAlertDialog.getLatestAlertDialog() != null }
        // Home screens that earlier tests left open answer too: only this activity's dialogs count.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is android.app.AlertDialog && MainScreen.owner(it) == activity })
        assertEquals(activity.getString(R.string.error_tokenExpired), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE))
        // OK starts StartActivity, finishes this activity and clears the stored token.
        assertEquals(StartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        assertNull(AppSettings.getUserToken())
    }

    @Test
    fun startIsPilotOnboardingThenCgmSetupThenHome() {
        MainScreen.signUp(loadSettings = false)
        // Settings not loaded yet: no CGM source chosen.
        var nav = MainScreen.navController(MainScreen.launch().get())
        // With no CGM source chosen, the start opens CGM setup ahead of home.
        assertEquals(R.id.CGMSettingsFragment, nav.currentDestination!!.id)

        // Loading the session supplies the settings, so the next launch starts on the home screen.
        TestBackend.await(AppSettings.loadSession())
        nav = MainScreen.navController(MainScreen.launch().get())
        assertEquals(R.id.mainFragment, nav.currentDestination!!.id)

        // Saving the pilot-group feature flag makes a launch open pilot onboarding ahead of both
        // the CGM setup and home.
        AppSettings.saveUserProperties(null, listOf(FeatureFlagObject(FeatureFlagObject.FeatureFlag.MERCY_PILOT_GROUP.id)))
        nav = MainScreen.navController(MainScreen.launch().get())
        assertEquals(R.id.pilotOnboardingFragment, nav.currentDestination!!.id)
    }
}
