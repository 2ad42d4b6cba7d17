/*
 * Helpers that put the app into a signed-in state and start MainActivity under Robolectric. signUp
 * clears the shared token and repository state and registers a user on TestBackend, and launch
 * must follow it. launch stores the terms and tutorial choices the activity reads at start, sets
 * the activity up, and waits until the token load is no longer loading and, if the home screen is
 * shown, until its data state is no longer loading either. The other helpers find the nav
 * controller, the home fragment and a dialog's activity.
 */
package com.almedor.meldarel.ui

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.repository.AppSettings
import app.repository.BobRepository
import com.almedor.meldarel.R
import com.almedor.meldarel.TestBackend
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.GlucoseEntry
import com.almedor.meldarel.model.GlucoseSample
import com.almedor.meldarel.ui.main.MainFragment
import org.joda.time.DateTime
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The signed-in app (MainActivity) for the tests of the main shell and the home screen. */
object MainScreen {
    /**
     * A new user, registered and (unless told otherwise) with the settings loaded, as after the
     * app's registration. What earlier tests left in the app-wide state is cleared.
     */
    fun signUp(loadSettings: Boolean = true) {
        // Resets the token state to success, so a LOADING value left by an earlier test cannot
        // hold up the wait in launch.
        AppSettings.tokenLiveData.value = DataWrapper.success()
        BobRepository.clear()
        TestBackend.signUp()
        if (loadSettings) TestBackend.await(AppSettings.loadSession())
    }

    /** Glucose entries posted through the app, the last one [minutesAgo] of now, 5 minutes apart. */
    fun postGlucose(vararg mgDl: Double, minutesAgo: Int = 2) {
        val last = DateTime.now().minusMinutes(minutesAgo)
        // With postGlucose(100.0, 120.0) and minutesAgo 2: i=0 is 5*(2-1-0)=5 minutes before last,
        // so 7 minutes ago, and i=1 is last, 2 minutes ago. Values stay in order from oldest to
        // newest.
        val entries = mgDl.mapIndexed { i, sgv -> GlucoseEntry(last.minusMinutes(5 * (mgDl.size - 1 - i)), sgv) }
        TestBackend.await(BobRepository.postGlucose(GlucoseSample(entries)))
    }

    /**
     * MainActivity, terms accepted and tutorial seen unless told otherwise (tutorialSeen null: as
     * stored), its first data and its start's session load answered (so that answer can't reach a
     * later test's settings).
     */
    fun launch(termsAccepted: Boolean = true, tutorialSeen: Boolean? = true, intent: Intent? = null): ActivityController<MainActivity> {
        AppSettings.setTermsAccepted(termsAccepted)
        tutorialSeen?.let { AppSettings.tutorialCompleted = it }
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent)
        controller.setup()
        TestBackend.until {
            AppSettings.tokenLiveData.value?.status != DataWrapper.Status.LOADING &&
                (home(controller.get()) == null || BobRepository.getBobDataState().value?.status.let { it != null && it != DataWrapper.Status.LOADING })
        }
        return controller
    }

    /** The activity that [dialog] was made in, through the theme wrappers around it. */
    fun owner(dialog: Dialog): Activity? =
        generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()

    fun navController(activity: MainActivity): NavController = Navigation.findNavController(activity, R.id.nav_host_fragment)

    /**
     * Null when the nav host's primary fragment is not the home screen; the nav host fragment
     * itself must exist, or the !! throws.
     */
    fun home(activity: MainActivity): MainFragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as? MainFragment
}
