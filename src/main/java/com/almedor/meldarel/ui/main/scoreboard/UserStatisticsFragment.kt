/*
 * Hosts the statistics screen: a toolbar and a tab strip bound to a view pager whose pages come
 * from UserStatisticsPagerAdapter. After the pager creates the tabs, setupTabs gives each one an
 * inflated badge_tab view carrying its title. Award state observed from AppSettings then updates
 * the badge on the third tab with the count of unseen awards. Tab touches are swallowed, so the
 * selected tab changes only through the pager.
 */
package com.almedor.meldarel.ui.main.scoreboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.binding.UserStatisticsFragmentBinding
import app.repository.AppSettings
import app.ui.base.AppActionsFragment
import com.google.android.material.tabs.TabLayout
import com.almedor.meldarel.R
import com.almedor.meldarel.model.Award
import com.almedor.meldarel.model.DataWrapper
import statistics.UserStatisticsPagerAdapter
import app.bob.setVisible

class UserStatisticsFragment : AppActionsFragment() {
    private var _binding: UserStatisticsFragmentBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = UserStatisticsFragmentBinding.inflate(inflater, container, false)
        val view = binding.root

        val toolbar = binding.userStatisticsToolbar
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.statistics_title)
        toolbar.setNavigationOnClickListener(::onBackClick)

        // The child fragment manager makes the pages children of this fragment, so they follow its
        // lifecycle.
        binding.tabLayoutViewPager.adapter = UserStatisticsPagerAdapter(requireContext(), childFragmentManager)
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so custom views must be
        // set after this call or they would be replaced.
        binding.tabLayout.setupWithViewPager(binding.tabLayoutViewPager)
        // Returning true consumes every touch, so tapping a tab does nothing.
        binding.tabLayout.setOnTouchListener { _, _ -> true }
        // Titles map to tabs by index; the tab receiving the third entry is the one
        // onAwardsUpdated puts a badge on.
        setupTabs(
            binding.tabLayout,
            listOf(
                getString(R.string.daily_title),
                getString(R.string.trends_title),
                getString(R.string.awards_title),
                getString(R.string.scoreboard_title)
            )
        )

        // Tied to the view lifecycle, so the observer is removed when the view is destroyed.
        AppSettings.awardsState().observe(viewLifecycleOwner, ::onAwardsUpdated)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(view, ::onApplyWindowInsets)
    }

    /**
     * LOADING and ERROR leave the badge as it was.
     */
    private fun onAwardsUpdated(dataWrapper: DataWrapper<List<Award>>) {
        when (dataWrapper.status) {
            DataWrapper.Status.LOADING, DataWrapper.Status.ERROR -> Unit
            DataWrapper.Status.SUCCESS -> {
                val bnd = _binding ?: return
                val awardsList = dataWrapper.data ?: return
                // For example, 3 unseen awards show the badge with "3", and 0 hides it.
                val unseenCount = awardsList.count { it.isUnseen }
                // The awards tab is the third one.
                val tab = bnd.tabLayout.getTabAt(2) ?: return
                val badge = tab.customView?.findViewById<TextView?>(R.id.tab_badge) ?: return
                badge.setVisible(unseenCount > 0)
                badge.text = unseenCount.toString()
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Only the top inset is padded; the bottom is left unpadded.
        view.updatePadding(top = systemInsets.top)
        return insets
    }

    fun setupTabs(tabLayout: TabLayout, titles: List<String>) {
        for (index in titles.indices) {
            // A title with no matching tab is skipped, because getTabAt returns null.
            tabLayout.getTabAt(index)?.customView = createTabView(titles[index])
        }
    }

    private fun createTabView(title: String?): View? {
        // Inflated without a parent, using the fragment's context.
        return LayoutInflater.from(this@UserStatisticsFragment.context)
            .inflate(R.layout.badge_tab, null)
            .apply { findViewById<TextView>(R.id.tab_title).text = title }
    }

    companion object
}
