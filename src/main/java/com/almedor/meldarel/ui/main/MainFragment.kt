/*
 * Drives the home screen from BobRepository's Bob data state. onViewCreated observes that state.
 * onResume registers the pen-read receiver and asks for a full refresh. Each successful result
 * redraws the face, value, trend, stars and chart, then queues a current-data refresh after the
 * CGM interval. onPause unregisters the receiver and drops any queued refresh, so timed refreshes
 * only run while the screen is resumed. The action menu's buttons close the menu before opening an
 * entry dialog, and the fragment also serves as the star chart's listener and the tutorial pages'
 * next listener.
 */
package com.almedor.meldarel.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import app.binding.MainFragmentBinding
import app.bob.Analytics
import app.bob.DateFormatter
import app.bob.DeviceInfo
import app.bob.Messages
import app.bob.StepsRepository
import app.bob.hide
import app.bob.makeInvisible
import app.bob.setVisible
import app.bob.show
import app.meldarel.ralnenex.models.DoseLog
import app.repository.AppSettings
import app.repository.BobRepository
import app.ui.base.AppActionsFragment
import com.almedor.meldarel.R
import com.almedor.meldarel.model.BobData
import com.almedor.meldarel.model.CGMType
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.ManualGlucoseMode
import com.almedor.meldarel.model.RalneNex
import com.github.mikephil.charting.data.Entry

/**
 * The home screen: Bob's face and message for the latest glucose value, its trend and prediction,
 * today's stars and the star chart; the action menu for adding data; the tutorial until it has
 * been seen once. Refreshes on resume and then at the data's CGM interval.
 */
class MainFragment : AppActionsFragment(), StarChart.StarChartListener, TutorialPageView.NextListener {

    companion object {
        /**
         * Action of the pen-read broadcast. The receiver below listens only for this action, and
         * only between onResume and onPause.
         */
        const val PEN_READ_RESULT = "app.meldarel.ralnenex.pen_read_result"
        /**
         * Intent extras of that broadcast: a parcelled DoseLog on success, or a message string
         * when no log came back.
         */
        const val EXTRA_DOSE_LOG = "app.meldarel.dose_log"
        const val EXTRA_DOSE_LOG_ERROR = "app.meldarel.dose_log_error"
    }

    /**
     * Assigned in onCreateView and set back to null in onDestroyView, so the fragment holds no
     * view tree between views.
     */
    private var _binding: MainFragmentBinding? = null
    /** Valid only between onCreateView and onDestroyView. */
    private val binding get() = _binding!!

    /**
     * Bound to the main looper, so the delayed refresh runs on the UI thread. The same handler is
     * cleared in onPause and before every reschedule in showData.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance is kept so that removeCallbacks cancels exactly the refresh that
     * showData posted.
     */
    private val currentDataRefresh = Runnable { BobRepository.refreshCurrentData() }

    /** The pen read by RalneNexService: its doses open the insulin-dose screen. */
    private val penReadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra gives null and takes the error branch. The dialog then shows
            // whatever the error extra holds, which is null if that extra is absent too.
            val doseLog = intent.getParcelableExtra<DoseLog>(EXTRA_DOSE_LOG)
            if (doseLog != null) {
                findNavController().navigate(MainFragmentDirections.toInsulinDoseFragment(doseLog))
            } else {
                showDialog(getString(R.string.error), intent.getStringExtra(EXTRA_DOSE_LOG_ERROR))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MainFragmentBinding.inflate(inflater, container, false)

        // The value and its trend arrows take Bob's colour.
        binding.bobFace.setListener { color ->
            binding.sgvValueText.setTextColor(color)
            binding.sgvTrendIcon.setColorFilter(color)
            binding.sgvDoubleUpIcon.setColorFilter(color)
            binding.sgvDoubleDownIcon.setColorFilter(color)
        }
        // The fragment receives the chart's callbacks: onEntrySelected, onMarkerTapped and
        // scrollButtonVisibilyChanged.
        binding.starChart.setListener(this)
        // Jumps the chart back to its latest entry and hides the button. The chart shows the
        // button again through scrollButtonVisibilyChanged.
        binding.scrollButton.setOnClickListener {
            binding.starChart.scrollToLast(true)
            binding.scrollButton.hide()
        }
        binding.settingsIcon.setOnClickListener { findNavController().navigate(R.id.settingsFragment) }
        binding.starIcon.setOnClickListener { findNavController().navigate(R.id.userStatisticsFragment) }

        binding.addGlucoseButton.setOnClickListener {
            // Every menu action closes the menu before navigating, so the menu is not open when
            // the user comes back.
            binding.actionMenu.collapse()
            findNavController().navigate(MainFragmentDirections.toManualGlucoseDialogFragment(ManualGlucoseMode.NEW))
        }
        binding.addWeightButton.setOnClickListener {
            binding.actionMenu.collapse()
            // Uses the same "numberOfDays" key that AddWeightDialogFragmentArgs.fromBundle reads,
            // and 7 equals its default.
            findNavController().navigate(R.id.addWeightDialogFragment, bundleOf("numberOfDays" to 7))
        }
        binding.addBloodPressureButton.setOnClickListener {
            binding.actionMenu.collapse()
            findNavController().navigate(R.id.addBloodPressureDialogFragment, bundleOf("numberOfDays" to 7))
        }
        binding.addOtherDataButton.setOnClickListener {
            binding.actionMenu.collapse()
            findNavController().navigate(R.id.dataEntryDialogFragment)
            Analytics.trackAddOtherData(requireContext())
        }
        binding.addInsulinDoseButton.setOnClickListener {
            binding.actionMenu.collapse()
            chooseInsulinType()
        }
        // Activity is the step count from Health Connect, once its sync is on.
        binding.activityButton.setVisible(AppSettings.isStepsSyncEnabled())
        binding.activityButton.setOnClickListener {
            binding.actionMenu.collapse()
            StepsRepository.syncSteps(requireContext(), viewLifecycleOwner)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.userNameText.text = AppSettings.LoginMethod.getUserName()
        // Observed with the view's lifecycle, so updates stop before onDestroyView nulls the
        // binding that showState writes to.
        BobRepository.getBobDataState().observe(viewLifecycleOwner) { showState(it) }
        // Checked on every view creation. The tutorial keeps coming back until its last page sets
        // tutorialCompleted.
        if (!AppSettings.tutorialCompleted) showTutorial()
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter(PEN_READ_RESULT)
        // From API 33 (TIRAMISU) a receiver registered at runtime must declare whether it is
        // exported. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(penReadReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireContext().registerReceiver(penReadReceiver, filter)
        }
        // Refreshing on every resume also restarts the timed refresh. A SUCCESS result reaches
        // showData, which posts the next current-data refresh.
        BobRepository.refreshAll()
    }

    override fun onPause() {
        // Mirrors the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay paired.
        requireContext().unregisterReceiver(penReadReceiver)
        // Stops the timed refresh while the screen is paused. refreshAll in onResume leads to a
        // new one being posted.
        handler.removeCallbacks(currentDataRefresh)
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun showState(state: DataWrapper<BobData>) {
        // The spinner follows LOADING only, so both SUCCESS and ERROR hide it.
        binding.loadingSpinner.setVisible(state.status == DataWrapper.Status.LOADING)
        when (state.status) {
            DataWrapper.Status.SUCCESS -> showData(state.data)
            // An expired session signs out once the dialog is closed.
            DataWrapper.Status.ERROR -> showDialog(getString(R.string.error), state.message, state.expiredToken)
            // LOADING leaves the last shown data on screen.
            DataWrapper.Status.LOADING -> {}
        }
    }

    /** No data (no glucose yet) leaves Bob as he is and hides the value. */
    private fun showData(data: BobData?) {
        // Null data hides the value block and clears the message, but leaves the face, stars and
        // chart as they were.
        if (data == null) {
            binding.sgvLayout.makeInvisible()
            binding.message.text = ""
            return
        }
        val sgv = data.getSGV()
        binding.bobFace.setValuation(sgv)
        binding.sgvLayout.show()
        binding.sgvValueText.text = sgv.toString()
        // Any unit setting other than the exact string "mg/dl" shows the mmol/L label.
        binding.sgvUnitText.setText(if (AppSettings.glucoseUnit == "mg/dl") R.string.unit_mgDl else R.string.unit_mmolL)
        binding.sgvTimeText.text = DateFormatter.formatTimeAgo(context, data.sgvTimestamp)
        showTrend(data.trend)
        // The message is picked from the same value and trend shown above it.
        binding.message.text = Messages.getMessage(sgv, data.trend)

        val prediction = data.currentPrediction
        binding.predictionText.setVisible(prediction != null)
        if (prediction != null) {
            // The format receives the minutes ahead and the predicted value as text.
            binding.predictionText.text = getString(R.string.bob_prediction_format, prediction.intervalMinutes, prediction.predictionSgv.toString())
        }

        binding.scoreText.text = data.starCount.toString()
        // The score reads as count over target. A count of 3 with target 5 shows "3" next to "/5".
        binding.scoreGoalText.text = "/" + AppSettings.getStarTarget().target

        // The sensor makers ask for their name next to their data.
        val cgm = AppSettings.CgmSource.current()
        // Only these two sources get the attribution line. Every other source hides it.
        val attribution = cgm == CGMType.DEXCOM_OAUTH2 || cgm == CGMType.FREESTYLE_LIBRE
        binding.cgmAttributionText.setVisible(attribution)
        if (attribution) binding.cgmAttributionText.text = getString(R.string.bob_cgmAttribution_format, getString(cgm.getDisplayName()))

        // The chart is replaced only when at least one timeline item has primary CGM data not
        // marked missing. Otherwise it keeps its previous data.
        if (data.timelineItems.any { it.primaryCGMData?.missing == false }) binding.starChart.setData(data)

        // Any pending refresh is dropped first, so repeated results never stack several timers.
        handler.removeCallbacks(currentDataRefresh)
        val interval = data.cgmInterval
        // The interval is in minutes, so 5 posts the refresh 300,000 ms later. The isResumed check
        // keeps a result that arrives after onPause from posting a refresh that onPause can no
        // longer cancel.
        if (interval != null && interval > 0 && isResumed) handler.postDelayed(currentDataRefresh, interval * 60_000L)
    }

    /**
     * Trend 1 (rising fast) to 7 (falling fast): the arrow (drawn pointing right) turns from up
     * to down; 1 and 7 add a second arrow. Without a trend no arrow shows.
     */
    fun showTrend(trend: Int?) {
        // Null, 0, 8 and any other value outside 1..7 hide the whole trend container.
        val known = trend != null && trend in 1..7
        binding.sgvTrendIconContainer.setVisible(known)
        if (!known) return
        // Angle by index trend - 1: trend 3 gives -45 degrees, halfway up, and 4 gives 0, flat.
        // Trends 1 and 2 both point straight up and differ only by the double arrow.
        binding.sgvTrendIcon.rotation = listOf(-90f, -90f, -45f, 0f, 45f, 90f, 90f)[trend!! - 1]
        binding.sgvDoubleUpIcon.setVisible(trend == 1)
        binding.sgvDoubleDownIcon.setVisible(trend == 7)
    }

    /** Fast- or long-acting, then the insulin dialog for that type. */
    private fun chooseInsulinType() {
        // The enum's order is reversed, so its last entry is listed first. The click handler
        // indexes this same list with which, so labels and types stay aligned.
        val types = RalneNex.InsulinType.entries.reversed()
        // insulin_menu_item is the row layout, and each row shows the type's localised name.
        val adapter = ArrayAdapter(requireContext(), R.layout.insulin_menu_item, types.map { it.getName(requireContext()) })
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.dataInput_insulin_info_title)
            .setAdapter(adapter) { _, which ->
                findNavController().navigate(R.id.enterInsulinDialogFragment, bundleOf("insulinType" to types[which].type))
            }
            .show()
    }

    private fun showTutorial() {
        val pager = binding.tutorialViewPager
        val adapter = TutorialPagerAdapter(requireContext(), DeviceInfo.dpToPx(56).toInt(), this,
            AppSettings.isRalneNexEnabled(), AppSettings.isHappyMomEnabled())
        pager.adapter = adapter
        // The last page is blank: reaching it ends the tutorial.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // adapter.count - 1 is the blank final page. Reaching it by swipe or by onNext
                // marks the tutorial done, so onViewCreated will not show it again.
                if (position == adapter.count - 1) {
                    AppSettings.tutorialCompleted = true
                    binding.tutorialViewPager.hide()
                    binding.tutorialPageIndicator.hide()
                }
            }
        })
        binding.tutorialPageIndicator.setViewPager(pager)
        // The pager and its indicator are shown together here and hidden together on the last
        // page.
        pager.show()
        binding.tutorialPageIndicator.show()
    }

    override fun onNext() {
        // Moves forward one page. From the next-to-last page this lands on the blank one, and the
        // listener in showTutorial then ends the tutorial.
        binding.tutorialViewPager.currentItem = binding.tutorialViewPager.currentItem + 1
    }

    /**
     * Selecting a chart entry does nothing on this screen.
     */
    override fun onEntrySelected(entry: Entry?) {}

    /** The marker of the latest entry, while it shows its edit icon: edit that glucose entry. */
    override fun onMarkerTapped() {
        // Only the mode is passed; no entry travels with the action.
        findNavController().navigate(MainFragmentDirections.toManualGlucoseDialogFragment(ManualGlucoseMode.EDIT))
    }

    override fun scrollButtonVisibilyChanged(visible: Boolean, left: Boolean) {
        // Only visible is used. The single scroll button serves either side.
        binding.scrollButton.setVisible(visible)
    }
}
