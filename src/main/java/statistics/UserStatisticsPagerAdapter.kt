/*
 * Creates the four statistics pages on demand. FragmentPagerAdapter calls getItem only for
 * positions whose fragment the manager does not already hold, and keeps the ones it creates. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
 */
package statistics

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.almedor.meldarel.ui.main.awards.AwardsFragment
import com.almedor.meldarel.ui.main.ralnenex.NovoStatisticsFragment
import com.almedor.meldarel.ui.main.scoreboard.ScoreboardFragment
import com.almedor.meldarel.ui.main.scoreboard.TrendsFragment

/** The statistics tab's pages, in the order of the host's tab titles: daily, trends, awards, scoreboard. */
class UserStatisticsPagerAdapter(private val context: Context, fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = 4

    /**
     * Positions run from 0 to 3 because getCount returns 4; position 3 falls to else.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> NovoStatisticsFragment()
        1 -> TrendsFragment()
        2 -> AwardsFragment()
        else -> ScoreboardFragment(edgeToEdge = true)
    }
}
