/*
 * Shows the awards collection through AwardsAdapter, fed by the awards LiveData of a
 * fragment-scoped AwardsViewModel. The view model and adapter are created in onViewCreated, and
 * onResume then requests a refresh. The list is therefore reloaded each time the screen resumes,
 * including after an award was opened and marked seen elsewhere. Each emitted state drives the
 * loading spinner, the adapter's items or an error dialog.
 */
package com.almedor.meldarel.ui.main.awards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.binding.AwardsFragmentBinding
import app.bob.Analytics
import app.bob.hide
import app.bob.show
import app.ui.base.AppActionsFragment
import com.almedor.meldarel.R
import com.almedor.meldarel.model.Award
import com.almedor.meldarel.model.DataWrapper
import common.AwardsViewModel

class AwardsFragment: AppActionsFragment() {

    /**
     * lateinit works here because the fragment lifecycle runs onViewCreated before onResume, which
     * is where this is first read.
     */
    private lateinit var viewModel: AwardsViewModel
    private var binding: AwardsFragmentBinding? = null
    private val requireBinding: AwardsFragmentBinding
        get() = checkNotNull(binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AwardsFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(Analytics.AnalyticsScreen.AWARDS)
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this)[AwardsViewModel::class.java]

        requireBinding.awardsLayout.adapter = AwardsAdapter(requireContext(), findNavController())

        // An observer bound to viewLifecycleOwner receives updates only while the view is at least
        // started and is removed when the view is destroyed.
        viewModel.awards.observe(viewLifecycleOwner) { updateAwards(this, it) }
    }

    companion object {

        private fun updateAwards(fragment: AwardsFragment, dataWrapper: DataWrapper<*>) {
            when (dataWrapper.status) {
                DataWrapper.Status.LOADING -> fragment.requireBinding.loadingSpinner.show()
                DataWrapper.Status.SUCCESS -> {
                    fragment.requireBinding.loadingSpinner.hide()
                    (fragment.requireBinding.awardsLayout.adapter as AwardsAdapter).items = dataWrapper.data as List<Award>? ?: emptyList()
                }
                DataWrapper.Status.ERROR -> {
                    fragment.requireBinding.loadingSpinner.hide()
                    fragment.showDialog(fragment.getString(R.string.error), dataWrapper.message)
                }
            }
        }
    }
}
