/*
 * Shows the permissions rationale screen, where tapping the privacy text opens the privacy policy
 * page through openUrl.
 */
package com.almedor.meldarel.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.almedor.meldarel.R

class PermissionsRationaleActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permissions_rationale_activity)

        findViewById<TextView>(R.id.privacy).setOnClickListener {
            openUrl("https://app-website.example/privacy-policy/")
        }
    }

    /**
     * Opens the URL in a Custom Tab with a primary-colour toolbar and the title shown. If that
     * throws, it opens any app that can view the URL, or shows a toast when none exists.
     */
    private fun openUrl(url: String) {
        try {
            val builder = CustomTabsIntent.Builder()
            val config = CustomTabColorSchemeParams.Builder().setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary)).build();
            builder.setShowTitle(true)
            builder.setDefaultColorSchemeParams(config)
            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(this, Uri.parse(url))
        } catch (e: Exception) {
            e.printStackTrace()

            val openInBrowser = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (openInBrowser.resolveActivity(packageManager) != null) {
                startActivity(openInBrowser)
            } else {
                Toast.makeText(this, "Could not open link", Toast.LENGTH_LONG).show()
            }
        }
    }
}
