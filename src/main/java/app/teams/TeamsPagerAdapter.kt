package app.teams

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.almedor.meldarel.R
import com.almedor.meldarel.ui.main.teams.TeamsFragment
import ui.chats.ChatsFragment

/**
 * hasChat sets the page count and shifts what position 0 holds; getCount(), getPageTitle() and
 * getItem() must agree on it.
 */
class TeamsPagerAdapter(val context: Context, val hasChat: Boolean, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    // Number of pages
    override fun getCount(): Int {
        return if (hasChat) 2 else 1
    }

    // Title of the page at the given position
    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            // With chat, page 0 is chat and page 1 is teams; without chat, the only page is teams.
            0 -> context.getString(if (hasChat) R.string.chat_title else R.string.groups_myGroups_title)
            1 -> context.getString(R.string.groups_myGroups_title)
            else -> throw Exception("No fragment found")
        }
    }

    // Fragment of the page at the given position
    override fun getItem(position: Int): Fragment {
        return when (position) {
            // Positions at or past the page count throw.
            0 -> if (hasChat) ChatsFragment() else TeamsFragment()
            1 -> TeamsFragment()
            else -> throw Exception("No fragment found")
        }
    }
}
