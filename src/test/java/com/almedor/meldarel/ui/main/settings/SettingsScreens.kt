/*
 * Shared helpers for the settings tests. launchMain signs a new user up with TestBackend, accepts
 * the terms and starts MainActivity, and the other helpers navigate and look up fragments, views
 * and dialogs on that activity. Every helper that changes the screen idles the main looper
 * afterwards, so fragment transactions and posted dialog actions have run before a test asserts.
 * email is shared state set by each launchMain call for tests that sign in again later.
 */
package com.almedor.meldarel.ui.main.settings

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import app.repository.AppSettings
import com.almedor.meldarel.R
import com.almedor.meldarel.TestBackend
import com.almedor.meldarel.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** A new user's MainActivity, as the settings tests start from it. */
object SettingsScreens {
    /** The email of the user launchMain signed up. */
    var email = ""

    /** Signs a new user up and launches MainActivity. */
    fun launchMain(): MainActivity {
        email = TestBackend.signUp()
        // Set before the activity is built, so MainActivity starts as it does for a user who has
        // accepted the terms.
        AppSettings.setTermsAccepted(true)
        // Its start's session check has answered.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { TestBackend.await(AppSettings.tokenLiveData) }
    }

    /** MainActivity on the settings tab. */
    fun launchSettings(): MainActivity = launchMain().also { open(it, R.id.settingsFragment) }

    /**
     * Every navigation helper goes through this controller of the nav_host_fragment.
     */
    fun nav(activity: MainActivity): NavController = Navigation.findNavController(activity, R.id.nav_host_fragment)

    fun open(activity: MainActivity, id: Int, args: android.os.Bundle? = null) {
        nav(activity).navigate(id, args)
        // navigate only queues the fragment transaction, and idling the main looper runs it.
        // Without the idle, the new screen's views would not exist when the caller looks them up.
        ShadowLooper.idleMainLooper()
    }

    /** The fragment on screen. */
    fun current(activity: MainActivity): Fragment {
        // Idled first, so any pending transaction has settled before the child fragments are read.
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // A fragment that restarts itself (detach, attach) is no longer the primary one.
        return host.childFragmentManager.primaryNavigationFragment ?: host.childFragmentManager.fragments.last()
    }

    /**
     * The preference list is a child of the current container fragment, under settingsPreferences.
     * The cast fails whenever the screen on show is not the settings screen.
     */
    fun settingsList(activity: MainActivity): SettingsFragment =
        current(activity).childFragmentManager.findFragmentById(R.id.settingsPreferences) as SettingsFragment

    /**
     * Searches only the current fragment's view, so views of fragments further down the back stack
     * are never found.
     */
    fun <T : View> view(activity: MainActivity, id: Int): T = current(activity).requireView().findViewById(id)

    /** The dialog on screen: its message, and a click on one of its buttons. */
    fun dialogMessage(): String = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Defaults to the positive button; idling afterwards runs whatever the click posts, such as a
     * navigation or an activity start.
     */
    fun clickDialog(which: Int = DialogInterface.BUTTON_POSITIVE) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        ShadowLooper.idleMainLooper()
    }
}
