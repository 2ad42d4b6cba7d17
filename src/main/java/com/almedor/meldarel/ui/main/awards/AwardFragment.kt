/*
 * Displays one award that arrives as a JSON navigation argument. The award is parsed, then the
 * toolbar title, animation and texts are chosen by whether it has been awarded, and the win count
 * and last-awarded date are filled in only for awarded ones. Opening an unseen award asks a
 * fragment-scoped AwardsViewModel to mark it seen, and a successful result makes that view model
 * refresh. The binding exists only between onCreateView and onDestroyView, so every view access
 * goes through requireBinding inside that window.
 */
package com.almedor.meldarel.ui.main.awards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.binding.AwardFragmentBinding
import app.bob.Analytics
import app.bob.hide
import app.bob.show
import app.ui.base.AppActionsFragment
import com.almedor.meldarel.R
import com.almedor.meldarel.model.Award
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.repository.BaseRepository
import common.AwardFragmentArgs
import common.AwardsViewModel
import common.LottieAssets
import org.joda.time.format.DateTimeFormat

class AwardFragment: AppActionsFragment() {

    private val args: AwardFragmentArgs by navArgs()
    private var binding: AwardFragmentBinding? = null
    /**
     * Throws IllegalStateException if read outside the view's lifetime, for example from a
     * callback that runs after onDestroyView.
     */
    private val requireBinding: AwardFragmentBinding
        get() = checkNotNull(binding)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = AwardFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the inflated views be released while the fragment itself may
        // still be kept on the back stack.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(Analytics.AnalyticsScreen.AWARD)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment's own store, so it is a separate instance from the one
        // AwardsFragment holds.
        val viewModel = ViewModelProvider(this)[AwardsViewModel::class.java]

        val toolbar = requireBinding.toolbar
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { navigateBack(this, it) }

        // The Gson instance comes from the same BaseRepository.createGson() call that
        // AwardsAdapter uses to serialise the award, so parsing and serialising share one
        // configuration.
        val award = BaseRepository.createGson().fromJson(args.awardJson, Award::class.java)
        val localResources = AwardText.forId(award.id)
        toolbar.title = getString(localResources.titleRes)

        // An awarded item plays its reward animation, while an unawarded one shows only its
        // thumbnail animation.
        val animationName = if (award.hasBeenAwarded) award.lottieReward else award.lottieThumbnail
        requireBinding.animation.setAnimation(LottieAssets.resolve(animationName))
        requireBinding.title.text = getString(if (award.hasBeenAwarded) localResources.awardedTextRes else localResources.unawardedTextRes)

        if (award.hasBeenAwarded) {
            requireBinding.wins.show()
            requireBinding.awardedDate.show()
            // timesAwarded must be non-null whenever hasBeenAwarded is true, or !! throws. A count
            // of 1 selects awards_wins_one and a count of 3 selects awards_wins_many, and in both
            // cases the count fills the format placeholder.
            requireBinding.wins.text = String.format(getString(if (award.timesAwarded!! == 1) R.string.awards_wins_one else R.string.awards_wins_many), award.timesAwarded)
            // lastAwarded is printed in Joda-Time's long date style for the default locale.
            requireBinding.awardedDate.text = String.format(getString(R.string.awards_earnedOnDate), DateTimeFormat.longDate().print(award.lastAwarded))
        } else {
            requireBinding.wins.hide()
            requireBinding.awardedDate.hide()
        }

        // Only unseen awards are marked seen. The observer is tied to the view lifecycle, so
        // it stops when the view is destroyed.
        if (award.isUnseen) viewModel.markSeen(award.id).observe(viewLifecycleOwner) { handleAwardStatus(viewModel, it) }
    }

    companion object {

        private fun navigateBack(fragment: AwardFragment, view: View) = fragment.requireActivity().onBackPressed()

        /**
         * Only SUCCESS has an effect: it makes the view model reload its award data, while LOADING
         * and ERROR are ignored.
         */
        private fun handleAwardStatus(viewModel: AwardsViewModel, status: DataWrapper<*>) {
            when (status.status) {
                DataWrapper.Status.LOADING -> Unit
                DataWrapper.Status.SUCCESS -> viewModel.refresh()
                DataWrapper.Status.ERROR -> Unit
            }
        }
    }
}
