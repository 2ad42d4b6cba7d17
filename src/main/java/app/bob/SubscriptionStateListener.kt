/*
 * Maps a subscription check result to ACTIVE or NONE in AppSettings and then stores app info built
 * from that new state.
 */
package app.bob

import app.repository.AppSettings
import com.almedor.meldarel.model.AppInfoBody
import com.almedor.meldarel.model.SubscriptionType
import org.joda.time.DateTime
import java.util.TimeZone

class SubscriptionStateListener : BillingManager.SubscriptionCallback {
	override fun onResult(subscribed: Boolean) {
		if (subscribed) {
			AppSettings.instance.subscriptionType = SubscriptionType.ACTIVE
		}
		else {
			AppSettings.instance.subscriptionType = SubscriptionType.NONE
		}
		// Sends the default time-zone id, the current time and the value of the type just set.
		AppSettings.instance.storeAppInfo(AppInfoBody(TimeZone.getDefault().id, DateTime.now(), AppSettings.instance.subscriptionType.value))
	}
}
