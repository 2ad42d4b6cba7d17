/*
 * Links the billing connection state to BillingManager: a successful setup hands it the client and
 * starts a subscription query answered by SubscriptionStateListener, while a disconnect clears the
 * client.
 */
package app.bob

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class BillingSetupListener(private val listener: BillingClient?) : BillingClientStateListener {
	override fun onBillingSetupFinished(billingResult: BillingResult) {
		// Code 0 is BillingResponseCode.OK; any other setup result does nothing here.
		if (billingResult.responseCode == 0) {
			BillingManager.setListener(listener)
			BillingManager.querySubscription(SubscriptionStateListener())
		}
	}
	override fun onBillingServiceDisconnected() {
		Log.e("IAP", "onBillingServiceDisconnected")
		BillingManager.setListener(null)
	}
}
