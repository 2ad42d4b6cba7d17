package app.bob

import android.util.Log
import billing.BillingConnection
import billing.BillingStateListener
import com.android.billingclient.api.BillingResult

class BillingSetupListener(private val listener: BillingConnection?) : BillingStateListener {
	override fun onBillingSetupFinished(billingResult: BillingResult) {
		// Only a b() result of 0 installs the listener and starts a subscription check.
		if (billingResult.b() == 0) {
			BillingManager.setListener(listener)
			BillingManager.checkSubscription(SubscriptionStateListener())
		}
	}
	override fun onBillingServiceDisconnected() {
		Log.e("IAP", "onBillingServiceDisconnected")
		// Drops the listener so BillingManager holds none while disconnected.
		BillingManager.setListener(null)
	}
}
