package com.almedor.meldarel.ui.main.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.Purchase
import app.repository.AppSettings
import com.almedor.meldarel.model.DataWrapper
import app.bob.BillingManager

class SubscriptionViewModel : ViewModel() {

    interface ResultListener {
        fun onResult(hasPumpkin: Boolean, hasFrosty: Boolean)
    }

    private class PurchaseCheckCallback(
        private val listener: ResultListener
    ) : BillingManager.PurchasesCallback {
        override fun onPurchasesChecked(purchases: List<Purchase>) {
            val hasPumpkin = purchases.any { it.skus.contains(BillingManager.Sku.PUMPKIN.sku) }
            val hasFrosty = purchases.any { it.skus.contains(BillingManager.Sku.FROSTY.sku) }
            listener.onResult(hasPumpkin, hasFrosty)
        }
    }

    fun addPurchaseListener(listener: ResultListener) {
        BillingManager.checkPurchases(PurchaseCheckCallback(listener))
    }

    val accountState: LiveData<DataWrapper<Any?>>
        get() = AppSettings.tokenLiveData
}
