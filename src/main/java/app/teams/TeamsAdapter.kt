/*
 * Shows a user's teams in a RecyclerView, followed by a Create row and a Join row. submitTeams
 * wraps each team, appends the two button items and hands the list to ListAdapter, which diffs it
 * with DIFF_CALLBACK. getItemViewType turns each item into a view type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it and routes clicks to onSelected,
 * onCreate or onJoin.
 */
package app.teams

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.almedor.meldarel.R
import com.almedor.meldarel.model.SGV
import com.almedor.meldarel.model.Team
import com.almedor.meldarel.model.TeamMember

class TeamsAdapter(
    private val context: Context,
    private val onSelected: (Team) -> Unit,
    private val onCreate: () -> Unit,
    private val onJoin: () -> Unit
) :
    ListAdapter<TeamsAdapter.TeamListItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * View types are 1 for teams, 2 for Create and 3 for Join; getItemViewType() and
     * onCreateViewHolder() must stay in step.
     */
    sealed class TeamListItem {
        /**
         * Equality goes through Team's equals; the two button items compare only by title.
         */
        data class TeamItem(val team: Team) : TeamListItem()
        data class JoinItem(val title: String) : TeamListItem()
        data class CreateItem(val title: String) : TeamListItem()
    }

    companion object {
        /**
         * Stateless and kept in the companion, so all adapter instances share it.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<TeamListItem> = object : DiffUtil.ItemCallback<TeamListItem>() {
            // Items are equal
            override fun areContentsTheSame(oldItem: TeamListItem, newItem: TeamListItem): Boolean {
                return oldItem == newItem
            }

            // Items refer to the same team
            override fun areItemsTheSame(oldItem: TeamListItem, newItem: TeamListItem): Boolean {
                // Any pair involving a button row is never the same item, so the Create and Join
                // rows count as removed and re-inserted on each diff.
                return if(oldItem is TeamListItem.TeamItem && newItem is TeamListItem.TeamItem) {
                    // Matching on id lets a team whose fields changed be updated in place;
                    // areContentsTheSame then decides whether it is rebound.
                    oldItem.team.id == newItem.team.id
                } else false
            }
        }
    }

    /**
     * Has seven icon slots, so at most the first seven members get an icon.
     */
    internal class TeamViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val nameView: TextView
        val membersView: TextView
        val icon1: ImageView
        val icon2: ImageView
        val icon3: ImageView
        val icon4: ImageView
        val icon5: ImageView
        val icon6: ImageView
        val icon7: ImageView

        init {
            nameView = v.findViewById(R.id.name)
            membersView = v.findViewById(R.id.members)
            icon1 = v.findViewById(R.id.icon1)
            icon2 = v.findViewById(R.id.icon2)
            icon3 = v.findViewById(R.id.icon3)
            icon4 = v.findViewById(R.id.icon4)
            icon5 = v.findViewById(R.id.icon5)
            icon6 = v.findViewById(R.id.icon6)
            icon7 = v.findViewById(R.id.icon7)
        }
    }

    internal class ButtonViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val nameView: TextView

        init {
            nameView = v.findViewById(R.id.name)
        }

        fun setName(name: String) {
            nameView.text = name
        }
    }

    // View type of the item at the given position
    override fun getItemViewType(position: Int): Int {
        // These codes must match the viewType check in onCreateViewHolder().
        val item = getItem(position)

        // This when is an expression over a sealed class, so a new TeamListItem subclass will not
        // compile until it gets a code here.
        return when(item) {
            is TeamListItem.CreateItem -> 2
            is TeamListItem.JoinItem -> 3
            is TeamListItem.TeamItem -> 1
        }
    }

    private fun memberFirstName(p: TeamMember): CharSequence {
        return p.firstname
    }

    /**
     * Every slot is set on each bind because holders are recycled; hiding with GONE clears a
     * previous team's icon and leaves no gap when a team has fewer than seven members.
     */
    private fun bindMemberIcon(iconView: ImageView, member: TeamMember?) {
        if (member != null) {
            iconView.visibility = View.VISIBLE
            val sgv: SGV = member.SGV
            iconView.setImageResource(sgv.faceImageResource)
            // Needs each icon view to have a background drawable to tint.
            iconView.background.setTint(ContextCompat.getColor(context, sgv.color))
        } else {
            iconView.visibility = View.GONE
        }
    }

    // Binds the item at the given position to the holder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(val item = getItem(position)) {
            is TeamListItem.CreateItem -> {
                // This cast holds only because onCreateViewHolder() gives every type other than 1 a
                // ButtonViewHolder.
                val view = holder as ButtonViewHolder

                // Both button rows show their title after "+ ", for example "+ Create".
                view.setName("+ ${item.title}")

                // Setting the listener on every bind replaces the one left from the holder's
                // previous item.
                holder.itemView.setOnClickListener {
                    onCreate()
                }
            }

            is TeamListItem.JoinItem -> {
                val view = holder as ButtonViewHolder

                view.setName("+ ${item.title}")

                holder.itemView.setOnClickListener {
                    onJoin()
                }
            }

            is TeamListItem.TeamItem -> {
                val view = holder as TeamViewHolder

                val team = item.team

                view.nameView.text = team.name
                // First names joined with ", ", for example "A, B"; this line lists every member,
                // even past the seventh.
                view.membersView.text = team.members.joinToString(", ") { memberFirstName(it) }

                // Bind member icons
                bindMemberIcon(view.icon1, team.members.getOrNull(0))
                bindMemberIcon(view.icon2, team.members.getOrNull(1))
                bindMemberIcon(view.icon3, team.members.getOrNull(2))
                bindMemberIcon(view.icon4, team.members.getOrNull(3))
                bindMemberIcon(view.icon5, team.members.getOrNull(4))
                bindMemberIcon(view.icon6, team.members.getOrNull(5))
                bindMemberIcon(view.icon7, team.members.getOrNull(6))

                holder.itemView.setOnClickListener {
                    onSelected(team)
                }
            }
        }
    }

    // Creates the holder for the given view type
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Uses the parent's context for inflation, not the adapter's stored one.
        val v = LayoutInflater.from(parent.context)

        // Any type other than 1 gets a ButtonViewHolder, so types 2 and 3 share item_team_button.
        return if(viewType == 1) {
            val view = v.inflate(R.layout.item_team, parent, false)

            TeamViewHolder(view)
        } else {
            val view = v.inflate(R.layout.item_team_button, parent, false)

            ButtonViewHolder(view)
        }
    }

    fun submitTeams(teams: List<Team>) {
        val items: List<TeamListItem> = teams.map { TeamListItem.TeamItem(it) }

        val createTitle = context.getString(R.string.groups_createGroup_title)
        val joinTitle = context.getString(R.string.groups_joinGroup_title)

        // The buttons always come after the teams, so zero teams still gives a two-row list of
        // Create then Join.
        val list: List<TeamListItem> = items.plus(TeamListItem.CreateItem(createTitle)).plus(TeamListItem.JoinItem(joinTitle))

        // ListAdapter diffs against the current list off the main thread before the rows change.
        submitList(list)
    }
}
