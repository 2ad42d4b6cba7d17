/*
 * Signs a user in with an email, a password and a region. The region comes from a two-entry
 * dropdown or, on the first resume, from the detected device country, and each choice is saved
 * through the view model. Submitting validates the inputs and then observes the login LiveData. On
 * success it either opens the change-password screen when the message is "passwordChange", or
 * waits on the session status and then launches MainActivity and finishes this activity. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.almedor.meldarel.ui.login

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import app.binding.LoginFragmentBinding
import app.bob.Analytics
import app.bob.DeviceInfo
import app.bob.hide
import app.bob.show
import app.bob.shake
import app.repository.AppSettings
import app.ui.base.AppActionsFragment
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.Region
import com.almedor.meldarel.ui.MainActivity
import viewmodel.LoginViewModel

class LoginFragment : AppActionsFragment() {

    private var _binding: LoginFragmentBinding? = null
    /**
     * Non-null view of the backing field; throws if read after onDestroyView clears it.
     */
    private val binding: LoginFragmentBinding get() = _binding!!
    private lateinit var viewModel: LoginViewModel
    private lateinit var navController: NavController
    private var selectedRegion: Region? = null
    /**
     * Lives on the fragment, not the view, so detection runs once per fragment instance and a
     * later resume does not overwrite a region the user picked.
     */
    private var regionInitialized = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LoginFragmentBinding.inflate(inflater, container, false)

        // Kept for the SUCCESS branch, which navigates to the change-password screen.
        navController = findNavController()

        binding.regionText.setAdapter(
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                listOf(
                    Region.US.displayName(requireContext()),
                    Region.INTERNATIONAL.displayName(requireContext())
                )
            )
        )
        // Maps the position onto the adapter's list order above: 0 is US and any other position is
        // INTERNATIONAL, so both orders must stay the same.
        binding.regionText.setOnItemClickListener { _, _, position, _ ->
            val region = if (position == 0) Region.US else Region.INTERNATIONAL
            setSelectedRegion(region)
        }

        binding.signInBtn.setOnClickListener { onLoginClicked() }
        binding.passwordEt.setOnEditorActionListener { _, actionId, event ->
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard()
                submitLogin()
            }
            false
        }
        binding.forgotPasswordTv.setOnClickListener { view -> onForgotPasswordClicked(view) }
        binding.toolbar.setNavigationOnClickListener { onBackClicked() }

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        // Pad the root view so its content stays clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, systemBars.top, v.paddingRight, systemBars.bottom)
            insets
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        if (!regionInitialized) {
            // The country from DeviceInfo is mapped to a Region and applied as if the user had
            // picked it, so it is saved too.
            val initialRegion = DeviceInfo.instance.detectCountry(requireContext(), "US")
                .let { Region.getRegionForCountry(it) }
            setSelectedRegion(initialRegion)
            regionInitialized = true
        }
    }

    private fun onBackClicked() {
        hideKeyboard()
        requireActivity().onBackPressed()
    }

    private fun onForgotPasswordClicked(view: View) {
        Navigation.findNavController(view).navigate(R.id.action_loginFragment_to_resetPasswordFragment)
    }

    private fun onLoginClicked() {
        hideKeyboard()
        submitLogin()
    }

    private fun setSelectedRegion(region: Region) {
        selectedRegion = region
        // Passing false for filter sets the text without filtering the dropdown, so both entries
        // stay listed.
        binding.regionText.setText(region.displayName(requireContext()), false)
        // Saves on every selection, including the automatic one from onResume.
        viewModel.saveRegion(region)
    }

    private fun submitLogin() {
        val email = binding.emailEt.text.toString().trim()
        val password = binding.passwordEt.text.toString().trim()

        if (validateInputs(email, password)) {
            viewModel.login(email, password).observe(viewLifecycleOwner) { status -> handleLoginStatus(status) }
        }
    }

    private fun validateInputs(email: String, password: String): Boolean {
        // The email must match the platform email pattern. The password only needs to be non-empty
        // after trimming, with no six-character minimum as in ChangePasswordFragment.
        val emailIsValid = Patterns.EMAIL_ADDRESS.matcher(email).matches()
        val passwordIsValid = password.isNotEmpty()

        // Only the first failing field shakes, so an invalid email hides an empty password until
        // the email passes.
        if (!emailIsValid) {
            binding.emailEtLayout.shake()
        } else {
            if (!passwordIsValid) {
                binding.passwordEtLayout.shake()
            }
        }
        return emailIsValid && passwordIsValid
    }

    private fun handleLoginStatus(status: DataWrapper<*>) {
        when (status.status) {
            DataWrapper.Status.LOADING -> {
                binding.loadingSpinner.show()
                binding.signInBtn.isEnabled = false
            }
            DataWrapper.Status.SUCCESS -> {
                // The sign-in is tracked before the branch, on both success paths.
                Analytics.trackSignIn()
                // A "passwordChange" message sends the user to the forced change screen instead of
                // loading the session.
                if (status.message == "passwordChange") {
                    navController.navigate(R.id.action_loginFragment_to_changePasswordFragment)
                } else {
                    observeSession()
                }
            }
            else -> {
                // Any status other than LOADING or SUCCESS re-enables sign-in and shows the
                // message in an error dialog.
                binding.loadingSpinner.hide()
                binding.signInBtn.isEnabled = true
                showDialog(getString(R.string.error), status.message)
            }
        }
    }

    private fun observeSession() {
        AppSettings.instance.sessionStatus().observe(viewLifecycleOwner) { status ->
            handleSessionStatus(status)
        }
    }

    private fun handleSessionStatus(status: DataWrapper<*>) {
        // An error status also ends in MainActivity, the same as success.
        when (status.status) {
            DataWrapper.Status.LOADING -> {
                binding.loadingSpinner.show()
                binding.signInBtn.isEnabled = false
            }
            else -> {
                binding.loadingSpinner.hide()
                binding.signInBtn.isEnabled = true
                // Only this load's answer: the new MainActivity loads the session again on start.
                AppSettings.instance.tokenLiveData.removeObservers(viewLifecycleOwner)
                startActivity(Intent(activity, MainActivity::class.java))
                activity?.finish()
            }
        }
    }
}
