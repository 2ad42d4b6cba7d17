/*
 * Shows a full-screen purchase offer for the FROSTY mood: it draws that mood's chart, loads the
 * product's price each time it resumes, and starts a purchase from the buy button. The buy handler
 * relies on the SkuDetails that onResume loads, so taps before those details arrive do nothing.
 * After a successful purchase it adds the mood to the settings, persists them and records the
 * mood's feature flag if there is one. It then watches the purchase status and either restarts
 * MainActivity or shows an error and closes. Creating the view also marks this mood's offer as
 * shown in Prefs.
 */
package com.almedor.meldarel.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.SkuDetails
import com.almedor.meldarel.R
import com.almedor.meldarel.databinding.NewModeBinding
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.FeatureFlagObject
import com.almedor.meldarel.model.Mood
import com.almedor.meldarel.repository.PurchaseRepository
import com.almedor.meldarel.ui.MainActivity
import com.almedor.meldarel.utils.BillingManager
import com.almedor.meldarel.utils.DimensionUtils
import com.almedor.meldarel.utils.ErrorReporter
import com.almedor.meldarel.utils.PurchaseStore
import com.almedor.meldarel.utils.Prefs
import app.bob.hide
import app.bob.show

class NewModeDialogFragment : DialogFragment() {

    private val mood: Mood = Mood.FROSTY
    /**
     * Non-null access to _binding; throws if read before onCreateView sets it or after onDestroy
     * clears it.
     */
    private val binding: NewModeBinding get() = _binding!!
    /**
     * Read from mood once, at construction; a null value makes onResume close the dialog instead
     * of querying prices.
     */
    private val productId = mood.productId
    private var _binding: NewModeBinding? = null
    /**
     * Set by the SKU query in onResume; stays null until that query answers, or if it returns no
     * items.
     */
    private var skuDetails: SkuDetails? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = NewModeBinding.inflate(inflater, container, false)
        val root: View = binding.root

        binding.chart.mood = mood
        // Only the first margin is converted from dp to pixels; the remaining values are passed
        // unchanged.
        binding.chart.setChartMargins(
                DimensionUtils.dpToPx(30).toInt(),
                10, 9,
                2.8f
        )
        binding.chart.refresh()

        binding.closeButton.setOnClickListener { requireActivity().onBackPressed() }
        binding.buyButton.setOnClickListener {
            // Taps are ignored until onResume's query has produced details, so a purchase is never
            // started without a product.
            if (skuDetails == null) {
                return@setOnClickListener
            }
            val activity = requireActivity()
            BillingManager.purchase(
                    activity, skuDetails!!,
                    object : BillingManager.PurchaseListener {
                        override fun onPurchaseSuccess(orderId: String, purchaseToken: String) {
                            ErrorReporter.report(
                                    ErrorReporter.ErrorCode.PURCHASE_FROM_AD,
                                    "New mode purchased from ad"
                            )

                            // The in-memory settings are updated first so that the persist call
                            // below writes a copy that already includes this mood.
                            PurchaseRepository.updateSettings(
                                    PurchaseRepository.currentSettings().withMood(mood)
                            )
                            PurchaseStore.persistSettings(
                                    requireContext(),
                                    PurchaseRepository.currentSettings()
                            )

                            // Does nothing when the mood has no feature flag.
                            recordFeatureFlag(orderId, purchaseToken)

                            // The observer is registered against viewLifecycleOwner, which ties it
                            // to the dialog's view lifecycle rather than the fragment's.
                            PurchaseRepository.purchaseStatus().observe(
                                    viewLifecycleOwner
                            ) { wrapper ->
                                when (wrapper.status) {
                                    DataWrapper.Status.LOADING -> {
                                        // Disabling the button blocks further purchase taps while
                                        // the status is loading.
                                        binding.buyButton.isEnabled = false
                                        binding.loadingSpinner.show()
                                    }
                                    DataWrapper.Status.SUCCESS -> {
                                        binding.loadingSpinner.hide()

                                        // Opens a new MainActivity and then finishes the hosting
                                        // activity, so the user continues in MainActivity.
                                        startActivity(
                                                Intent(this@NewModeDialogFragment.activity, MainActivity::class.java)
                                        )
                                        this@NewModeDialogFragment.activity?.finish()
                                    }
                                    DataWrapper.Status.ERROR -> {
                                        binding.loadingSpinner.hide()
                                        Toast.makeText(
                                                context,
                                                wrapper.message,
                                                Toast.LENGTH_LONG
                                        ).show()

                                        // After the error toast, the dialog is left through the
                                        // back action.
                                        requireActivity().onBackPressed()
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }

                        override fun onPurchaseError(message: String?) {
                            // A null or empty message shows no toast, and the dialog stays open
                            // for another try.
                            if (!message.isNullOrEmpty()) {
                                Toast.makeText(
                                        this@NewModeDialogFragment.activity,
                                        message,
                                        Toast.LENGTH_LONG
                                ).show()
                            }
                        }

                        override fun onPurchaseCancelled() {
                            // no-op
                        }
                    })
        }

        // Runs on every view creation, before any purchase; for FROSTY the key is
        // hasShownPurchasingFROSTY.
        Prefs.setBoolean("hasShownPurchasing" + mood.name, true)

        return root
    }

    private fun recordFeatureFlag(orderId: String, purchaseToken: String) {
        // Returns without saving when the mood has no flag; otherwise the flag id is saved
        // together with the order id and purchase token.
        val featureFlag = mood.featureFlagEnabled ?: return
        val flagObject = FeatureFlagObject(featureFlag.id, orderId, purchaseToken)

        PurchaseRepository.saveFeatureFlag(flagObject)
    }

    override fun onDestroy() {
        super.onDestroy()

        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Without a product id there is nothing to sell, so the dialog backs out before any
        // billing call.
        if (productId == null) {
            requireActivity().onBackPressed()
            return
        }

        // Queried on every resume, so returning to the dialog reloads skuDetails and the displayed
        // price.
        BillingManager.loadSkuDetails(
                productId,
                object : BillingManager.SkuDetailsListener {
                    override fun onSkuDetailsLoaded(detailsList: List<SkuDetails>?) {
                        // Only the first item is used; a null or empty list leaves skuDetails
                        // null, so buy taps keep being ignored.
                        skuDetails = detailsList?.firstOrNull()

                        binding.loadingSpinner.hide()
                        // With details, the [price] placeholder in the string resource is replaced
                        // by the store price; otherwise the fixed label Buy is shown.
                        binding.buyButton.text = if (skuDetails != null) getString(
                                R.string.purchase_buyButton
                        ).replace(
                                "[price]", skuDetails!!.price
                        ) else "Buy"
                    }
                }
        )
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // dialog is null when the fragment is not shown as a dialog; otherwise its window is
        // stretched to fill the screen.
        if (dialog != null) {
            dialog.window!!.setLayout(MATCH_PARENT, MATCH_PARENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
