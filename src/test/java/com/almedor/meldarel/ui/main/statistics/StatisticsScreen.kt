/*
 * StatisticsScreen drives the statistics tab for the tests. open selects the tab in the bottom bar
 * and waits until UserStatisticsFragment is the current navigation destination. page sets the tab
 * pager's current item, waits until the matching fragment is resumed, and returns it cast to the
 * type the caller asks for. shown reads the current destination from the nav host. tabTitle and
 * awardsBadge read the custom view of a tab.
 */
package com.almedor.meldarel.ui.main.statistics

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.binding.UserStatisticsFragmentBinding
import com.almedor.meldarel.R
import com.almedor.meldarel.TestBackend
import com.almedor.meldarel.ui.MainActivity
import com.almedor.meldarel.ui.MainScreen
import com.almedor.meldarel.ui.main.scoreboard.UserStatisticsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/** The statistics tab of the signed-in app, reached through the bottom bar. */
object StatisticsScreen {
    /**
     * The default argument launches a new activity, so calls without an activity start the app
     * again.
     */
    fun open(activity: MainActivity = MainScreen.launch().get()): UserStatisticsFragment {
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.userStatisticsFragment
        TestBackend.until { shown(activity) is UserStatisticsFragment }
        return shown(activity) as UserStatisticsFragment
    }

    fun shown(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment

    fun binding(host: UserStatisticsFragment) = UserStatisticsFragmentBinding.bind(host.requireView())

    /** The page at [position], made current. */
    fun <T : Fragment> page(host: UserStatisticsFragment, position: Int): T {
        // Setting the item alone is not enough; the page fragment is created and resumed later,
        // which is why the wait follows.
        binding(host).tabLayoutViewPager.currentItem = position
        TestBackend.until { pageAt(host, position)?.isResumed == true }
        // The cast to T is unchecked, so a wrong type parameter fails only where the caller uses
        // the result.
        @Suppress("UNCHECKED_CAST")
        return pageAt(host, position) as T
    }

    private fun pageAt(host: UserStatisticsFragment, position: Int) =
        host.childFragmentManager.fragments.firstOrNull { it.tag?.endsWith(":$position") == true }

    fun tabTitle(host: UserStatisticsFragment, index: Int) =
        binding(host).tabLayout.getTabAt(index)!!.customView!!.findViewById<TextView>(R.id.tab_title).text.toString()

    /** The awards tab's badge text, or null when it is hidden. */
    fun awardsBadge(host: UserStatisticsFragment): String? =
        binding(host).tabLayout.getTabAt(2)!!.customView!!.findViewById<TextView>(R.id.tab_badge)
            .takeIf { it.visibility == View.VISIBLE }?.text?.toString()
}
