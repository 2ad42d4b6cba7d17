/*
 * Robolectric tests drive the subscription paywall and BillingManager through FakeStore, a
 * BillingClient subclass that answers every query from lists the test fills in. Each test hands a
 * store to BillingManager (or none, in the first test), signs up through MainScreen, and launches
 * the activity. It then idles the main looper so queued callbacks and navigation finish before it
 * asserts. Purchases and sku details are built from JSON strings by the purchase and sku helpers.
 * The @After hook clears BillingManager's listener after every test. Backend effects are checked
 * by counting requests recorded by TestBackend's server.
 */
package com.almedor.meldarel.ui.main.settings

import android.app.Activity
import android.content.Context
import android.widget.TextView
import app.bob.BillingManager
import app.repository.AppSettings
import com.almedor.meldarel.R
import com.almedor.meldarel.TestBackend
import com.almedor.meldarel.model.Award
import com.almedor.meldarel.model.SubscriptionType
import com.almedor.meldarel.ui.MainActivity
import com.almedor.meldarel.ui.MainScreen
import com.almedor.meldarel.ui.main.MainFragmentDirections
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PriceChangeConfirmationListener
import com.android.billingclient.api.PriceChangeFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    /** A store that answers with what the test puts in. */
    class FakeStore : BillingClient() {
        var subscriptions = listOf<Purchase>()
        var bought = listOf<Purchase>()
        var skus = listOf<SkuDetails>()
        /**
         * Set only by launchBillingFlow and never cleared, so a non-null value means the subscribe
         * button reached the store at least once during this fake's life.
         */
        var launched: BillingFlowParams? = null
        /**
         * Every call that answers gets this one OK result, so no error branch of the caller is
         * reached through this fake.
         */
        private val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

        /**
         * The fake always reports itself connected and ready, while startConnection never calls
         * its listener back; readiness comes only from these two answers.
         */
        override fun getConnectionState() = ConnectionState.CONNECTED
        override fun isReady() = true
        override fun isFeatureSupported(feature: String) = ok
        override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult { launched = params; return ok }
        /**
         * The synchronous query throws, so a test fails at once if the caller takes that path
         * instead of queryPurchasesAsync.
         */
        override fun queryPurchases(skuType: String): Purchase.PurchasesResult = throw UnsupportedOperationException()
        /**
         * Acknowledging answers OK synchronously; consumeAsync, the price change flow and the
         * history query never call their listeners back.
         */
        override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) = listener.onAcknowledgePurchaseResponse(ok)
        override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {}
        override fun endConnection() {}
        override fun launchPriceChangeConfirmationFlow(activity: Activity, params: PriceChangeFlowParams, listener: PriceChangeConfirmationListener) {}
        override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) {}
        /**
         * Answers synchronously, before queryPurchasesAsync returns: SkuType.SUBS gets
         * subscriptions, and any other type, such as INAPP, gets bought.
         */
        override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) =
            listener.onQueryPurchasesResponse(ok, if (skuType == SkuType.SUBS) subscriptions else bought)
        /**
         * Ignores the requested ids and always returns every sku in list order.
         */
        override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) = listener.onSkuDetailsResponse(ok, skus)
        override fun startConnection(listener: BillingClientStateListener) {}
    }

    /**
     * Builds a purchased, acknowledged Purchase whose token is derived from the sku, e.g.
     * subscription_yearly gives token-subscription_yearly.
     */
    private fun purchase(sku: String) =
        Purchase("""{"orderId":"GPA.1","productId":"$sku","purchaseState":0,"purchaseToken":"token-$sku","acknowledged":true}""", "signature")

    /**
     * Builds subscription SkuDetails in EUR: micros are the price times one million (€4.99 is
     * 4_990_000), and trial is an ISO 8601 period such as P1W.
     */
    private fun sku(sku: String, price: String, micros: Long, trial: String) =
        SkuDetails("""{"productId":"$sku","type":"subs","price":"$price","price_amount_micros":$micros,"price_currency_code":"EUR","freeTrialPeriod":"$trial"}""")

    /**
     * BillingManager is reached statically, so clearing its listener keeps one test's FakeStore
     * from answering the next test.
     */
    @After
    fun noStore() = BillingManager.setListener(null)

    private fun openFromHome(activity: MainActivity): SubscriptionFragment {
        // Navigates with true as the toSubscriptionFragment argument, then idles the looper so the
        // navigation commits before the fragment is looked up.
        MainScreen.navController(activity).navigate(MainFragmentDirections.toSubscriptionFragment(true))
        ShadowLooper.idleMainLooper()
        // The nav host's primary navigation fragment is the current destination; the cast fails
        // the test if navigation did not land on SubscriptionFragment.
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as SubscriptionFragment
    }

    /**
     * Counts recorded setIOSInfo uploads whose body carries the given androidSubscriptionType;
     * callers compare against an earlier count, so older uploads are not taken as new.
     */
    private fun appInfoRequests(type: String) =
        TestBackend.server.requests.count { it.startsWith("POST /api/v1/bob/setIOSInfo") && it.contains("\"androidSubscriptionType\":\"$type\"") }

    @Test
    fun withoutAStoreTheHomeScreensPaywallCannotSellAndItsCloseButtonEndsPregnancyMode() {
        // No listener is set in this test, so the paywall is expected to show a connection toast,
        // and a subscribe click leaves isPremium false.
        MainScreen.signUp()
        AppSettings.setPregnancyMode(true)
        val activity = MainScreen.launch(tutorialSeen = false).get()
        val view = openFromHome(activity).requireView()
        assertEquals("Could not connect to Google Play.", ShadowToast.getTextOfLatestToast())
        view.findViewById<TextView>(R.id.subscribeButton).performClick()
        assertFalse(AppSettings.isPremium)

        // Closing the paywall is expected to turn pregnancy mode off and land on the home screen.
        view.findViewById<TextView>(R.id.page2CloseButton).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(AppSettings.isPregnancyMode())
        assertNotNull(MainScreen.home(activity))
    }

    @Test
    fun theStoresSubscriptionAnswerSetsTheSubscriptionOnEachResume() {
        val store = FakeStore()
        BillingManager.setListener(store)
        MainScreen.signUp()
        // ACTIVE is stored before launch and then overwritten by the store's empty subscription
        // answer; losing the subscription also turns pregnancy mode off with a toast.
        AppSettings.setSubscriptionType(SubscriptionType.ACTIVE)
        AppSettings.setPregnancyMode(true)
        val controller = MainScreen.launch()
        ShadowLooper.idleMainLooper()
        assertEquals(SubscriptionType.NONE, AppSettings.subscriptionType)
        assertFalse(AppSettings.isPregnancyMode())
        assertEquals("Pregnancy mode is now off.", ShadowToast.getTextOfLatestToast())

        // With a yearly subscription now in the store, pause then resume queries again and
        // restores ACTIVE.
        store.subscriptions = listOf(purchase("subscription_yearly"))
        controller.pause().resume()
        ShadowLooper.idleMainLooper()
        assertEquals(SubscriptionType.ACTIVE, AppSettings.subscriptionType)
    }

    @Test
    fun buyingTheYearlyPlanSetsTheSubscriptionUploadsTheAppInfoAndGoesHome() {
        val store = FakeStore()
        // The yearly sku's P2W trial is expected to read as 14 days free, that is two weeks of
        // seven days.
        store.skus = listOf(sku("subscription_monthly", "€4.99", 4_990_000, "P1W"), sku("subscription_yearly", "€47.88", 47_880_000, "P2W"))
        BillingManager.setListener(store)
        MainScreen.signUp()
        val activity = MainScreen.launch(tutorialSeen = false).get()
        val view = openFromHome(activity).requireView()
        ShadowLooper.idleMainLooper()
        assertEquals("€4.99", view.findViewById<TextView>(R.id.monthlyPriceText).text)
        assertEquals("€47.88", view.findViewById<TextView>(R.id.yearlyPriceText).text)
        assertEquals("14 days free", view.findViewById<TextView>(R.id.yearlyFreeText).text)

        view.findViewById<TextView>(R.id.subscribeButton).performClick()
        assertNotNull(store.launched)
        // This baseline count means the wait below looks only for an upload caused by this
        // purchase.
        val before = appInfoRequests("active")
        // Calls the purchase callback directly with an OK result, in place of a finished billing
        // flow.
        BillingManager.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            mutableListOf(purchase("subscription_yearly")))
        ShadowLooper.idleMainLooper()
        assertTrue(AppSettings.isPremium)
        assertNotNull(MainScreen.home(activity))
        // The upload happens in the background, so the test polls until the count rises past the
        // baseline.
        TestBackend.until { appInfoRequests("active") > before }
    }

    @Test
    fun boughtMoodsReachThePurchaseListener() {
        val store = FakeStore()
        // mood_pumpkin is answered for non-subscription queries; the listener is expected to
        // report pumpkin owned and frosty not.
        store.bought = listOf(purchase("mood_pumpkin"))
        BillingManager.setListener(store)
        var result: Pair<Boolean, Boolean>? = null
        SubscriptionViewModel().addPurchaseListener(object : SubscriptionViewModel.ResultListener {
            override fun onResult(hasPumpkin: Boolean, hasFrosty: Boolean) { result = hasPumpkin to hasFrosty }
        })
        ShadowLooper.idleMainLooper()
        assertEquals(true to false, result)
    }

    @Test
    fun rangeAwardsOpenOnlyWithAnActiveSubscription() {
        // Only the id rangeRover and the last argument carry values; available is expected to
        // follow the current subscription type rather than the one at construction.
        val award = Award("rangeRover", "", "", "", "", null, emptyList(), "", "", "", 0)
        AppSettings.setSubscriptionType(SubscriptionType.NONE)
        assertFalse(award.available)
        AppSettings.setSubscriptionType(SubscriptionType.ACTIVE)
        assertTrue(award.available)
    }
}
