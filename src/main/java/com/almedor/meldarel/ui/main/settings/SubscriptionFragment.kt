/*
 * Shows a two-plan subscription screen, loads the plan prices from the billing store and starts a
 * purchase for the plan the user picked. `onCreateView` wires the views and click handlers.
 * `onResume` then checks that the store is connected and asks whether a subscription already
 * exists. If one does, the purchase controls are hidden; if not, `SkuLoadCallback` fills
 * `monthlyDetails`, `yearlyDetails` and the price texts. Subscribing sends the details chosen by
 * `selectedPlan` to the billing flow, whose `PurchaseCallback` records an active subscription and
 * moves to the main screen. All of these read the view through `binding`, which exists only
 * between `onCreateView` and `onDestroyView`.
 */
package com.almedor.meldarel.ui.main.settings

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import app.ui.base.AppActionsFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.almedor.meldarel.R
import com.almedor.meldarel.model.AppInfoBody
import com.almedor.meldarel.model.DiabetesType
import com.almedor.meldarel.model.Mood
import com.almedor.meldarel.model.SubscriptionType
import app.binding.SubscriptionFragmentBinding
import java.util.TimeZone
import java.util.regex.Pattern
import org.joda.time.DateTime
import app.repository.AppSettings
import app.bob.Analytics
import app.bob.Analytics.AnalyticsEvent
import app.bob.BillingManager
import app.bob.fadeIn
import app.bob.hide
import app.bob.setVisible
import app.bob.show

class SubscriptionFragment : AppActionsFragment() {

    companion object {
        /**
         * Holds the fragment and reaches its views through `binding`, so each callback expects the
         * fragment's view to still exist when the billing result arrives.
         */
        private class PurchaseCallback(private val fragment: SubscriptionFragment) : BillingManager.PurchaseCallback {
            override fun onPurchase(orderId: String?, purchaseToken: String) {
                // The device's current time zone id, the current time and the active subscription
                // value are sent together as the app info. The subscription type is also stored
                // locally before the upload.
                val tz = TimeZone.getDefault().id
                val body = AppInfoBody(tz, DateTime.now(), SubscriptionType.ACTIVE.value)
                AppSettings.subscriptionType = SubscriptionType.ACTIVE
                AppSettings.uploadAppInfo(body)
                Analytics.initialize(fragment.requireContext())
                // The button stays disabled after a successful purchase, while `onError` and
                // `onCancel` re-enable it so the user can try again.
                fragment.binding.subscribeButton.isEnabled = false
                fragment.binding.loadingSpinner.hide()
                val navController = fragment.findNavController()
                // Navigating with an action id only works from the destination that defines it.
                // The check skips navigation when the user has already left this screen.
                if (navController.currentDestination?.id == R.id.subscriptionFragment) {
                    navController.navigate(R.id.action_subscriptionFragment_to_mainFragment)
                }
            }

            override fun onError(errorMessage: String?) {
                fragment.binding.subscribeButton.isEnabled = true
                fragment.binding.loadingSpinner.hide()
                // A null or empty message shows no toast, and only the button and spinner are
                // reset.
                if (!errorMessage.isNullOrEmpty())
                    Toast.makeText(fragment.context, errorMessage, Toast.LENGTH_LONG).show()
            }

            override fun onCancel() {
                fragment.binding.subscribeButton.isEnabled = true
                fragment.binding.loadingSpinner.hide()
            }
        }

        private class SkuLoadCallback(private val fragment: SubscriptionFragment) : BillingManager.SkuDetailsCallback {
            override fun onSkuDetails(skus: List<SkuDetails>?) {
                try {
                    // Either lookup is null when the list is null or lacks that product, and
                    // `onSubscribeClick` refuses to run until both are set.
                    fragment.monthlyDetails = skus?.firstOrNull { it.sku == BillingManager.Sku.MONTHLY_SUB.sku }
                    fragment.yearlyDetails = skus?.firstOrNull { it.sku == BillingManager.Sku.YEARLY_SUB.sku }

                    fragment.binding.monthlyPriceText.text = fragment.monthlyDetails?.price
                    fragment.binding.yearlyPriceText.text = fragment.yearlyDetails?.price

                    fragment.yearlyDetails?.let {
                        // Integer division runs first, then the conversion from micros. For
                        // example, 59 990 000 micros / 12 = 4 999 166, which becomes 4.999166 and
                        // is formatted as "5.00".
                        val perMonthValue = (it.priceAmountMicros / 12).toDouble() / 1_000_000
                        val formattedPerMonth = String.format("%.2f", perMonthValue) + " " + it.priceCurrencyCode
                        fragment.binding.perMonthText.text = "Only $formattedPerMonth/month"
                    }

                    // A missing or null trial period gives 0, so the text then shows zero days.
                    val monthlyTrial = fragment.parseTrialDays(fragment.monthlyDetails?.freeTrialPeriod)
                    val yearlyTrial = fragment.parseTrialDays(fragment.yearlyDetails?.freeTrialPeriod)

                    val daysFormat = fragment.getString(R.string.subscription_freeTrial_days_format)
                    // The "[length]" placeholder in the string resource is replaced by the day
                    // count.
                    fragment.binding.monthlyFreeText.text = daysFormat.replace("[length]", monthlyTrial.toString())
                    fragment.binding.yearlyFreeText.text = daysFormat.replace("[length]", yearlyTrial.toString())

                    fragment.binding.loadingSpinner.hide()
                } catch (exception: Exception) {
                    if (exception is NullPointerException) {
                        Analytics.log(AnalyticsEvent.APP_EXCEPTION, "NPE on subscription binding")
                        exception.printStackTrace()
                    } else exception.printStackTrace()
                }
            }
        }

        /**
         * Supplies the argument bundle that `NavArgsLazy` parses on first access. It throws
         * `IllegalStateException` if the fragment was created without arguments.
         */
        private class ArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
            override fun invoke(): Bundle {
                return fragment.arguments ?: throw IllegalStateException("Fragment " + fragment + " has null arguments")
            }
        }
    }

    /**
     * Set in `onCreateView` and cleared in `onDestroyView`. The `binding` getter throws
     * NullPointerException if it is read outside that window.
     */
    private var _binding: SubscriptionFragmentBinding? = null
    private val binding: SubscriptionFragmentBinding
        get() = _binding!!

    private var monthlyDetails: SkuDetails? = null
    private var yearlyDetails: SkuDetails? = null
    /**
     * The yearly plan is selected by default, matching no tap on either plan button.
     */
    private var selectedPlan = BillingManager.Sku.YEARLY_SUB
    /**
     * Parsed lazily from the fragment arguments on first read and then reused; `fromMain` decides
     * back-button visibility and the early jump to main in `onResume`.
     */
    private val viewModel: SubscriptionFragmentArgs by NavArgsLazy(SubscriptionFragmentArgs::class, ArgumentsProvider(this))
    /**
     * Anchored at the start and made of optional year, week and day parts, each captured twice:
     * once with its letter and once as the bare number.
     */
    private val durationPattern = "^P((\\d+)Y)?((\\d+)W)?((\\d+)D)?"

    private fun showPage2(v: View) {
        // Hides the `page2Content` block and fades in the `page3Content` block; `showPage3` does
        // the reverse.
        binding.page2Content.hide()
        binding.page3Content.fadeIn()
    }

    private fun onPregnancyModeOff(v: View) {
        // The confirmation dialog appears only when pregnancy mode was on, but navigation to the
        // main screen happens in both cases.
        if (AppSettings.isPregnancyMode()) {
            AppSettings.setPregnancyMode(false)
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.settings_pregnancyMode_turnedOff)
                .setPositiveButton(R.string.common_ok, ::onDialogOk)
                .setCancelable(false)
                .show()
        }
        findNavController().navigate(R.id.mainFragment)
    }

    private fun onDialogOk(dialog: DialogInterface, index: Int) {
    }

    private fun showPage3(v: View) {
        binding.page2Content.fadeIn()
        binding.page3Content.hide()
    }

    /**
     * Highlights the monthly card and greys the yearly one, and it turns the per-month banner grey
     * with white text. Both colours are resolved once in `onCreateView`.
     */
    private fun selectMonthly(primaryColor: Int, grayColor: Int, v: View) {
        selectedPlan = BillingManager.Sku.MONTHLY_SUB
        binding.monthlyButton.setBackgroundResource(R.drawable.rounded_borders)
        binding.monthlyTitle.setTextColor(primaryColor)
        binding.monthlyPriceText.setTextColor(primaryColor)
        binding.yearlyButton.setBackgroundResource(R.drawable.rounded_borders_gray)
        binding.yearlyTitle.setTextColor(grayColor)
        binding.yearlyPriceText.setTextColor(grayColor)
        binding.perMonthText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
        binding.perMonthBg.setBackgroundResource(R.drawable.rounded_bottom_corners_gray)
    }

    private fun selectYearly(primaryColor: Int, grayColor: Int, v: View) {
        selectedPlan = BillingManager.Sku.YEARLY_SUB
        binding.yearlyButton.setBackgroundResource(R.drawable.rounded_borders)
        binding.yearlyTitle.setTextColor(primaryColor)
        binding.yearlyPriceText.setTextColor(primaryColor)
        // With the yearly plan selected, the per-month banner gets the blue background and
        // primary-coloured text.
        binding.perMonthBg.setBackgroundResource(R.drawable.rounded_bottom_corners_blue)
        binding.perMonthText.setTextColor(primaryColor)
        binding.monthlyButton.setBackgroundResource(R.drawable.rounded_borders_gray)
        binding.monthlyTitle.setTextColor(grayColor)
        binding.monthlyPriceText.setTextColor(grayColor)
    }

    private fun onSubscribeClick(v: View) {
        // Does nothing until `SkuLoadCallback` has found both plans, so a tap during loading or
        // after a failed load is ignored.
        if (monthlyDetails == null || yearlyDetails == null) return
        // The button is disabled and the spinner shown until `PurchaseCallback` reports success,
        // error or cancel.
        binding.subscribeButton.isEnabled = false
        binding.loadingSpinner.show()
        val details = if (selectedPlan == BillingManager.Sku.YEARLY_SUB)
            yearlyDetails else monthlyDetails
        BillingManager.launchBillingFlow(
            requireActivity(), details!!, PurchaseCallback(this)
        )
    }

    /**
     * Pads the back button by the system bar height so it sits below the status bar. The insets
     * are returned unconsumed so other views still receive them.
     */
    private fun applyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        binding.backButton.updatePadding(top = systemBars.top)
        return insets
    }

    private fun onBackClick(v: View) {
        requireActivity().onBackPressed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SubscriptionFragmentBinding.inflate(inflater, container, false)
        val view = binding.root

        // This row is visible only when the diabetes type read from `AppSettings.LoginMethod` is
        // gestational.
        binding.happyMomRow.setVisible(
            DiabetesType.asDiabetesType(AppSettings.LoginMethod.value).isGestational()
        )
        binding.bobFace.setMood(Mood.HAPPY)
        binding.bobFace.setGuidelineBegin(0)

        // When the screen is reached from main, no back button is shown or wired.
        if (viewModel.fromMain) binding.backButton.hide()
        else {
            binding.backButton.show()
            binding.backButton.setOnClickListener(::onBackClick)
        }

        binding.page2ContinueButton.setOnClickListener(::showPage2)
        binding.page2CloseButton.setOnClickListener(::onPregnancyModeOff)
        binding.page3BackButton.setOnClickListener(::showPage3)

        val primaryColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        val grayColor = ContextCompat.getColor(requireContext(), R.color.gray)

        binding.monthlyButton.setOnClickListener { selectMonthly(primaryColor, grayColor, it) }
        binding.yearlyButton.setOnClickListener { selectYearly(primaryColor, grayColor, it) }
        binding.subscribeButton.setOnClickListener(::onSubscribeClick)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // Sums the years, weeks and days of an ISO 8601 period such as "P1W" into days.
    fun parseTrialDays(value: String?): Int {
        // Only one match is possible because of the leading "^", so the loop runs at most once.
        // For example, "P1W" sets groups 3 and 4, which adds 1 × 7 = 7 days.
        if (value == null) return 0
        var days = 0
        val pattern = Pattern.compile(durationPattern)
        val matcher = pattern.matcher(value)
        while (matcher.find()) {
            if (matcher.group(1) != null) days += matcher.group(2).toInt() * 365
            if (matcher.group(3) != null) days += matcher.group(4).toInt() * 7
            if (matcher.group(5) != null) days += matcher.group(6).toInt()
        }
        return days
    }

    override fun onResume() {
        super.onResume()
        // The method goes on with the store checks after this navigation; nothing returns here.
        if (viewModel.fromMain && AppSettings.tutorialCompleted) {
            val navController = findNavController()
            if (navController.currentDestination?.id == R.id.subscriptionFragment)
                navController.navigate(R.id.action_subscriptionFragment_to_mainFragment)
        }
        // If the store is not connected, the user gets a dialog, the event is logged and the
        // store-unavailable handling runs. No queries are made in that case.
        if (!BillingManager.isReady()) {
            binding.loadingSpinner.hide()
            showDialog(
                null, getString(R.string.subscription_playStore_failedConnection)
            )
            Analytics.log(AnalyticsEvent.STORE_UNAVAILABLE, "Store connection not initialized")
            BillingManager.showStoreUnavailable(requireActivity())
            return
        }
        // This runs on every resume, so prices are queried again each time the screen returns
        // without an existing subscription.
        BillingManager.querySubscription(object : BillingManager.SubscriptionCallback {
            override fun onResult(hasSubscription: Boolean) {
                if (hasSubscription) {
                    binding.monthlyButton.hide()
                    binding.yearlyButton.hide()
                    binding.subscribeButton.hide()
                    binding.loadingSpinner.hide()
                } else {
                    BillingManager.querySkuDetails(
                        listOf(BillingManager.Sku.MONTHLY_SUB, BillingManager.Sku.YEARLY_SUB),
                        BillingClient.SkuType.SUBS,
                        SkuLoadCallback(this@SubscriptionFragment)
                    )
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(view, ::applyInsets)
    }

}
