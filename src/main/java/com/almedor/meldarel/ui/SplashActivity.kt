/*
 * Records whether the launch came from a notification or the icon, routes a user with a token to
 * MainActivity and others to StartActivity, then finishes, so the splash screen does not stay in
 * the back stack.
 */
package com.almedor.meldarel.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import app.bob.Analytics
import app.repository.AppSettings
import com.almedor.meldarel.R

class SplashActivity : AppCompatActivity() {
    val TAG = "SplashActivity"

    /**
     * Only the MainActivity route carries the deep link, so a link opened while signed out is
     * dropped.
     */
    fun routeAfterSplash(deepLink: Uri?) {
        if (AppSettings.Instance.getUserToken() != null) {
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.data = deepLink
            startActivity(mainIntent)
        } else {
            val startIntent = Intent(this, StartActivity::class.java)
            startActivity(startIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        WindowCompat.setDecorFitsSystemWindows(window, false)

        // The theme is set before super.onCreate so that it applies to this activity.
        setTheme(R.style.AppTheme)

        super.onCreate(savedInstanceState)

        // The extra defaults to false, so a launch without it counts as an icon launch.
        val fromNotification = intent.getBooleanExtra("from_notification", false)
        Analytics.instance.trackLaunch(
                if (fromNotification) Analytics.LaunchSource.NOTIFICATION else Analytics.LaunchSource.ICON,
                this
        )
        routeAfterSplash(intent.data)
        finish()
    }
}
