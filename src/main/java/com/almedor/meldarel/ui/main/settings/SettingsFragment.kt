/*
 * Builds the settings screen from a preference XML resource and wires each entry to an action:
 * opening a sub-screen through the parent's NavController, opening a web page in a custom tab, or
 * writing a toggle to AppSettings. Inflation waits until onViewCreated, using the root key saved
 * by onCreatePreferences, so the ViewModel and NavController exist before listeners are attached.
 * Health Connect step sync has its own path. The switch's change listener checks permissions and
 * launches the permission contract when they are missing, and onHealthConnectPermissionsResult
 * then settles the switch, the stored setting and the first sync. Health Connect entry visibility
 * is refreshed on every resume.
 */
package com.almedor.meldarel.ui.main.settings

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.health.connect.client.PermissionController
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import app.repository.AppSettings
import kotlinx.coroutines.launch
import app.bob.Analytics
import app.bob.StepsRepository

class SettingsFragment : PreferenceFragmentCompat() {

    private lateinit var viewModel: SettingsViewModel
    private var navController: NavController? = null
    /**
     * Holds the key passed to onCreatePreferences until onViewCreated inflates the XML; null means
     * the whole resource from its root.
     */
    private var rootKey: String? = null

    private val healthConnectPermissionContract =
        PermissionController.createRequestPermissionResultContract()

    /**
     * Registered in a field initializer because activity-result launchers must be registered
     * before the fragment is created; the callback receives the set of permissions actually
     * granted.
     */
    private val permissionLauncher = registerForActivityResult(healthConnectPermissionContract) {
        onHealthConnectPermissionsResult(it)
    }


    override fun onResume() {
        super.onResume()
        Analytics.logScreen(Analytics.AnalyticsScreen.SETTINGS)
        // Re-checked on each resume, not only at creation, so that installing or removing Health
        // Connect while the screen is in the background is reflected when the user returns.
        updateHealthConnectPreferences()
    }

    /**
     * A null client from StepsRepository is taken to mean Health Connect is unavailable. In that
     * case the install entry is shown, the status summary reads "Not installed" and the sync
     * switch is hidden. Otherwise the install entry is hidden and the switch is shown.
     */
    private fun updateHealthConnectPreferences() {
        val healthConnectClient = StepsRepository.getHealthConnectClient(requireContext())
        if (healthConnectClient == null) {
            // Health Connect not available
            findPreference<Preference>("installHealthConnect")?.isVisible = true
            findPreference<Preference>("healthConnect")?.summary = "Not installed"
            findPreference<Preference>("syncStepsHealthConnect")?.isVisible = false
        } else {
            findPreference<Preference>("installHealthConnect")?.isVisible = false
            findPreference<Preference>("healthConnect")?.summary = ""
            findPreference<Preference>("syncStepsHealthConnect")?.isVisible = true
        }
    }

    /**
     * Hands this fragment to StepsRepository along with the context, so the sync call can work
     * against the fragment.
     */
    private fun requestHealthConnectAccess() {
        StepsRepository.syncSteps(requireContext(), this)
    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(
            this
        ).get(
            SettingsViewModel::class.java
        )

        listView.overScrollMode = View.OVER_SCROLL_NEVER

        // Get NavController from parent fragment
        val settingsContainer = (parentFragment as SettingsContainerFragment)
        // The cast throws if this fragment is not hosted by a SettingsContainerFragment; the
        // NavController is looked up from that parent rather than from this fragment.
        navController = settingsContainer.findNavController()

        // Summaries are written after setupPreferences because every findPreference lookup returns
        // null until the resource is inflated, and the safe calls would then skip silently.
        setupPreferences(rootKey)
        updatePreferenceSummaries()

    }

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?
    ) {
        // Only stores the key; inflating here would run before onViewCreated has created the
        // ViewModel and NavController.
        this.rootKey = rootKey

    }

    private fun setupPreferences(rootKey: String?) {
        // Replaces any existing preference hierarchy with the one from the XML, starting at
        // rootKey when it is not null.
        setPreferencesFromResource(R.xml.settings_preferences, rootKey)

        setupNavigationClicks()
        setupPreferenceClicks()
        setupPreferenceChangeListeners()
    }

    private fun setupNavigationClicks() {
        // Each navigation listener returns false, so the click is not reported as consumed and the
        // preference library's default click handling can still run.
        findPreference<Preference>("shareData")?.setOnPreferenceClickListener {
            navigateToAction(R.id.action_settingsFragment_to_shareFragment)
            false
        }
        findPreference<Preference>("challengeTarget")?.setOnPreferenceClickListener {
            navigateToAction(R.id.action_settingsFragment_to_starTargetFragment)
            false
        }
        findPreference<Preference>("sgvUnit")?.setOnPreferenceClickListener {
            navigateToAction(R.id.action_settingsFragment_to_sgvUnitFragment)
            false
        }
        findPreference<Preference>("cgm")?.setOnPreferenceClickListener {
            navigateToAction(R.id.action_settingsFragment_to_CGMSettingsFragment)
            false
        }

        findPreference<Preference>("pregnancyMode")?.setOnPreferenceClickListener {
            navigateToAction(R.id.action_settingsFragment_to_pregnancyModeFragment)
            false
        }

        // Initial visibility only; the notifications change listener shows or hides this entry
        // later as the switch is toggled.
        findPreference<Preference>("notificationSettings")?.isVisible =
            AppSettings.isNotificationsEnabled()
        findPreference<Preference>("notificationSettings")?.setOnPreferenceClickListener {
            navigateToAction(R.id.action_settingsFragment_to_notificationSettingsFragment)
            false
        }


        // Read once here; both the title and the click behaviour below use this captured value.
        val isSubscribed = AppSettings.isSubscribed()
        // Unlike the other lookups, this one throws if the XML has no preference with this key.
        val subscriptionPreference = findPreference<Preference>("subscription")!!
        if (isSubscribed) {
            subscriptionPreference.title = getString(R.string.settings_subscription)
        } else {
            subscriptionPreference.title = getString(R.string.settings_upgrade)
        }
        subscriptionPreference.setOnPreferenceClickListener {
            onSubscriptionClicked(isSubscribed)
        }

        findPreference<Preference>("language")?.setOnPreferenceClickListener {
            navigateToAction(R.id.action_settingsFragment_to_languageFragment)
            false
        }

        findPreference<Preference>("about")?.setOnPreferenceClickListener {
            navigateToAction(R.id.action_settingsFragment_to_aboutFragment)
            false
        }

        findPreference<Preference>("account")?.setOnPreferenceClickListener {
            navigateToAction(R.id.action_settingsFragment_to_accountFragment)
            false
        }

        findPreference<Preference>("support")?.setOnPreferenceClickListener {
            navigateToAction(R.id.action_settingsFragment_to_feedbackFragment)
            false
        }

        findPreference<Preference>("installHealthConnect")?.setOnPreferenceClickListener {
            openHealthConnectSupport()
            false
        }
    }


    private fun setupPreferenceClicks() {
        findPreference<Preference>("privacy")?.setOnPreferenceClickListener {
            openPrivacyPolicy()
            false
        }

        findPreference<Preference>("terms")?.setOnPreferenceClickListener {
            openTermsOfUse()
            false
        }

        findPreference<Preference>("userManual")?.setOnPreferenceClickListener {
            openUserManual()
            false
        }

        findPreference<Preference>("faq")?.setOnPreferenceClickListener {
            openFaq()
            false
        }


        // Non-pilot users never get listeners for the pilot entries; both entries are hidden
        // instead.
        if (AppSettings.isPilotUser()) {
            findPreference<Preference>("pilotInfo")?.setOnPreferenceClickListener {
                openPilotInfo()
                false
            }

            findPreference<Preference>("pilotInstructions")?.setOnPreferenceClickListener {
                openPilotInstructions()
                false
            }
        } else {

            findPreference<Preference>("pilotInfo")?.isVisible = false
            findPreference<Preference>("pilotInstructions")?.isVisible = false
        }


    }

    private fun setupPreferenceChangeListeners() {
        // Assumes the preference holds a Boolean; returning true lets the library persist the new
        // value and update the switch.
        findPreference<Preference>("highscores")?.setOnPreferenceChangeListener { _, newValue ->
            AppSettings.setHighscoresEnabled(newValue as Boolean)
            observeData()
            true
        }

        // On false the stored setting is cleared, the current notification is cancelled and the
        // notification settings entry is hidden; on true the entry is shown again. Either way the
        // change is logged to Analytics.
        findPreference<Preference>("notifications")?.setOnPreferenceChangeListener { _, newValue ->
            val value = newValue as Boolean
            AppSettings.setNotificationsEnabled(value)
            if (newValue == false) {
                cancelNotification()
            }
            observeData()
            findPreference<Preference>("notificationSettings")?.isVisible = value
            if (newValue == true) {
                Analytics.onNotificationsEnabled(requireContext())
            } else {
                Analytics.onNotificationsDisabled(requireContext())
            }
            true
        }
        // Users with a Libre sensor get an explanatory summary; for everyone else the summary is
        // cleared to null.
        if (AppSettings.usesLibreSensor()) {
            findPreference<Preference>("notifications")?.summary =
                getString(R.string.settings_libreNotificationsInfo)
        } else {
            findPreference<Preference>("notifications")?.summary =
                null
        }


        // Returning true flips the switch on at once, even while permissions are still being
        // requested; onHealthConnectPermissionsResult later sets isChecked to the real outcome.
        // Turning the switch off only stores false.
        findPreference<Preference>("syncStepsHealthConnect")?.setOnPreferenceChangeListener { _, newValue ->
            val newValueEnabled = newValue as Boolean
            if (!newValueEnabled) {
                AppSettings.setSyncStepsHealthConnect(false)
            } else {
                // Runs on the main thread, so the permission launcher and the preference updates
                // happen there, and ends with the screen's view.
                viewLifecycleOwner.lifecycleScope.launch {
                    // With permissions already held, sync is enabled and started right away;
                    // otherwise the system permission flow is launched and the outcome arrives in
                    // onHealthConnectPermissionsResult.
                    val result = StepsRepository.hasPermissions(requireContext())

                    if (!result) {
                        // Request the permissions
                        permissionLauncher.launch(StepsRepository.getRequiredPermissions())
                    } else {
                        AppSettings.setSyncStepsHealthConnect(true)
                        requestHealthConnectAccess()
                        Analytics.onStepsSyncEnabled(requireContext())
                    }
                }
            }
            true
        }
    }

    /**
     * Sync counts as granted only when every required permission was granted. For example, with
     * required {A, B} and granted {A}, the switch is unchecked and false is stored; with granted
     * {A, B, C}, sync is stored as on, logged and started.
     */
    private fun onHealthConnectPermissionsResult(grantedPermissions: Set<String>) {
        val allPermissionsGranted =
            grantedPermissions.containsAll(StepsRepository.getRequiredPermissions())
        val preference = findPreference<SwitchPreference>("syncStepsHealthConnect")
        preference?.isChecked = allPermissionsGranted

        AppSettings.setSyncStepsHealthConnect(allPermissionsGranted)

        if (allPermissionsGranted) {
            Analytics.onStepsSyncEnabled(requireContext())
            requestHealthConnectAccess()
        }
    }

    /**
     * Subscribes to the ViewModel's update result for the view's lifetime; results are passed to
     * handleStatus.
     */
    private fun observeData() {
        viewModel.getUpdateResult().observe(
            viewLifecycleOwner,
        ) {
            handleStatus (it)
        }
    }

    /**
     * Only ERROR results produce visible feedback; every other status is ignored.
     */
    private fun handleStatus(result: DataWrapper<*>) {
        when (result.status) {
            DataWrapper.Status.ERROR -> {
                showStatusError(result)
            }

            else -> {

            }
        }

    }

    private fun showStatusError(
        result: DataWrapper<*>
    ) {
        // Shows the wrapper's message text as a long toast.
        Toast.makeText(
            context,
            result.message,
            Toast.LENGTH_LONG
        )
            .show()
    }


    /**
     * Each summary mirrors the current AppSettings value; for example, pregnancy mode shows the
     * common on/off string, and the CGM summary resolves the selected CGM's display-name resource.
     */
    private fun updatePreferenceSummaries() {
        findPreference<Preference>("challengeTarget")?.summary =
            AppSettings.getStarTarget().target.toString()

        findPreference<Preference>("language")?.summary =
            AppSettings.getLanguage().displayName


        findPreference<Preference>("sgvUnit")?.summary = AppSettings.getSgvUnit()
        findPreference<Preference>("cgm")?.summary =
            getString(AppSettings.CgmSettings.getSelectedCgm().getDisplayName())

        findPreference<Preference>("pregnancyMode")?.summary =
            getString(
                if (AppSettings.isPregnancyModeOn())
                    R.string.common_on
                else
                    R.string.common_off
            )
    }

    /**
     * Tries a custom tab with the app's primary colour as toolbar colour and the page title shown.
     * If that throws, it falls back to a plain ACTION_VIEW intent.
     */
    private fun openUrl(url: String) {
        try {
            val colorSchemeParams = CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                .build()
            val customTabsIntent = CustomTabsIntent.Builder()
                .setShowTitle(true)
                .setDefaultColorSchemeParams(colorSchemeParams)
                .build()
            // If the fragment is detached and activity is null, nothing is launched and no
            // fallback runs.
            activity?.let { customTabsIntent.launchUrl(it, Uri.parse(url)) }
        } catch (e: Exception) {
            e.printStackTrace()
            // Fall back to any app that can view the link
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // A toast is shown only when no installed app can handle the view intent.
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(intent)
            } else {
                Toast.makeText(context, "Could not open link", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Subscribers get a dialog offering to open the store's subscription page or dismiss; others
     * are sent to the subscription screen. Returns false like the other click listeners.
     */
    private fun onSubscriptionClicked(isSubscribed: Boolean): Boolean {

        if (isSubscribed) {

            AlertDialog.Builder(requireContext())
                .setTitle(R.string.subscription_isSubscribed)
                .setMessage("You can manage your subscription from Google Play Store")
                .setNegativeButton("Open Google Play") { _, _ ->
                    // Open Play Store subscriptions
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/account/subscriptions")
                        )
                    )
                }
                .setPositiveButton(R.string.common_ok) { _, _ ->
                    // Just dismiss
                }
                .show()
        } else {
            navigateToAction(R.id.action_settingsFragment_to_subscriptionFragment)
        }
        return false
    }

    /**
     * Each of these helpers passes a fixed address to openUrl.
     */
    private fun openPrivacyPolicy() {
        openUrl("https://app.example/privacy-policy/")
    }

    private fun openTermsOfUse() {
        openUrl("https://app.example/terms-of-use/")
    }

    private fun openUserManual() {
        openUrl("https://app.example/user-manual/")
    }

    private fun openFaq() {
        openUrl("https://app.example/user-faq/")
    }

    private fun openPilotInfo() {
        openUrl("https://app.example/tietoja-pilotista/")
    }

    private fun openPilotInstructions() {
        openUrl("https://app.example/ohjeita-pilottiin-osallistuville/")
    }

    /**
     * Reached from the install entry, which is visible only when no Health Connect client is
     * available.
     */
    private fun openHealthConnectSupport() {
        openUrl("https://support.google.com/android/answer/12201227?hl=en")
    }

    /**
     * Navigates only while the settings screen is the current destination, so a second tap after
     * navigation has already left this screen does nothing instead of running an action that is
     * unknown to the new destination.
     */
    private fun navigateToAction(actionId: Int) {
        if (navController?.currentDestination?.id == R.id.settingsFragment) {
            navController?.navigate(actionId)
        }
    }

    /**
     * Removes the notification posted under this fixed id, if there is one; notifications posted
     * under other ids are untouched.
     */
    private fun cancelNotification() {
        val notificationManager = activity?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(351636199)
    }

}
