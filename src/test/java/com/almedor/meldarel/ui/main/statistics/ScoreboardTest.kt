/*
 * Robolectric tests cover the scoreboard page at statistics index 3 and the percentage math of
 * HighScoreResponse. open waits until the layout is visible and today's score label is filled,
 * because both arrive after the page appears. The tests cover several things: the user's star
 * totals and the week's leaderboard, the page's toolbar after the activity is recreated, and a
 * failed refresh that keeps cached scores. The last test is plain arithmetic on HighScoreResponse
 * objects built in memory.
 */
package com.almedor.meldarel.ui.main.statistics

import android.view.View
import android.widget.TextView
import app.binding.ScoreboardFragmentBinding
import app.repository.BobRepository
import com.almedor.meldarel.R
import com.almedor.meldarel.TestBackend
import com.almedor.meldarel.model.HighScoreResponse
import com.almedor.meldarel.repository.BaseRepository
import com.almedor.meldarel.ui.MainScreen
import com.almedor.meldarel.ui.main.scoreboard.ScoreboardFragment
import com.almedor.meldarel.ui.main.scoreboard.UserStatisticsFragment
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ScoreboardTest {
    private fun open(): ScoreboardFragmentBinding {
        val page = StatisticsScreen.page<ScoreboardFragment>(StatisticsScreen.open(), 3)
        val binding = ScoreboardFragmentBinding.bind(page.requireView())
        TestBackend.until { binding.scoreboardLayout.visibility == View.VISIBLE && binding.todayScoreRow.scoreLabel.text.isNotEmpty() }
        return binding
    }

    @Test
    fun scoreboardShowsTheUsersStarsAndTheWeeksLeaderboard() {
        MainScreen.signUp()
        MainScreen.postGlucose(120.0, 130.0, 250.0)
        val board = open()
        assertEquals(listOf("2", "2", "2"), listOf(board.todayScoreRow, board.thisWeekScoreRow, board.allTimeScoreRow).map { it.scoreLabel.text.toString() })
        assertEquals("2", board.recordsAllTimeView.leftRecord.recordScoreTv.text.toString())
        assertEquals("1", board.streaksView.leftRecord.recordScoreTv.text.toString())
        // One leaderboard row per day from Monday through today; Joda counts Monday as 1, so on a
        // Wednesday 3 - 1 + 1 gives 3 rows, and today is the last, at index 2.
        val days = DateTime.now().dayOfWeek - DateTimeConstants.MONDAY + 1
        assertEquals(days, board.leaderboard.childCount)
        val today = board.leaderboard.getChildAt(days - 1)
        assertEquals("Ann", today.findViewById<TextView>(R.id.leaderboard_name_tv).text)
        assertEquals("2", today.findViewById<TextView>(R.id.leaderboard_score_tv).text)
    }

    @Test
    fun thePageKeepsTheHostsToolbarWhenTheActivityIsRecreated() {
        MainScreen.signUp()
        val controller = MainScreen.launch()
        StatisticsScreen.page<ScoreboardFragment>(StatisticsScreen.open(controller.get()), 3)
        // recreate builds a new activity, so the host is fetched again from controller.get();
        // references from before the recreate belong to the old activity.
        controller.recreate()
        val page = StatisticsScreen.page<ScoreboardFragment>(StatisticsScreen.shown(controller.get()) as UserStatisticsFragment, 3)
        assertEquals(View.GONE, ScoreboardFragmentBinding.bind(page.requireView()).toolbar.visibility)
    }

    @Test
    fun aFailedRefreshShowsTheErrorAndKeepsTheCachedScores() {
        MainScreen.signUp()
        MainScreen.postGlucose(120.0)
        // The score is fetched once while the server is reachable, so a cached value exists before
        // the failure.
        TestBackend.await(BobRepository.fetchHighScore())
        // Points the server URL property at port 1 on the loopback address and refreshes
        // BaseRepository, so the next fetch fails to connect.
        System.setProperty("meldarel.serverUrl", "http://127.0.0.1:1/")
        BaseRepository.refresh()
        try {
            // The dialog count taken before opening means only a dialog shown by this refresh
            // satisfies the wait.
            val dialogs = ShadowDialog.getShownDialogs().size
            val board = open()
            TestBackend.until { ShadowDialog.getShownDialogs().size > dialogs }
            assertEquals("1", board.todayScoreRow.scoreLabel.text.toString())
        } finally {
            // TestBackend.connect restores the working server even when the test fails.
            TestBackend.connect()
        }
    }

    @Test
    fun inRangeSharesAndTheirChanges() {
        // Only the today, todayMax and yesterday values vary between cases; the other fields stay
        // empty.
        fun score(today: Int, todayMax: Int, yesterday: Int) = HighScoreResponse(null, null, 0, today, today, todayMax, yesterday, yesterday,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, emptyList())
        // Today counts against the slots so far, yesterday against a whole day (288).
        assertEquals(0.5, score(72, 144, 144).getCurrentDayInRangePercentage()!!, 1e-9)
        // Yesterday's 144 of 288 is also 0.5, so the change from yesterday is 0.0.
        assertEquals(0.0, score(72, 144, 144).getInRangeChangePercentageFromYesterday()!!, 1e-9)
        // A yesterday value of 0 gives no change at all, and the result is null rather than a
        // division by zero.
        assertNull(score(72, 144, 0).getInRangeChangePercentageFromYesterday())
        assertNull(score(0, 0, 0).getCurrentDayInRangePercentage())
        assertNull(score(0, 0, 0).getAllInRangePercentage())
    }
}
