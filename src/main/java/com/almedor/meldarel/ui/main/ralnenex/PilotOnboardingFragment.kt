/*
 * Shows the pilot terms and disclaimer checkboxes and enables the agree button only while both are
 * ticked. On agree, it records pilot onboarding as complete in AppSettings. It then navigates to
 * CGM settings when the stored CGM type is NONE, or to the main screen otherwise.
 */
package com.almedor.meldarel.ui.main.ralnenex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.PilotOnboardingFragmentBinding
import app.repository.AppSettings
import app.ui.base.AppActionsFragment
import androidx.navigation.fragment.findNavController
import com.almedor.meldarel.R
import com.almedor.meldarel.model.CGMType

class PilotOnboardingFragment : AppActionsFragment() {
    private var _binding: PilotOnboardingFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = PilotOnboardingFragmentBinding.inflate(inflater, container, false)
        val root = binding.root

        binding.pilotTermsCheckbox.setOnClickListener { onTermsChecked(it) }
        binding.pilotDisclaimerCheckbox.setOnClickListener { onDisclaimerChecked(it) }
        binding.agreeButton.setOnClickListener { onAgreeClicked(it) }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view.
        _binding = null
    }

    private fun onTermsChecked(v: View) {
        updateAgreeButton()
    }

    private fun onDisclaimerChecked(v: View) {
        updateAgreeButton()
    }

    private fun onAgreeClicked(v: View) {
        // Set pilot onboarding complete
        binding.agreeButton.isEnabled = false
        AppSettings.setPilotOnboardingComplete(true)
        val nav = findNavController()

        // If CGM type is chosen, skip CGM settings and go to home
        if (AppSettings.CgmSource.cgmType == CGMType.NONE)
            nav.navigate(R.id.action_pilotOnboardingFragment_to_CGMSettingsFragment)
        else nav.navigate(R.id.action_pilotOnboardingFragment_to_mainFragment)
    }

    /**
     * Both boxes must be checked; unchecking either one disables the button again.
     */
    private fun updateAgreeButton() {
        binding.agreeButton.isEnabled =
                binding.pilotTermsCheckbox.isChecked && binding.pilotDisclaimerCheckbox.isChecked
    }

    companion object
}
