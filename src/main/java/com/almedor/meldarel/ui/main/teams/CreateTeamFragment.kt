/*
 * Collects a group name and optional description and asks the activity-wide TeamsViewModel to
 * create the group. The returned LiveData drives the screen: loading shows the spinner and locks
 * the button, an error unlocks it and shows the message in a dialog, and success stores the new
 * team's id as selected before popping back.
 */
package com.almedor.meldarel.ui.main.teams

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.binding.CreateTeamBinding
import app.bob.hide
import app.bob.shake
import app.bob.show
import app.teams.TeamsViewModel
import app.ui.base.AppActionsFragment
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.Team

/**
 * A new group: the name is required, the description not. On success the groups list opens the
 * new group (TeamsViewModel's selected team).
 */
class CreateTeamFragment : AppActionsFragment() {
    private var _binding: CreateTeamBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, and reading it outside that window
     * throws.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: TeamsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CreateTeamBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity so the selected team id set on success is still seen by the
        // groups list after the pop.
        viewModel = ViewModelProvider(requireActivity()).get(TeamsViewModel::class.java)
        binding.toolbar.title = getString(R.string.groups_createGroup_title)
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        binding.infoButton.setOnClickListener {
            showDialog(getString(R.string.layout_what_is_a_group), getString(R.string.groups_createGroup_info))
        }
        binding.confirmButton.setOnClickListener { createTeam() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun createTeam() {
        val name = binding.teamNameInput.editText?.text.toString().trim()
        val description = binding.teamDescriptionInput.editText?.text.toString().trim()
        // A blank or all-space name stops here with a shake and sends no request, while an empty
        // description is allowed.
        if (name.isEmpty()) {
            binding.teamNameInput.shake()
            return
        }
        hideKeyboard()
        viewModel.createTeam(name, description).observe(viewLifecycleOwner) { dataWrapper ->
            when (dataWrapper.status) {
                DataWrapper.Status.LOADING -> {
                    binding.loadingSpinner.show()
                    // Locking the button keeps a second tap from sending another create request
                    // while this one runs.
                    binding.confirmButton.isEnabled = false
                }
                DataWrapper.Status.ERROR -> {
                    binding.loadingSpinner.hide()
                    binding.confirmButton.isEnabled = true
                    showDialog(getString(R.string.error), dataWrapper.message)
                }
                DataWrapper.Status.SUCCESS -> {
                    // Success is taken to carry the created Team, and its id is stored before
                    // popping so the list can open it.
                    viewModel.setSelectedTeamId((dataWrapper.data as Team).id)
                    findNavController().popBackStack()
                }
            }
        }
    }
}
