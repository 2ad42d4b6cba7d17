/*
 * Robolectric tests cover the Awards page, which sits at index 2 of the statistics host, against
 * TestBackend's server. awardsGrid waits until the adapter holds four awards and the loading
 * spinner is gone. item then builds each cell straight from the adapter. One test follows an award
 * from the bottom-bar badge through its detail screen to the upload that marks it seen. Another
 * checks the locks that depend on AppSettings' subscription type. The last checks isUnseen on
 * Award objects built in memory.
 */
package com.almedor.meldarel.ui.main.statistics

import android.view.View
import android.widget.GridView
import android.widget.TextView
import app.repository.AppSettings
import com.almedor.meldarel.R
import com.almedor.meldarel.TestBackend
import com.almedor.meldarel.model.Award
import com.almedor.meldarel.model.SubscriptionType
import com.almedor.meldarel.ui.MainScreen
import com.almedor.meldarel.ui.main.awards.AwardFragment
import com.almedor.meldarel.ui.main.awards.AwardsAdapter
import com.almedor.meldarel.ui.main.awards.AwardsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AwardsTest {
    private fun awardsGrid(page: AwardsFragment): GridView {
        val grid = page.requireView().findViewById<GridView>(R.id.awards_layout)
        // Both conditions are needed: the count can reach four while the spinner still shows, and
        // views read before then may hold earlier data.
        TestBackend.until { grid.adapter.count == 4 && page.requireView().findViewById<View>(R.id.loading_spinner).visibility != View.VISIBLE }
        return grid
    }

    /**
     * Passing null as convertView makes the adapter inflate a fresh cell, so the test needs no
     * layout pass of the GridView.
     */
    private fun item(grid: GridView, position: Int) = grid.adapter.getView(position, null, grid)

    @Test
    fun awardOpensIsMarkedSeenAndTheBadgeDrops() {
        MainScreen.signUp()
        MainScreen.postGlucose(120.0, 130.0)
        val activity = MainScreen.launch().get()
        // The test expects the two posted readings to earn one award, shown as 1 on the statistics
        // item of the bottom bar.
        TestBackend.until { activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).getBadge(R.id.userStatisticsFragment)?.number == 1 }
        var host = StatisticsScreen.open(activity)
        assertEquals(listOf("Daily", "Trends", "Awards", "Scoreboard"), (0..3).map { StatisticsScreen.tabTitle(host, it) })
        TestBackend.until { StatisticsScreen.awardsBadge(host) == "1" }

        val grid = awardsGrid(StatisticsScreen.page(host, 2))
        val first = item(grid, 0)
        assertEquals("First star", first.findViewById<TextView>(R.id.title).text)
        assertEquals("Won 1 time", first.findViewById<TextView>(R.id.badge).text)
        assertEquals("You earned your first star!", first.findViewById<TextView>(R.id.description).text)
        // Opening the award shows AwardFragment and is expected to upload an awards request that
        // names firstStar.
        first.performClick()
        TestBackend.until { StatisticsScreen.shown(activity) is AwardFragment }
        val detail = StatisticsScreen.shown(activity)!!.requireView()
        assertEquals("You earned your first star!", detail.findViewById<TextView>(R.id.title).text)
        TestBackend.until { TestBackend.server.requests.any { it.startsWith("POST /api/v5/user/awards") && it.contains("firstStar") } }

        activity.onBackPressed()
        host = StatisticsScreen.open(activity)
        // After returning, the test waits for every award in the live data to be seen and for
        // awardsBadge to return null, meaning the tab badge is hidden.
        TestBackend.until { AppSettings.awardsLiveData.value?.data?.none { it.isUnseen } == true }
        TestBackend.until { StatisticsScreen.awardsBadge(host) == null }
    }

    @Test
    fun rangeAwardsAreLockedWithoutASubscriptionAndOpenTheSubscriptionScreen() {
        MainScreen.signUp()
        val activity = MainScreen.launch().get()
        var grid = awardsGrid(StatisticsScreen.page(StatisticsScreen.open(activity), 2))
        val locked = (0 until 4).map { item(grid, it).findViewById<View>(R.id.lockIcon).visibility == View.VISIBLE }
        // Only the first award is open without a subscription; clicking the locked award at index
        // 1 navigates to the subscription screen.
        assertEquals(listOf(false, true, true, true), locked)
        item(grid, 1).performClick()
        assertEquals(R.id.subscriptionFragment, MainScreen.navController(activity).currentDestination!!.id)

        AppSettings.setSubscriptionType(SubscriptionType.ACTIVE)
        activity.onBackPressed()
        grid = awardsGrid(StatisticsScreen.page(StatisticsScreen.open(activity), 2))
        assertTrue((grid.adapter as AwardsAdapter).items.all { it.available })
        // The subscription type is reset to NONE for later tests.
        AppSettings.setSubscriptionType(SubscriptionType.NONE)
    }

    @Test
    fun anAwardIsUnseenWhenWonAndNotViewedSinceItsLastWin() {
        // Builds a firstStar award with the given win count, last win and last view.
        fun award(times: Int?, awarded: DateTime?, viewed: DateTime?) =
            Award("firstStar", "", "", "", "", null, emptyList(), "", "", "", 1).apply { timesAwarded = times; lastAwarded = awarded; lastViewed = viewed }
        val now = DateTime.now()
        // Trace: never won is not unseen; won once and never viewed is unseen; won now but viewed
        // a day earlier is unseen; viewed at the same instant as the last win counts as seen.
        assertFalse(award(null, null, null).isUnseen)
        assertTrue(award(1, now, null).isUnseen)
        assertTrue(award(2, now, now.minusDays(1)).isUnseen)
        assertFalse(award(2, now, now).isUnseen)
    }
}
