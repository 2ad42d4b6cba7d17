/*
 * connect builds a client with this object as the purchase listener and hands it to
 * BillingSetupListener, which later stores it through setListener. Until then, and after a
 * disconnect, every query answers at once with its empty result and never touches the store. A
 * purchase spans two calls: launchBillingFlow keeps the callback in purchaseCallback, and
 * onPurchasesUpdated takes it back and clears it. It then either reports the result or first
 * acknowledges the purchase.
 */
package app.bob

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.almedor.meldarel.R
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/**
 * Wraps the Play Billing client. The client is usable only after BillingSetupListener installs it
 * through setListener on a successful setup; without a store every query reports nothing bought.
 * The library calls its listeners on a background thread, so every result is posted to the main
 * thread.
 */
object BillingManager : PurchasesUpdatedListener {
    /**
     * Returns the object itself, for callers written against an instance.
     */
    val instance: BillingManager get() = this

    /**
     * Each entry's sku string is the product id that querySkuDetails sends to the store.
     */
    enum class Sku(val sku: String) {
        MONTHLY_SUB("subscription_monthly"),
        YEARLY_SUB("subscription_yearly"),
        PUMPKIN("mood_pumpkin"),
        FROSTY("mood_frosty")
    }

    interface SubscriptionCallback {
        fun onResult(isActive: Boolean)
    }

    interface PurchasesCallback {
        fun onPurchasesChecked(purchases: List<Purchase>)
    }

    interface SkuDetailsCallback {
        fun onSkuDetails(skus: List<SkuDetails>?)
    }

    interface PurchaseCallback {
        fun onPurchase(orderId: String?, purchaseToken: String)
        fun onError(errorMessage: String?)
        fun onCancel()
    }

    /**
     * Each method reads this into a local, so one null and ready check covers the whole call.
     */
    private var client: BillingClient? = null
    /**
     * Only one purchase callback is held. A second launchBillingFlow before the first result
     * replaces it, and the earlier caller then hears nothing.
     */
    private var purchaseCallback: PurchaseCallback? = null
    /**
     * Created lazily on first use and always bound to the main looper, whatever thread creates it.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun connect(activity: Activity) {
        // Returns early only when a stored client is ready; otherwise each call builds and starts
        // a new client.
        if (isReady()) return
        // Built from the application context, so the client does not hold the activity.
        val newClient = BillingClient.newBuilder(activity.applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        newClient.startConnection(BillingSetupListener(newClient))
    }

    /**
     * False both when no client has been stored yet and when the stored one has disconnected.
     */
    fun isReady(): Boolean = client?.isReady == true

    // Called by BillingSetupListener: the connected client on success, null on disconnect.
    fun setListener(listener: BillingClient?) {
        client = listener
    }

    // Active only when the store reports a purchased subscription; any failure reports false.
    fun querySubscription(callback: SubscriptionCallback) {
        val billingClient = client
        if (billingClient == null || !billingClient.isReady) {
            callback.onResult(false)
            return
        }
        // Any purchased subscription counts, whichever SKU it is; pending purchases do not.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { result, purchases ->
            val active = result.responseCode == BillingClient.BillingResponseCode.OK &&
                purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            // Posted so the callback runs on the main thread. The early return above calls back
            // synchronously instead, on the caller's thread.
            mainHandler.post { callback.onResult(active) }
        }
    }

    // Purchased one-off products (Pumpkin, Frosty); an empty list without a store.
    fun checkPurchases(callback: PurchasesCallback) {
        val billingClient = client
        if (billingClient == null || !billingClient.isReady) {
            callback.onPurchasesChecked(emptyList())
            return
        }
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { result, purchases ->
            val bought = if (result.responseCode == BillingClient.BillingResponseCode.OK)
                // For example, a response holding one purchased and one pending item passes only
                // the purchased one.
                purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED } else emptyList()
            mainHandler.post { callback.onPurchasesChecked(bought) }
        }
    }

    fun querySkuDetails(skus: List<Sku>, skuType: String, callback: SkuDetailsCallback) {
        val billingClient = client
        if (billingClient == null || !billingClient.isReady) {
            // null rather than an empty list, marking that the store could not be asked.
            callback.onSkuDetails(null)
            return
        }
        val params = SkuDetailsParams.newBuilder().setSkusList(skus.map { it.sku }).setType(skuType).build()
        // The response code is not passed on; callers see only the details list, which may be
        // null.
        billingClient.querySkuDetailsAsync(params) { _, details ->
            mainHandler.post { callback.onSkuDetails(details) }
        }
    }

    // The result arrives through onPurchasesUpdated, errors of the launch included.
    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails, callback: PurchaseCallback) {
        val billingClient = client
        if (billingClient == null || !billingClient.isReady) {
            // The user sees a toast and the callback gets a null message; purchaseCallback is left
            // as it was.
            showStoreUnavailable(activity)
            callback.onError(null)
            return
        }
        // Set before the flow starts, because onPurchasesUpdated takes the callback from this
        // field.
        purchaseCallback = callback
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
    }

    fun showStoreUnavailable(activity: Activity) {
        Toast.makeText(activity, R.string.subscription_playStore_failedConnection, Toast.LENGTH_LONG).show()
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // Taken and cleared first, so each result reaches the waiting caller only once. Updates
        // that arrive with no caller waiting are dropped by the safe calls.
        val callback = purchaseCallback
        purchaseCallback = null
        // Only the first purchased item is reported. An OK result that holds only pending
        // purchases therefore goes to onError.
        val purchase = purchases?.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        when {
            // Cancel is checked first, so a cancelled flow never reaches onError.
            result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> callback?.onCancel()
            result.responseCode != BillingClient.BillingResponseCode.OK || purchase == null ->
                callback?.onError(result.debugMessage)
            // An already acknowledged purchase is reported at once, with no further store call.
            purchase.isAcknowledged -> callback?.onPurchase(purchase.orderId, purchase.purchaseToken)
            else -> acknowledge(purchase, callback)
        }
    }

    private fun acknowledge(purchase: Purchase, callback: PurchaseCallback?) {
        val billingClient = client
        // If the client has been lost since the purchase, onError(null) is called synchronously.
        if (billingClient == null || !billingClient.isReady) {
            callback?.onError(null)
            return
        }
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.acknowledgePurchase(params) { result ->
            mainHandler.post {
                if (result.responseCode == BillingClient.BillingResponseCode.OK)
                    // The purchase is reported only after the store confirms the acknowledgement.
                    callback?.onPurchase(purchase.orderId, purchase.purchaseToken)
                else callback?.onError(result.debugMessage)
            }
        }
    }
}
