/*
 * Shows the user's group teams in a list and routes taps to the team, create-team and join-team
 * screens. The view model comes from the activity, so its team list and selected team id are
 * shared with other screens of that activity. onViewCreated must set viewModel and adapter before
 * the observer can fire, and onResume relies on onViewCreated having run first. Team states are
 * observed on the view lifecycle, and updateState toggles the busy indicator. On success,
 * showGroups keeps only teams with isGroup and hands them to the adapter. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.almedor.meldarel.ui.main.teams

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.Team
import app.binding.TeamsFragmentBinding
import app.ui.base.AppActionsFragment
import app.teams.TeamsAdapter
import app.teams.TeamsViewModel
import app.bob.Analytics
import app.bob.hide
import app.bob.show

class TeamsFragment : AppActionsFragment() {

    lateinit var viewModel : TeamsViewModel

    lateinit var adapter: TeamsAdapter

    private var _binding: TeamsFragmentBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, because
     * _binding is null there.
     */
    private val binding get() = _binding!!

    companion object {

        /**
         * Only the team id is passed, under the key "team", so the destination must look the team
         * up by id.
         */
        @JvmStatic
        fun openTeam(fragment: TeamsFragment, team: Team) {
            fragment.findNavController()
                .navigate(
                    R.id.action_groupsContainerFragment_to_teamFragment,
                    bundleOf("team" to team.id)
                )
        }

        @JvmStatic
        fun openCreateTeam(fragment: TeamsFragment) {
            fragment.findNavController()
                .navigate(R.id.action_groupsContainerFragment_to_createTeamFragment)

        }


        @JvmStatic
        fun openJoinTeam(fragment: TeamsFragment, ) {
            fragment.findNavController()
                .navigate(R.id.action_groupsContainerFragment_to_joinTeamFragment)
        }


        /**
         * LOADING shows the indicator but leaves the list alone, so the previous items stay
         * visible while loading. ERROR shows a dialog with resource.message and then hides the
         * indicator.
         */
        @JvmStatic
        fun updateState(fragment: TeamsFragment, resource: DataWrapper<List<Team>>) {
            when (resource.status) {
                DataWrapper.Status.SUCCESS -> {
                    fragment.binding.busyIndicator.hide()
                    // resource.data may be null; showGroups then leaves the list unchanged.
                    fragment.showGroups(resource.data)
                }

                DataWrapper.Status.LOADING -> {
                    fragment.binding.busyIndicator.show()
                }

                DataWrapper.Status.ERROR -> {
                    fragment.showDialog(
                        fragment.getString(R.string.error),
                        resource.message
                    )
                    fragment.binding.busyIndicator.hide()
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = TeamsFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        Analytics.logScreen(Analytics.AnalyticsScreen.CLANS)

        // A team picked elsewhere is opened once and then cleared.
        if (this.viewModel.getSelectedTeamId() != null){
            // The id is cleared before navigating so that coming back here, which calls onResume
            // again, does not open the same team a second time.
            val teamId = this.viewModel.getSelectedTeamId()
            this.viewModel.setSelectedTeamId(null)

            findNavController()
                .navigate(
                    R.id.action_groupsContainerFragment_to_teamFragment,
                    bundleOf("team" to teamId)
                )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, not this fragment, so the same instance survives this view being
        // recreated.
        this.viewModel = ViewModelProvider(requireActivity()).get(TeamsViewModel::class.java)

        this.adapter = TeamsAdapter(
            requireContext(),
            { team -> openTeam(this, team) },
            { openCreateTeam(this) },
            { openJoinTeam(this) }
        )
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = this.adapter

        // Tied to viewLifecycleOwner so the observer is removed in step with the binding being
        // cleared in onDestroyView.
        this.viewModel.getTeams().observe(viewLifecycleOwner) { updateState(this, it) }

        this.viewModel.reset()
    }



    /**
     * Example: [A(isGroup=true), B(false), C(true)] submits [A, C]. An empty list submits an empty
     * list, and null submits nothing.
     */
    fun showGroups(teams: List<Team>?) {
        if (teams != null) {
            val groups = mutableListOf<Team>()

            for (team in teams) {
                if (team.isGroup) {
                    groups.add(team)
                }
            }

            adapter.submitTeams(groups)
        }
    }
}
