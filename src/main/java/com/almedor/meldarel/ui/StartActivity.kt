/*
 * Hosts the start-up screens edge-to-edge, releases Analytics when the activity is destroyed, and
 * lets the registration screen take back presses before the default handling runs.
 */
package com.almedor.meldarel.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.navigation.fragment.NavHostFragment
import app.bob.Analytics
import com.almedor.meldarel.R
import com.almedor.meldarel.ui.registration.RegistrationFragment

class StartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars, so each fragment shown here pads its own root view
        // from the window insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.start_activity)
    }

    override fun onDestroy() {
        // Analytics is released before the superclass teardown runs.
        Analytics.release()
        super.onDestroy()
    }

    override fun onBackPressed() {
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Takes the nav host's first child as the current screen, so at least one child fragment
        // must be attached when back is pressed.
        val currentFragment = navHost.childFragmentManager.fragments[0]
        // The registration screen may consume the back press itself.
        if (currentFragment is RegistrationFragment && currentFragment.handleBackPress()) {
            return
        }
        super.onBackPressed()
    }
}
