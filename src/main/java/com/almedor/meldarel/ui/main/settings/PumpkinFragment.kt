/*
 * Runs the purchase screen for the PUMPKIN mood. It has the same flow as the other mood screen: on
 * resume it checks the billing connection and any auto-renewing purchase, then queries product
 * details to label the buy button. The click handler starts the purchase, applies the mood to the
 * settings, starts a sync and observes verification to drive the spinner and navigation. The
 * skuDetails field links the details callback to the click handler. The nullable binding guards
 * the callbacks that arrive after the view is gone. The status bar turns orange while the screen
 * is resumed and goes back to the primary colour when it stops.
 */
package com.almedor.meldarel.ui.main.settings

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.android.billingclient.api.SkuDetails
import com.almedor.meldarel.R
import com.almedor.meldarel.databinding.FragmentPumpkinBinding
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.Mood
import com.almedor.meldarel.repository.PurchaseRepository
import com.almedor.meldarel.ui.BaseFragment
import com.almedor.meldarel.util.BillingManager
import app.bob.hide
import app.bob.show

class PumpkinFragment : BaseFragment() {

    /**
     * Holds the view between onCreateView and onDestroyView; null outside that window.
     */
    private var _binding: FragmentPumpkinBinding? = null
    /**
     * Throws if no view exists, which is why the details callback reads _binding instead.
     */
    private val binding get() = _binding!!
    /**
     * Filled by the details callback in onResume. While it is null, taps on the buy button are
     * ignored.
     */
    private var skuDetails: SkuDetails? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPumpkinBinding.inflate(inflater, container, false)
        val view = binding.root

        binding.moodHeader.setMood(Mood.PUMPKIN)

        binding.backButton.setOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.buyButton.setOnClickListener {
            // Guards against a tap before details arrive or after an empty answer.
            skuDetails ?: return@setOnClickListener
            BillingManager.purchase(
                requireActivity(),
                skuDetails!!,
                object : BillingManager.PurchaseListener {
                    override fun onPurchased(orderId: String, purchaseToken: String) {
                        // change to pumpkin
                        PurchaseRepository.updateSettings(
                            PurchaseRepository.getSettings()
                                .withMood(Mood.PUMPKIN)
                        )

                        // The sync is started first, then verification is observed inside the let
                        // block.
                        PurchaseRepository
                            .syncSettings()
                            .let { liveData ->
                                PurchaseRepository
                                    .verifyPurchase(orderId, purchaseToken)
                                    .observe(viewLifecycleOwner, object : Observer<DataWrapper<Void>> {
                                        override fun onChanged(it: DataWrapper<Void>) {
                                            when (it.status) {
                                                // Disabling the button prevents a second purchase
                                                // while verification runs.
                                                DataWrapper.Status.LOADING -> {
                                                    binding.buyButton.isEnabled = false
                                                    binding.loadingSpinner.show()
                                                }

                                                // Success only hides the spinner and closes the
                                                // screen; it saves nothing locally here.
                                                DataWrapper.Status.SUCCESS -> {
                                                    binding.loadingSpinner.hide()
                                                    requireActivity().onBackPressed()
                                                }

                                                // The error text comes from the verification result,
                                                // and the screen still closes afterwards.
                                                DataWrapper.Status.ERROR -> {
                                                    binding.loadingSpinner.hide()
                                                    Toast.makeText(
                                                        context,
                                                        it.message,
                                                        Toast.LENGTH_LONG
                                                    ).show()
                                                    requireActivity().onBackPressed()
                                                }
                                            }
                                        }
                                    })
                            }
                    }

                    override fun onError(message: String?) {
                        // A null or empty message shows no toast.
                        if (message != null && message.isNotEmpty())
                            Toast.makeText(
                                activity,
                                message,
                                Toast.LENGTH_LONG
                            ).show()
                    }

                    // Cancelling leaves the button usable for another try.
                    override fun onCancelled() {}
                })
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Late callbacks find null and return before touching the view.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // change bar colour
        setBarColor(ContextCompat.getColor(requireContext(), R.color.pumpkinOrange))

        // If fragment is shown but we don't have a BillingClient connected, just finish
        if (!BillingManager.isConnected()) {
            // With no connection, the user is told, a reconnect starts and the screen closes.
            // Unlike the other mood screen, no error is reported.
            showMessage(
                message = "Could not connect to Google Play Store, please try again",
                title = null
            )
            BillingManager.connect(requireActivity())
            requireActivity().onBackPressed()
            return
        }

        // If fragment is shown but user has an active purchase, just finish
        val autoRenewingLiveData =
            BillingManager.getAutoRenewing(BillingManager.Product.PUMPKIN)
        // Only the current value counts. A null value, with nothing loaded yet, lets the screen
        // continue to the query.
        if (autoRenewingLiveData.value == true) {
            requireActivity().onBackPressed()
            return
        }

        // Runs on every resume, so the label is refreshed each time the screen returns.
        BillingManager.querySkuDetails(
            BillingManager.Product.PUMPKIN,
            object : BillingManager.SkuDetailsListener {
                override fun onSkuDetails(skuDetails: List<SkuDetails>?) {
                    // Only the first product is kept. A null or empty list leaves the field null.
                    this@PumpkinFragment.skuDetails = skuDetails?.firstOrNull()
                    // The answer may come after the view is gone.
                    val binding = _binding ?: return
                    // For a price text P, the label becomes "Buy for P". With no details it stays
                    // "Buy". The spinner is left as it is here.
                    binding.buyButton.text = if (
                        this@PumpkinFragment.skuDetails != null
                    ) {
                        "Buy for " + this@PumpkinFragment.skuDetails!!.price
                    } else {
                        "Buy"
                    }
                    Log.d("IAP", "Pumpkin price: " + this@PumpkinFragment.skuDetails?.price)
                }
            })
    }

    override fun onStop() {
        super.onStop()

        // change bar color
        setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
    }
}
