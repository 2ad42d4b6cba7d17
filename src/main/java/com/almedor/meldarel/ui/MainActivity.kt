/*
 * Serves as the main screen for a signed-in user. In onCreate it registers the push token, chooses
 * the start screen, reports app info, and runs the terms check, which leads on to the version
 * check and, when that fails, the service-status dialog. It also wires the bottom bar to the
 * navigation controller and keeps two tab badges in step with LiveData from AppSettings. While the
 * activity is resumed it claims NFC foreground dispatch, so tag intents arrive in onNewIntent and
 * are passed on to RalneNexService. Each resume also rechecks the subscription, reconnects when a
 * connection is requested, and handles a deep link once.
 */
package com.almedor.meldarel.ui

import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.almedor.meldarel.R
import com.almedor.meldarel.model.AppInfoBody
import com.almedor.meldarel.model.Award
import com.almedor.meldarel.model.CGMType
import com.almedor.meldarel.model.ChatContact
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.DeviceInfo
import com.almedor.meldarel.model.DeviceInfoBody
import com.almedor.meldarel.model.ServiceStatusResponse
import com.almedor.meldarel.model.SubscriptionType
import app.meldarel.ralnenex.RalneNexService
import app.repository.AppSettings
import reporting.CrashReporter
import app.bob.Analytics
import app.bob.BillingManager
import app.bob.PreferenceStore
import app.bob.StepsRepository
import org.joda.time.DateTime
import java.util.TimeZone

/**
 * Hosts the bottom navigation, NFC foreground dispatch for RalneNex tags, and the terms, version
 * and service-status dialogs.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Read once when the activity is built, then read again on every resume by refreshCachedFlag.
     */
    var cachedFlag : Boolean = AppSettings.Instance.loadCachedFlag()


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.main_activity)

        // setupNavigation has to run before the navigation controller is fetched below, because it
        // installs the graph with the chosen start screen.
        registerFcmToken()

        setupNavigation()

        sendAppInfo()

        showTermsIfNeeded()

        if (AppSettings.Instance.isStepsSyncEnabled()) {
            StepsRepository.instance.syncSteps(this, this)
        }

        BillingManager.instance.connect(this)

        val view = findViewById<BottomNavigationView>(R.id.bottomNavigation)
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        NavigationUI.setupWithNavController(view, navController)

        val color = ContextCompat.getColor(this, R.color.red)
        // Every known tab navigates to the destination with the same id, and an unknown item id
        // throws. Returning true tells the bar to show the tapped item as selected.
        view.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.userStatisticsFragment -> navController.navigate(R.id.userStatisticsFragment)
                R.id.groupsContainerFragment -> navController.navigate(R.id.groupsContainerFragment)
                R.id.mainFragment -> navController.navigate(R.id.mainFragment)
                R.id.settingsFragment -> navController.navigate(R.id.settingsFragment)
                else -> throw Exception("No such navigation target")
            }
            true
        }


        // The bottom bar is hidden on the subscription and chat screens and shown on every other
        // destination.
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            if (destination.id != R.id.subscriptionFragment && destination.id != R.id.chatFragment) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }


        // Only a SUCCESS result with non-null data updates the badge, so a loading or failed
        // result leaves the last badge as it was. For example, 3 awards with 2 unseen show a red
        // badge with 2 on the statistics tab, and 0 unseen hide it.
        AppSettings.Instance.awardsLiveData.observe(this, Observer<DataWrapper<out List<Award>>> { dataWrapper ->
            if (dataWrapper.status == DataWrapper.Status.SUCCESS) {
                val awards = dataWrapper.data
                if (awards != null) {
                    val unseenCount = awards.count {award -> award.isUnseen }

                    val badge = view.getOrCreateBadge(R.id.userStatisticsFragment)
                    if (unseenCount > 0) {
                        badge.isVisible = true
                        badge.number = unseenCount
                        badge.backgroundColor = color
                    } else {
                        badge.isVisible = false
                    }
                }
            }
        })

        AppSettings.Instance.getChatContactsLiveData().observe(this, Observer<DataWrapper<out List<ChatContact>>>{ dataWrapper ->
            if (dataWrapper.status == DataWrapper.Status.SUCCESS) {
                val chatContacts = dataWrapper.data
                if (chatContacts != null) {
                    // A contact whose latestMessage is null is not counted, and neither is one
                    // whose message is read. Only contacts with an unread latest message add to
                    // the count.
                    val unreadCount = chatContacts.count{ contact -> contact.latestMessage?.isUnread == true }

                    val badge = view.getOrCreateBadge(R.id.groupsContainerFragment)
                    if (unreadCount > 0) {
                        badge.isVisible = true
                        badge.number = unreadCount
                        badge.backgroundColor = color
                    } else {
                        badge.isVisible = false
                    }
                }
            }
        })

        // Both badges load at start, not only when their tabs open.
        AppSettings.Instance.loadAwards()
        AppSettings.Instance.loadChats()
    }

    /**
     * super.onDestroy runs first, and the shared Analytics instance is released after it.
     */
    override fun onDestroy() {

        super.onDestroy()
        Analytics.instance.release()
    }

    /**
     * Tag intents come here instead of starting a new activity, because enableNfcDispatch targets
     * this activity with SINGLE_TOP. All extras of the tag intent are copied into the service
     * intent. Tag intents are dropped while RalneNex is disabled, and any other action is ignored.
     */
    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null)
            return

        val action = intent.action
        if (action != null && (action == NfcAdapter.ACTION_TECH_DISCOVERED || action == NfcAdapter.ACTION_TAG_DISCOVERED)) {
            if (AppSettings.Instance.isRalneNexEnabled()) {
                val msgIntent = Intent(this, RalneNexService::class.java)
                msgIntent.putExtras(intent)
                this.startService(msgIntent)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch may only be held while the activity is resumed, so it is released
        // here and claimed again in onResume.
        disableNfcDispatch()
    }

    public override fun onResume() {
        super.onResume()
        enableNfcDispatch()

        // Verify active subscription and revert pregnancyMode if needed
        val billingManager = BillingManager.instance
        // The subscription is only checked when billing is ready, so an early resume before the
        // connection is up skips the check. An inactive result sets the type to NONE, and if
        // pregnancy mode was on it is switched off and the user is told.
        if (billingManager.isReady()) {
            billingManager.querySubscription(object: BillingManager.SubscriptionCallback {
                override fun onResult(isActive: Boolean) {
                    if (isActive) {
                        AppSettings.Instance.setSubscriptionType(SubscriptionType.ACTIVE)
                    } else {
                        AppSettings.Instance.setSubscriptionType(SubscriptionType.NONE)
                        if (AppSettings.Instance.isPregnancyMode()) {
                            AppSettings.Instance.setPregnancyMode(false)
                            Toast.makeText(this@MainActivity, R.string.settings_pregnancyMode_turnedOff, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            })
        }

        refreshCachedFlag()

        // The connection state is refreshed first, so the requested check below sees the current
        // state.
        AppSettings.Instance.refreshConnection()
        if (AppSettings.Instance.isConnectionRequested()) {
            AppSettings.Instance.connect()
        }

        checkDeepLink(intent.data)
        // The link is cleared once handled, so a later resume of the same intent does not open it
        // a second time.
        intent.data = null
    }
    
    override fun onStart() {
        super.onStart()

        observeAccountData()
    }

    fun refreshCachedFlag() {
        cachedFlag = AppSettings.Instance.loadCachedFlag()
    }

    /**
     * Leads on to checkAppVersion either at once, when the terms were already accepted, or only
     * after Accept. Decline closes the activity. The dialog cannot be cancelled, so the user must
     * pick one.
     */
    fun showTermsIfNeeded() {
        if (!AppSettings.Instance.isTermsAccepted()) {
            val termsText = getString(R.string.app_acceptTerms_text)
            val termsValue = getString(R.string.app_acceptTerms_terms_value)
            val policyValue = getString(R.string.app_acceptTerms_privacyPolicy_value)

            // The placeholders are replaced first, so the spans below can be found by searching
            // for the inserted terms and privacy texts.
            val messageText = termsText.replace("[termsOfUse]", termsValue).replace("[privacyPolicy]", policyValue)

            val builder = SpannableStringBuilder(messageText)
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openUrl("https://app-website.example/terms-of-use/")
                }
            }, builder.indexOf(termsValue), builder.indexOf(termsValue) + termsValue.length, 0)

            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openUrl("https://app-website.example/privacy-policy/")
                }
            }, builder.indexOf(policyValue), builder.indexOf(policyValue) + policyValue.length, 0)

            val termsDialog = AlertDialog.Builder(this)
                    .setTitle(R.string.app_acceptTerms_title)
                    .setMessage(builder)
                    .setPositiveButton(R.string.app_acceptTerms_accept) { dialog, which ->
                        AppSettings.Instance.setTermsAccepted(true)
                        checkAppVersion()
                    }
                    .setNegativeButton(R.string.app_acceptTerms_decline) { dialog, which ->
                        finish()
                    }
                    .setCancelable(false)
                    .show()

            // The message view exists only once the dialog is shown. It needs LinkMovementMethod
            // so that taps reach the ClickableSpans.
            val messageView = termsDialog.findViewById<TextView>(android.R.id.message)
            if (messageView != null)
                messageView.movementMethod = LinkMovementMethod.getInstance()

            val negativeButton = termsDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            negativeButton.setTextColor(ContextCompat.getColor(this, R.color.red))
        } else {
            checkAppVersion()
        }
    }

    /**
     * Called when the version check fails. A response without content shows nothing. An error
     * shows a dialog that cannot be cancelled, whose only button closes the activity. A message
     * with no key is shown every time with just OK. A keyed message can be hidden with "Don't show
     * again", which stores its key.
     */
    fun showServiceStatusDialog() {
        AppSettings.Instance.fetchServiceStatus(object : AppSettings.ServiceStatusCallback {
            override fun onEmpty() {}

            override fun onStatus(data: ServiceStatusResponse) {
                if (!data.hasContent) return

                if (data.isError) {
                    // Critical error: always show, no dismiss button
                    AlertDialog.Builder(this@MainActivity)
                            .setTitle(R.string.error)
                            .setMessage(data.message)
                            .setNegativeButton(R.string.app_acceptTerms_decline) { _, _ -> finish() }
                            .setCancelable(false)
                            .show()
                    return
                }

                val titleRes = if (data.isWarning) R.string.common_warning else R.string.common_info

                // Messages without a key have no "Don't show again" option
                if (data.key == null) {
                    AlertDialog.Builder(this@MainActivity)
                            .setTitle(titleRes)
                            .setMessage(data.message)
                            .setPositiveButton(R.string.common_ok) { _, _ -> }
                            .show()
                    return
                }

                // Don't show if user dismissed this specific message
                if (AppSettings.Instance.getDismissedKey() == data.key) return

                AlertDialog.Builder(this@MainActivity)
                        .setTitle(titleRes)
                        .setMessage(data.message)
                        .setPositiveButton(R.string.common_ok) { _, _ -> }
                        .setNeutralButton("Don't show again") { _, _ ->
                            AppSettings.Instance.setDismissedKey(data.key)
                        }
                        .show()
            }
        })
    }

    fun disableNfcDispatch() {
        // The adapter is null on devices without NFC, and then the call does nothing.
        val nfcAdapter = NfcAdapter.getDefaultAdapter(application)
        nfcAdapter?.disableForegroundDispatch(this)
    }

    fun enableNfcDispatch() {
        // SINGLE_TOP makes the system hand the tag to the running instance through onNewIntent.
        // The PendingIntent is mutable because the system adds the tag extras to it when it fires.
        val intent = Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE)
        // Only TAG_DISCOVERED with the default category is registered, and the tech list is null.
        val ndef = IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        val intentFilter = arrayOf(ndef)
        val nfcAdapter =  NfcAdapter.getDefaultAdapter(application)
        nfcAdapter?.enableForegroundDispatch(this, pendingIntent, intentFilter, null)
    }

    fun observeAccountData() {
        // Loads the session on every start: a token the server refuses (401) comes back as expired.
        // The observer of the last start goes first, so one answer shows one dialog.
        AppSettings.tokenLiveData.removeObservers(this)
        AppSettings.Instance.sessionStatus().observe(this, Observer<DataWrapper<*>> { session ->
            if (session.expiredToken) {
                showTokenExpiredDialog()
            }
        })
    }

    fun showTokenExpiredDialog() {
        // OK clears the stored preferences, opens StartActivity and closes this activity, so the
        // user has to sign in again.
        android.app.AlertDialog.Builder(this).create().apply {
            setTitle(getString(R.string.error))
            setMessage(getString(R.string.error_tokenExpired))
            setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.common_ok)) { dialog, _ ->
                dialog.dismiss()
                PreferenceStore.clearPreferences()
                startActivity(Intent(this@MainActivity, StartActivity::class.java))
                finish()
            }

            show()
        }
    }

    fun sendAppInfo() {
        // Only runs for a user with a token. It sends the default timezone id, the current time as
        // the last-opened time, and the current account value as the subscription type.
        if (AppSettings.Instance.getUserToken() != null) {
            AppSettings.Instance.uploadAppInfo(AppInfoBody(
                    timezone = TimeZone.getDefault().id,
                    appLastOpened = DateTime.now(),
                    androidSubscriptionType = AppSettings.Instance.getUserAccount().value
            ))
        }
    }

    fun setupNavigation() {
        val navController = findNavController(R.id.nav_host_fragment)

        val navGraph = navController.navInflater.inflate(R.navigation.nav_graph)

        val appSettings = AppSettings.Instance
        val isPilot = appSettings.isPilotMode()
        val isOnboardingDone = appSettings.isPilotOnboardingDone()
        val isCgmNone = AppSettings.CgmSource.Instance.getType() == CGMType.NONE
        val isCgmConfigured = appSettings.isCgmConfigured()

        // The checks run in order. An unfinished pilot onboarding wins over an unset CGM, so a
        // pilot user with onboarding done and an unconfigured NONE source starts in CGM settings,
        // and everyone else starts on the main screen.
        if (isPilot && !isOnboardingDone) {
            navGraph.setStartDestination(R.id.pilotOnboardingFragment)
        } else if (isCgmNone && !isCgmConfigured) {
            navGraph.setStartDestination(R.id.CGMSettingsFragment)
        } else {
            navGraph.setStartDestination(R.id.mainFragment)
        }

        navController.graph = navGraph
    }

    private fun openUrl(url: String) {
        // Tries a Custom Tab first, with the primary-colour toolbar and the page title shown. If
        // launching throws, it falls back to any app that can view the URL, and shows a toast when
        // none can.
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

    fun checkAppVersion() {
        val deviceInfo = app.bob.DeviceInfo.instance
        // Without a version code the check is skipped, so neither the update dialog nor the
        // service-status dialog can appear.
        val version: Int = deviceInfo.getVersionCode() ?: return

        AppSettings.Instance.checkVersion(version, object: AppSettings.ResultListener {
            override fun onNewVersion() {
                // The dialog cannot be cancelled. The store button opens this package's store
                // listing, and "Not now" closes the activity.
                AlertDialog.Builder(this@MainActivity)
                    .setTitle(R.string.app_newVersionAlert_title)
                    .setMessage(R.string.app_newVersionAlert_text)
                    .setPositiveButton(R.string.app_newVersionAlert_goToGooglePlay) { dialog, which ->
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("market://details?id=" + getPackageName())
                        startActivity(intent)
                    }.setNegativeButton(R.string.common_notNow) { dialog, which ->
                        finish()
                    }.setCancelable(false).show()
            }

            override fun onError() {
                showServiceStatusDialog()
            }
        });
    }

    fun checkDeepLink(intentData: Uri?) {
        if (intentData != null) {
            // For a chat-sender link, the last path segment becomes contactId, so a link ending in
            // sender/42 opens the chat with "42". An https link opens in a tab, and any other link
            // is ignored.
            if (intentData.toString().startsWith("meldarel://chat/message/sender/")) {
                val navController = findNavController(R.id.nav_host_fragment)
                val args = bundleOf("contactId" to intentData.lastPathSegment)
                navController.navigate(R.id.action_mainFragment_to_chatFragment, args)
            } else if (intentData.toString().startsWith("https://")) {
                openUrl(intentData.toString())
            }
        }
    }

    fun registerFcmToken() {
        // A failed token request is logged and reported, and then nothing is registered. On
        // success the token is stored and sent along with the device and app details. appRelease
        // is null when there is no version code.
        FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Log.e("FCM", "getInstanceId failed", task.exception)
                        task.exception?.let { CrashReporter.getInstance().recordException(it) }
                        return@addOnCompleteListener
                    }

                    val token = task.result!!
                    AppSettings.Instance.setFcmToken(token)

                    val deviceInfo = app.bob.DeviceInfo.instance
                    AppSettings.Instance.registerDevice(DeviceInfoBody(token,
                            DeviceInfo(
                                    systemName = "Android",
                                    systemVersion = deviceInfo.getOsRelease(),
                                    appRelease = deviceInfo.getVersionCode()?.toString(),
                                    appVersion = deviceInfo.getVersionName(),
                                    deviceName = deviceInfo.getManufacturer(),
                                    deviceModel = deviceInfo.getModel(),
                                    mainBundleIdentifier = deviceInfo.getPackageName()
                            )
                    ))
                }
    }
}
