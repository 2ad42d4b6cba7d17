/*
 * Builds the groups tab as a pager whose pages come from TeamsPagerAdapter, chosen by whether chat
 * is enabled, and links a tab strip to it.
 */
package com.almedor.meldarel.ui.main.teams

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.GroupsContainerFragmentBinding
import app.bob.setVisible
import app.repository.AppSettings
import app.teams.TeamsPagerAdapter
import com.almedor.meldarel.R

/**
 * The groups tab: Chat and My groups pages when chat is enabled for the user, else My groups
 * alone (tabs hidden).
 */
class GroupsContainerFragment : Fragment() {
    private var _binding: GroupsContainerFragmentBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = GroupsContainerFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.groupsContainerToolbar.title = getString(R.string.menu_groups)
        // A bottom-bar destination: nothing to go back to.
        binding.groupsContainerToolbar.navigationIcon = null

        // Chat availability is read once per view creation, and childFragmentManager ties the page
        // fragments to this fragment's lifetime.
        val adapter = TeamsPagerAdapter(requireContext(), AppSettings.isChatEnabled(), childFragmentManager)
        binding.tabLayoutViewPager.adapter = adapter
        // Tab titles and selection follow the adapter's pages.
        binding.tabLayout.setupWithViewPager(binding.tabLayoutViewPager)
        // The tab strip shows only when there are at least two pages to switch between.
        binding.tabLayout.setVisible(adapter.count > 1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
