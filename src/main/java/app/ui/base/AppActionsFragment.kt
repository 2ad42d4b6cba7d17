/*
 * Gives fragments shared UI actions: hiding the soft keyboard, logging out, opening email, store
 * and web links, and showing an alert dialog. Logout wipes the repository, settings, preferences
 * and analytics user id, then starts StartActivity and finishes the host activity. The dialog's OK
 * button can trigger that same logout. Each link opener catches launch failures and shows a toast
 * instead, and the web opener tries a Custom Tab before a plain view intent.
 */
package app.ui.base

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.bob.Analytics
import app.bob.PreferenceStore
import app.repository.AppSettings
import app.repository.BobRepository

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.almedor.meldarel.R
import com.almedor.meldarel.ui.StartActivity

open class AppActionsFragment : Fragment() {

    fun hideKeyboard() {
        // Does nothing when the fragment is detached or has no view, so the require calls below
        // cannot throw.
        if (context != null) {
            if (view != null) {
                val imm =
                    requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The root view's window token targets the whole window, whichever view has focus.
                imm.hideSoftInputFromWindow(requireView().rootView.windowToken, 0)
            }
        }
    }

    fun logout() {
        // Stored data is cleared before StartActivity launches, so the new screen starts without
        // the old user.
        BobRepository.clear()
        AppSettings.clearUser()
        AppSettings.clearSession()
        PreferenceStore.clearPreferences()
        Analytics.setUserId(null)

        val intent = Intent(activity, StartActivity::class.java)
        startActivity(intent)
        activity?.finish()
    }

    /**
     * emailAddress has a default but subject does not, so callers who omit the address must pass
     * subject by name.
     */
    fun openEmailApp(emailAddress: String = "hello@app.example", subject: String) {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        // SENDTO only resolves to mail apps through the mailto: scheme
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)

        try {
            startActivity(Intent.createChooser(emailIntent, "Choose email client"))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No email clients installed", Toast.LENGTH_LONG).show()
        }
    }

    fun openPlayStore(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // Pinning the Play Store package makes startActivity throw when that app is missing, and
        // the catch turns this into a toast.
        intent.setPackage("com.android.vending")
        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Could not open Play Store", Toast.LENGTH_LONG).show()
        }
    }

    fun openInCustomTab(url: String) {
        try {
            val builder = CustomTabsIntent.Builder()
            val colorSchemeParams = CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                .build()
            builder.setShowTitle(true)
            builder.setDefaultColorSchemeParams(colorSchemeParams)
            val customTabsIntent = builder.build()
            // The local val keeps the null check valid for the launch call, and nothing opens
            // while the fragment is detached.
            val activity = activity
            if (activity != null) {
                customTabsIntent.launchUrl(activity, Uri.parse(url))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Fallback to regular VIEW intent
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // The fallback opens any app that handles the URL, and requireActivity throws here if
            // the fragment is detached.
            if (i.resolveActivity(requireActivity().packageManager) != null)
                startActivity(i)
            else
                Toast.makeText(context, "Could not open link", Toast.LENGTH_LONG).show()
        }
    }

    fun showDialog(title: String?, message: String?, doLogout: Boolean = false) {
        val alertDialogBuilder = MaterialAlertDialogBuilder(requireActivity())
        // The title, message and button are set on the created dialog rather than on the builder.
        val alertDialog = alertDialogBuilder.create()
        alertDialog.setTitle(title)
        alertDialog.setMessage(message)

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.common_ok))
        { dialog, which ->
            dialog.dismiss()
            // With doLogout set, pressing OK dismisses the dialog and then runs the full logout.
            if (doLogout) {
                logout()
            }
        }
        alertDialog.show()
    }
}
