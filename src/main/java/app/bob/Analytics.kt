/*
 * Keeps one application context, set by setup or initialize, and routes every tracking call
 * through record. record sends the event to AppsFlyer when it has a context and otherwise only
 * writes it to the debug log. Calls that take a context use it instead of the stored one, so they
 * reach AppsFlyer even before setup. The others depend on setup having run. Many public functions
 * are aliases of one another and record the same event names.
 */
package app.bob

import android.content.Context
import android.util.Log
import com.appsflyer.AppsFlyerLib
import org.json.JSONObject

/**
 * The app's analytics wrapper. Events go to AppsFlyer where the caller gives a context, else to
 * the log.
 */
object Analytics {
    private const val TAG = "Analytics"
    /**
     * Returns the object itself, for callers that go through an instance.
     */
    val instance get() = this
    /**
     * Holds the application context rather than the caller's, so an Activity passed to setup is
     * not kept alive.
     */
    private var context: Context? = null

    enum class LaunchSource { ICON, NOTIFICATION }

    enum class AnalyticsScreen { AWARD, AWARDS, CLANS, SCOREBOARD, SETTINGS }

    enum class AnalyticsEvent {
        APP_EXCEPTION,
        EMOTIONS_SCREEN_OPENED,
        RALNENEX_DOSES_SAVED,
        STATISTICS_SCREEN_OPENED,
        STORE_UNAVAILABLE,
        TRENDS_SCREEN_OPENED,
    }

    fun setup(context: Context) {
        this.context = context.applicationContext
    }

    fun initialize(context: Context) = setup(context)

    fun release() {
        // Only logs; the stored context is kept, so events recorded later still go to AppsFlyer.
        Log.d(TAG, "release")
    }

    /**
     * The default context is read at call time, so events recorded after setup use the stored one.
     * For example, trackScreen(SETTINGS) records "screen" with name=SETTINGS.
     */
    private fun record(name: String, values: Map<String, Any> = emptyMap(), context: Context? = this.context) {
        if (context != null) {
            AppsFlyerLib.getInstance().logEvent(context, name, values)
        } else {
            Log.d(TAG, "$name $values")
        }
    }

    fun trackLaunch(source: LaunchSource, context: Context) = record("launch", mapOf("source" to source.name), context)

    fun setUserId(userId: String?) {
        // Goes to AppsFlyer directly, whether or not setup has run.
        AppsFlyerLib.getInstance().setCustomerUserId(userId)
    }

    fun logError(message: String) = record("error", mapOf("message" to message))

    fun setGeneralError(message: String) = logError(message)

    fun logRegistration(context: Context) = record("registration", context = context)

    fun trackSignIn() = record("sign_in")

    fun logScreen(screen: AnalyticsScreen) = record("screen", mapOf("name" to screen.name))

    fun trackScreen(screen: AnalyticsScreen) = logScreen(screen)

    fun trackEvent(event: AnalyticsEvent) = record(event.name)

    fun logEvent(event: AnalyticsEvent) = trackEvent(event)

    fun log(event: AnalyticsEvent, message: String) = record(event.name, mapOf("message" to message))

    /**
     * The JSON is sent as a single string attribute named data, not as separate fields.
     */
    fun track(event: AnalyticsEvent, json: JSONObject) = record(event.name, mapOf("data" to json.toString()))

    fun trackAddOtherData(context: Context) = record("add_other_data", context = context)

    fun onNotificationsEnabled(context: Context) = record("notifications_enabled", context = context)

    fun onNotificationsDisabled(context: Context) = record("notifications_disabled", context = context)

    fun onStepsSyncEnabled(context: Context) = record("steps_sync_enabled", context = context)
}
