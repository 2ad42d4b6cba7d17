/*
 * Shows the entry screen with two buttons that lead to the login screen or the registration screen
 * through the navigation controller, and sets the face view to the happy mood. The binding exists
 * only between onCreateView and onDestroyView, and the click listeners reach it only while the
 * view is alive.
 */
package com.almedor.meldarel.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.almedor.meldarel.R
import com.almedor.meldarel.model.Mood
import app.binding.StartFragmentBinding
import androidx.navigation.Navigation

class StartFragment : Fragment() {

    companion object

    private var viewModel: StartViewModel? = null

    private var _binding: StartFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StartFragmentBinding.inflate(inflater, container, false)
        val view = binding.root

        binding.signInBtn.setOnClickListener {
            navigateToLogin(it)
        }
        binding.createAccountBtn.setOnClickListener {
            navigateToRegistration(it)
        }
        binding.bobFace.setMood(Mood.HAPPY)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding stops the fragment from holding a destroyed view hierarchy while
        // the fragment itself stays alive on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(StartViewModel::class.java)
    }

    private fun navigateToLogin(view: View) {
        // findNavController walks up from the clicked view to its navigation host, so the action
        // must be defined for startFragment in that graph.
        Navigation.findNavController(view).navigate(R.id.action_startFragment_to_loginFragment)
    }

    private fun navigateToRegistration(view: View) {
        Navigation.findNavController(view).navigate(R.id.action_startFragment_to_registrationFragment)
    }

}
