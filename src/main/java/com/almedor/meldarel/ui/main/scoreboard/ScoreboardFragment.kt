/*
 * Shows the user's score summary, personal records, streaks and a collapsible leaderboard, filled
 * from the high-score state observed on a ScoreboardViewModel. Each state update goes through
 * onUpdateHighScoreState, which either binds a HighScoreResponse through bindResponse or shows the
 * loading spinner. While loading or after an error, it falls back to the response cached on
 * BobRepository. The view binding exists only between onCreateView and onDestroyView, and every
 * bind step reads it. Whether the leaderboard is open or closed is kept only in its layout height,
 * which the panel click toggles while animating the arrow.
 */
package com.almedor.meldarel.ui.main.scoreboard

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import app.binding.ScoreboardFragmentBinding
import app.repository.BobRepository
import app.ui.base.AppActionsFragment
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.HighScoreEntry
import com.almedor.meldarel.model.HighScoreResponse
import statistics.ScoreboardViewModel
import app.bob.Analytics
import app.bob.formatGroupedInt
import app.bob.formatSignedPercent
import app.bob.hide

/**
 * When edgeToEdge is true the toolbar is hidden and no system-bar padding is applied, so the host
 * must handle the insets. It is kept in the arguments, which a recreated fragment gets back.
 */
class ScoreboardFragment(
    edgeToEdge: Boolean = false
) : AppActionsFragment() {
    init {
        arguments = bundleOf("edgeToEdge" to edgeToEdge)
    }

    /**
     * Reads the flag on every access; requireArguments does not fail here because init sets a
     * bundle.
     */
    private val edgeToEdge get() = requireArguments().getBoolean("edgeToEdge")
    private var _binding: ScoreboardFragmentBinding? = null
    /**
     * Throws if used outside the span from onCreateView to onDestroyView, where _binding is null.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: ScoreboardViewModel
    private val arrow get() = binding.expandIcon

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ScoreboardFragmentBinding.inflate(inflater, container, false)
        val view = binding.root

        val toolbar = binding.toolbar
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(::onBackClick)
        // The toolbar is still set as the support action bar even when it is hidden for
        // edge-to-edge.
        if (edgeToEdge) toolbar.hide()

        // The CHANGING type makes the container animate its own size changes, so the height switch
        // in toggleLeaderboard and the row replacement in populateLeaderboard are animated.
        binding.leaderboard.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        binding.collapsingPanel.setOnClickListener(::onExpandClick)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(Analytics.AnalyticsScreen.SCOREBOARD)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same ViewModel and its state come back after a
        // configuration change.
        viewModel = ViewModelProvider(this)[ScoreboardViewModel::class.java]
        // System-bar padding at top and bottom is set only when the fragment is not edge-to-edge.
        if (!edgeToEdge) ViewCompat.setOnApplyWindowInsetsListener(view, ::onApplyWindowInsets)
        // Observing with the view's lifecycle stops delivery after onDestroyView, so the handler
        // is not reached while the binding is null.
        viewModel.highScoreState.observe(viewLifecycleOwner, ::onUpdateHighScoreState)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onExpandClick(view: View) {
        toggleLeaderboard()
    }

    private fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.updatePadding(top = systemInsets.top, bottom = systemInsets.bottom)
        return insets
    }

    /**
     * LOADING and ERROR share the cache fallback: with a cached response the old content stays
     * shown, otherwise the spinner shows. SUCCESS with null data changes nothing, so the previous
     * display remains.
     */
    private fun onUpdateHighScoreState(dataWrapper: DataWrapper<HighScoreResponse>) {
        when (dataWrapper.status) {
            DataWrapper.Status.LOADING -> {
                if (BobRepository.highScore != null) {
                    bindResponse(BobRepository.highScore!!)
                    setContentVisible(true)
                } else {
                    setContentVisible(false)
                }
            }
            DataWrapper.Status.ERROR -> {
                // The dialog is shown even when cached content is then displayed beneath it.
                showDialog(getString(R.string.error), dataWrapper.message)
                if (BobRepository.highScore != null) {
                    bindResponse(BobRepository.highScore!!)
                    setContentVisible(true)
                } else {
                    setContentVisible(false)
                }
            }

            DataWrapper.Status.SUCCESS -> {
                dataWrapper.data?.let { response ->
                    bindResponse(response)
                    setContentVisible(true)
                }
            }
        }
    }

    /**
     * Every section is rebound from the same response, so cached and fresh data replace each other
     * as a whole.
     */
    private fun bindResponse(response: HighScoreResponse) {
        bindSummary(response)
        bindPersonalRecords(response)
        populateLeaderboard(response.highScores)
    }

    private fun bindSummary(response: HighScoreResponse) {
        binding.todayScoreRow.titleLabel.text = getString(R.string.scoreboard_score_today)
        // Missing counts become empty text via orEmpty; the percentage labels receive null, which
        // a TextView shows as empty.
        binding.todayScoreRow.scoreLabel.text = response.currentDay?.let { formatGroupedInt(it) }.orEmpty()
        binding.todayScoreRow.percentageLabel.text = response.getCurrentDayInRangePercentage()?.let { formatSignedPercent(it) }
        val todayChange = response.getInRangeChangePercentageFromYesterday()?.let { formatSignedPercent(it) }
        // The subtitle stays blank when the change getter returns null, meaning there is no figure
        // to compare against.
        binding.todayScoreRow.percentageSubtitleLabel.text = if (todayChange == null) {
            ""
        } else {
            getString(R.string.scoreboard_score_percentageChangeFromYesterday_format, todayChange)
        }

        binding.thisWeekScoreRow.titleLabel.text = getString(R.string.scoreboard_score_thisWeek)
        binding.thisWeekScoreRow.scoreLabel.text = response.thisWeek?.let { formatGroupedInt(it) }.orEmpty()
        binding.thisWeekScoreRow.percentageLabel.text = response.getThisWeekInRangePercentage()?.let { formatSignedPercent(it) }
        val weekChange = response.getInRangeChangePercentageFromLastWeek()?.let { formatSignedPercent(it) }
        binding.thisWeekScoreRow.percentageSubtitleLabel.text = if (weekChange == null) {
            ""
        } else {
            getString(R.string.scoreboard_score_percentageChangeFromPreviousWeek_format, weekChange)
        }

        binding.allTimeScoreRow.titleLabel.text = getString(R.string.scoreboard_score_allTime)
        binding.allTimeScoreRow.scoreLabel.text = response.all?.let { formatGroupedInt(it) }.orEmpty()
        binding.allTimeScoreRow.percentageLabel.text = response.getAllInRangePercentage()?.let { formatSignedPercent(it) }
        // The all-time row has no earlier period to compare against, so its subtitle is always
        // blank.
        binding.allTimeScoreRow.percentageSubtitleLabel.text =  ""
    }

    private fun bindPersonalRecords(response: HighScoreResponse) {
        binding.recordsAllTimeView.recordTitleTv.text =  getString(R.string.scoreboard_personalBest)
        binding.recordsAllTimeView.leftRecord.recordTitleTv.text =  getString(R.string.scoreboard_personalBest_day)
        binding.recordsAllTimeView.leftRecord.recordScoreTv.text = response.bestDay?.let { formatGroupedInt(it) }.orEmpty()
        // Dates use the time_dayFormat pattern string; a null date gives the label null text.
        binding.recordsAllTimeView.leftRecord.recordDateTv.text = response.bestDayDate?.toString(getString(R.string.time_dayFormat))
        binding.recordsAllTimeView.rightRecord.recordTitleTv.text =  getString(R.string.scoreboard_personalBest_week)
        binding.recordsAllTimeView.rightRecord.recordScoreTv.text = response.bestWeek?.let { formatGroupedInt(it) }.orEmpty()
        binding.recordsAllTimeView.rightRecord.recordDateTv.text = response.bestWeekDate?.toString(getString(R.string.time_dayFormat))

        binding.streaksView.recordTitleTv.text =  getString(R.string.scoreboard_longestStreaks)
        binding.streaksView.leftRecord.recordTitleTv.text =  getString(R.string.scoreboard_longestStreaks_current)
        binding.streaksView.leftRecord.recordScoreTv.text = response.currentStreak?.let { formatGroupedInt(it) }.orEmpty()
        // The current streak has no date, so the label is cleared rather than keeping text from an
        // earlier bind.
        binding.streaksView.leftRecord.recordDateTv.text = null
        binding.streaksView.rightRecord.recordTitleTv.text =  getString(R.string.scoreboard_longestStreaks_allTime)
        binding.streaksView.rightRecord.recordScoreTv.text = response.longestStreak?.let { formatGroupedInt(it) }.orEmpty()
        binding.streaksView.rightRecord.recordDateTv.text = response.longestStreakDate?.toString(getString(R.string.time_dayFormat))
    }

    private fun populateLeaderboard(entries: List<HighScoreEntry>) {
        val leaderboard = binding.leaderboard
        // Clearing first keeps rows from doubling when cached data and then fresh data are bound
        // in turn.
        leaderboard.removeAllViews()
        val inflater = LayoutInflater.from(activity)
        entries.forEachIndexed { index, entry ->
            val row = inflater.inflate(R.layout.scoreboard_leaderboard_row, null)
            // Positions are 1-based: the entry at index 0 is shown as "1.".
            row.findViewById<TextView>(R.id.leaderboard_position_tv).text = "${index + 1}."
            row.findViewById<TextView>(R.id.leaderboard_name_tv).text = entry.user
            row.findViewById<TextView>(R.id.leaderboard_day_tv).text = entry.getWeekDay()
            row.findViewById<TextView>(R.id.leaderboard_score_tv).text = entry.stars.toString()
            // The row was inflated with no parent, so addView gives it the container's default
            // layout params.
            leaderboard.addView(row)
        }
    }

    private fun animateArrow(arrow: ImageView, expand: Boolean) {
        // Rotates from the current angle to 90° when expanding or back to 0° when collapsing, over
        // 200 ms.
        if (expand) arrow.animate().rotation(90f).setDuration(200)
        else arrow.animate().rotation(0f).setDuration(200)
    }

    /**
     * Content and spinner are always opposite: exactly one of them is visible.
     */
    private fun setContentVisible(visible: Boolean) {
        binding.scoreboardLayout.visibility = if (visible) View.VISIBLE else View.GONE
        binding.loadingSpinner.visibility = if (visible) View.GONE else View.VISIBLE
    }

    private fun toggleLeaderboard() {
        // A collapsed leaderboard is recognized by a laid-out height of 0, so no separate flag is
        // kept. For example, height 0 sets WRAP_CONTENT, hides the border and turns the arrow to
        // 90°, while any other height sets 0 and reverses both.
        val expanding = binding.leaderboard.height == 0
        val layoutParams = binding.leaderboard.layoutParams
        layoutParams.height =
            if (expanding) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        // Reassigning layoutParams requests a new layout, and the CHANGING transition enabled in
        // onCreateView animates the resize.
        binding.leaderboard.layoutParams = layoutParams
        binding.collapsingPanelBorder.visibility = if (expanding) View.GONE else View.VISIBLE
        animateArrow(arrow, expanding)
    }

    companion object
}
