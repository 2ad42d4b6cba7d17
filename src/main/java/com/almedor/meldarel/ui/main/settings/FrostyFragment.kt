/*
 * Runs the purchase screen for the FROSTY mood. Each time it resumes, it checks the billing
 * connection and any auto-renewing purchase it already has, then asks for product details and puts
 * the price on the buy button. A tap on the button starts the purchase. On success it applies the
 * mood to the settings, syncs them and watches a verification LiveData that drives the spinner and
 * the navigation back. The skuDetails field is written by the details callback and read by the
 * click handler. The binding is cleared when the view is destroyed, so the late callbacks check it
 * first.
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
import com.almedor.meldarel.databinding.FragmentFrostyBinding
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.Mood
import com.almedor.meldarel.repository.PurchaseRepository
import com.almedor.meldarel.ui.BaseFragment
import com.almedor.meldarel.util.BillingManager
import com.almedor.meldarel.util.ErrorReporter
import com.almedor.meldarel.util.Prefs
import com.almedor.meldarel.util.PurchaseStore
import app.bob.hide
import app.bob.show

class FrostyFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentFrostyBinding? = null
    /**
     * Throws if read while no view exists, so the asynchronous callbacks read _binding directly
     * instead.
     */
    private val binding get() = _binding!!
    /**
     * Stays null until the details query in onResume answers, and stays null if that answer holds
     * no product.
     */
    private var skuDetails: SkuDetails? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFrostyBinding.inflate(inflater, container, false)
        val view = binding.root

        binding.moodHeader.setMood(Mood.FROSTY)

        binding.backButton.setOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.buyButton.setOnClickListener {
            // A tap before details arrive, or after an empty answer, does nothing.
            skuDetails ?: return@setOnClickListener

            // The result comes back through exactly one of the three listener callbacks below.
            BillingManager.purchase(requireActivity(), skuDetails!!, object : BillingManager.PurchaseListener {
                override fun onPurchased(orderId: String, purchaseToken: String) {
                    // The mood goes into the settings right away, before verification reports
                    // anything.
                    PurchaseRepository.updateSettings(
                        PurchaseRepository.getSettings()
                            .withMood(Mood.FROSTY)
                    )

                    PurchaseRepository.syncSettings()

                    // Observed with viewLifecycleOwner, so updates stop once the view is
                    // destroyed. LOADING disables the button so a second purchase can't start.
                    // SUCCESS and ERROR both close the screen.
                    PurchaseRepository
                        .verifyPurchase(orderId, purchaseToken)
                        .observe(viewLifecycleOwner, object : Observer<DataWrapper<Void>> {
                            override fun onChanged(t: DataWrapper<Void>) {
                                when (t.status) {
                                    DataWrapper.Status.LOADING -> {
                                        binding.buyButton.isEnabled = false
                                        binding.loadingSpinner.show()
                                    }

                                    DataWrapper.Status.SUCCESS -> {
                                        // Reads the settings again, after the mood update above,
                                        // and stores them locally before closing.
                                        PurchaseStore.save(requireContext(), PurchaseRepository.getSettings())
                                        binding.loadingSpinner.hide()
                                        requireActivity().onBackPressed()
                                    }

                                    DataWrapper.Status.ERROR -> {
                                        binding.loadingSpinner.hide()
                                        // The text is whatever message the verification result
                                        // carries.
                                        Toast.makeText(
                                            context,
                                            t.message,
                                            Toast.LENGTH_LONG
                                        ).show()
                                        requireActivity().onBackPressed()
                                    }
                                }
                            }
                        })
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

                // A cancelled purchase leaves the screen as it was, and the button can be used
                // again.
                override fun onCancelled() {}
            })
        }

        // Set that user has shown this mood
        Prefs.settings.putBoolean("hasShownPurchasing" + Mood.FROSTY.name, true)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later callbacks see null here and return early instead of touching a dead view.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // change bar colour
        setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))

        // If fragment is shown but we don't have a BillingClient connected, just finish
        if (!BillingManager.isConnected()) {
            // When no connection exists, the user is told, the error is reported, a reconnect is
            // started and the screen closes, in that order.
            showMessage(
                message = "Could not connect to Google Play Store, please try again",
                title = null
            )
            ErrorReporter.report(
                ErrorReporter.ErrorCode.STORE_UNAVAILABLE,
                "Store connection not initialized"
            )
            // The reconnect only helps a later visit, because this screen still closes right
            // after.
            BillingManager.connect(requireActivity())
            requireActivity().onBackPressed()
            return
        }

        // If fragment is shown but user has an active purchase, just finish
        val autoRenewingLiveData =
            BillingManager.getAutoRenewing(BillingManager.Product.FROSTY)
        // Reads only the current value. If the LiveData has no value yet (null), the screen stays
        // open and goes on to the query.
        if (autoRenewingLiveData.value == true) {
            requireActivity().onBackPressed()
            return
        }

        // Runs on every resume, so the price is fetched again each time the screen comes back.
        BillingManager.querySkuDetails(
            BillingManager.Product.FROSTY,
            object : BillingManager.SkuDetailsListener {
                override fun onSkuDetails(skuDetails: List<SkuDetails>?) {
                    // Only the first entry is used. A null or empty list leaves the field null,
                    // and the button then reads "Buy".
                    this@FrostyFragment.skuDetails = skuDetails?.firstOrNull()
                    // The answer may come after the view is gone.
                    val binding = _binding ?: return
                    binding.loadingSpinner.hide()
                    // The "[price]" token in the string resource is replaced with the product's
                    // formatted price text.
                    binding.buyButton.text = if (
                        this@FrostyFragment.skuDetails != null
                    ) {
                        getString(R.string.purchase_buyButton)
                            .replace(
                                "[price]",
                                this@FrostyFragment.skuDetails!!.price
                            )
                    } else {
                        "Buy"
                    }
                    Log.d("IAP", "Frosty price: " + this@FrostyFragment.skuDetails?.price)
                }
            })
    }

    /**
     * On stop the bar goes back to colorPrimary, the same colour that onResume sets for this
     * screen.
     */
    override fun onStop() {
        super.onStop()

        // change bar color
        setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
    }
}
