/*
 * Reads a three-part invite code, joins the three boxes into one string and asks the activity-wide
 * TeamsViewModel to join that group. The request's LiveData shows a spinner and locks the button
 * while loading, reports failures in a dialog and re-enables the button, and on success marks the
 * joined team as selected before returning to the previous screen.
 */
package com.almedor.meldarel.ui.main.teams

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.binding.JoinTeamFragmentBinding
import app.bob.hide
import app.bob.shake
import app.bob.show
import app.teams.TeamsViewModel
import app.ui.base.AppActionsFragment
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.Team

/**
 * Joins a group with its invite code, typed in three boxes and sent as one. On success the groups
 * list opens the group (TeamsViewModel's selected team).
 */
class JoinTeamFragment : AppActionsFragment() {
    private var _binding: JoinTeamFragmentBinding? = null
    private val binding get() = _binding!!
    private lateinit var viewModel: TeamsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = JoinTeamFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(TeamsViewModel::class.java)
        binding.toolbar.title = getString(R.string.groups_joinGroup_title)
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        binding.joinButton.setOnClickListener { joinTeam() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun joinTeam() {
        // Each box is trimmed before joining, so "AB ", " CD" and "EF" become "ABCDEF".
        val code = listOf(binding.codeInput1, binding.codeInput2, binding.codeInput3)
            .joinToString("") { it.text.toString().trim() }
        // This fails only when all three boxes are blank, so a partly filled code such as "AB" is
        // still sent.
        if (code.isEmpty()) {
            binding.codeInputLayout.shake()
            return
        }
        hideKeyboard()
        viewModel.joinTeamByInviteCode(code).observe(viewLifecycleOwner) { dataWrapper ->
            when (dataWrapper.status) {
                DataWrapper.Status.LOADING -> {
                    binding.loadingSpinner.show()
                    // Prevents a repeat join request while the first one is pending.
                    binding.joinButton.isEnabled = false
                }
                DataWrapper.Status.ERROR -> {
                    binding.loadingSpinner.hide()
                    binding.joinButton.isEnabled = true
                    showDialog(getString(R.string.error), dataWrapper.message)
                }
                DataWrapper.Status.SUCCESS -> {
                    // The selected id is set before popping so the groups list opens the joined
                    // group.
                    viewModel.setSelectedTeamId((dataWrapper.data as Team).id)
                    findNavController().popBackStack()
                }
            }
        }
    }
}
