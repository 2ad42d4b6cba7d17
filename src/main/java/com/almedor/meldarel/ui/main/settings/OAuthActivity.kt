/*
 * Runs a login flow in a WebView and reports the outcome to the caller as an activity result. The
 * page address comes from the "url" extra, and without it the activity finishes at once as
 * cancelled. RedirectWebViewClient checks each finished page and, when its address matches one of
 * the redirect addresses, calls the OnSuccessListener. That listener sets RESULT_OK and finishes.
 * The toolbar's navigation button cancels.
 */
package com.almedor.meldarel.ui.main.settings

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.almedor.meldarel.R

class OAuthActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oauth)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        toolbar.setNavigationOnClickListener { onCancelClicked(it) }

        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        webView.webViewClient = RedirectWebViewClient(object : OAuthActivity.OnSuccessListener {
            override fun onSuccess() {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })

        // A missing extras bundle or a missing "url" key both end in RESULT_CANCELED.
        intent.extras?.getString("url")?.let {
            webView.loadUrl(it)
        } ?: run {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    fun onCancelClicked(view: View) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    class RedirectWebViewClient(private val listener: OAuthActivity.OnSuccessListener): WebViewClient() {
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            // Returning false lets the WebView load every URL itself, so redirects still reach
            // onPageFinished.
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            url?.let {
                // Drops the query string before matching, so only the text before the first '?'
                // counts. A match anywhere in that text counts as success.
                val urlWithoutParameters = it.split('?')[0]

                if (urlWithoutParameters.contains("/api/v2/dexcom/redirect") || urlWithoutParameters.contains("https://stream.app.example/api/libreview/redirect")) {
                    listener.onSuccess()
                }
            }
        }
    }

    /**
     * Callback the client uses to report that a redirect page finished loading.
     */
    interface OnSuccessListener {
        fun onSuccess()
    }
}
