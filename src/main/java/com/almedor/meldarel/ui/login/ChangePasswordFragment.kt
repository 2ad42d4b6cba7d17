/*
 * Lets the user set a new password, checking both inputs locally before the confirmed value goes
 * to the view model. A successful change leads to waiting on the session status from AppSettings;
 * once that status is no longer loading, MainActivity starts and this activity finishes.
 * changeSucceeded links this flow to teardown: if the view is destroyed before a success, stored
 * preferences are cleared. The binding exists only between onCreateView and onDestroyView.
 */
package com.almedor.meldarel.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import app.binding.ChangePasswordBinding
import app.bob.PreferenceStore
import app.bob.hide
import app.bob.show
import app.repository.AppSettings
import app.ui.base.AppActionsFragment
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.ui.MainActivity
import viewmodel.ChangePasswordViewModel

class ChangePasswordFragment : AppActionsFragment() {

    private var _binding: ChangePasswordBinding? = null
    /**
     * Non-null view of the backing field; throws if read after onDestroyView sets it to null.
     */
    private val binding: ChangePasswordBinding get() = _binding!!
    private lateinit var viewModel: ChangePasswordViewModel
    /**
     * Set only on a SUCCESS status and read in onDestroyView to decide whether preferences are
     * wiped.
     */
    private var changeSucceeded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = ChangePasswordBinding.inflate(inflater, container, false)

        binding.toolbar.setNavigationOnClickListener { onBackClicked() }
        binding.changePasswordButton.setOnClickListener { onSaveClicked() }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this).get(ChangePasswordViewModel::class.java)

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
        // Leaving the screen without a completed change, by back press or navigation, clears
        // preferences through PreferenceStore.
        if (!changeSucceeded) {
            PreferenceStore.clearPreferences()
        }
    }

    private fun onBackClicked() {
        hideKeyboard()
        requireActivity().onBackPressed()
    }

    private fun onSaveClicked() {
        // Short-circuits, so the match check and its dialog run only when both lengths pass, and
        // at most one error dialog shows per click.
        if (isPasswordLengthValid() && doPasswordsMatch()) {
            submitPassword()
        }
    }

    private fun submitPassword() {
        // Sends the confirm field; doPasswordsMatch has already found it equal to the new field
        // after trimming.
        val newPassword = binding.confirmPasswordInput.text.toString().trim()
        // Each click adds a new observation tied to the view lifecycle, which ends in
        // onDestroyView.
        viewModel.changePassword(newPassword).observe(viewLifecycleOwner) { status ->
            handlePasswordChangeStatus(status)
        }
    }

    private fun handlePasswordChangeStatus(status: DataWrapper<*>) {
        when (status.status) {
            DataWrapper.Status.SUCCESS -> {
                binding.loadingSpinner.hide()
                // The button stays disabled after success, so the change cannot be submitted again
                // while the session loads.
                binding.changePasswordButton.isEnabled = false
                changeSucceeded = true
                observeSession()
            }

            DataWrapper.Status.LOADING -> {
                binding.loadingSpinner.show()
                binding.changePasswordButton.isEnabled = false
            }

            DataWrapper.Status.ERROR -> {
                binding.loadingSpinner.hide()
                binding.changePasswordButton.isEnabled = true
                showDialog(getString(R.string.error), status.message)
            }
        }
    }

    private fun observeSession() {
        AppSettings.instance.sessionStatus().observe(viewLifecycleOwner) { status ->
            handleSessionStatus(status)
        }
    }

    /**
     * Any status other than LOADING, success or error alike, moves on to MainActivity.
     */
    private fun handleSessionStatus(status: DataWrapper<*>) {
        when (status.status) {
            DataWrapper.Status.LOADING -> {
                binding.loadingSpinner.show()
                binding.changePasswordButton.isEnabled = false
            }
            else -> {
                binding.loadingSpinner.hide()
                binding.changePasswordButton.isEnabled = true
                AppSettings.instance.tokenLiveData.removeObservers(viewLifecycleOwner)
                startActivity(Intent(activity, MainActivity::class.java))
                activity?.finish()
            }
        }
    }

    private fun isPasswordLengthValid(): Boolean {
        val pwdOne = binding.newPasswordInput.text.toString()
        val pwdTwo = binding.confirmPasswordInput.text.toString()
        // Length is counted after trimming, so " abcde " (5 characters) fails and "abcdef" passes;
        // the second dialog shows only when the first field passed.
        val isValid = pwdOne.trim().length >= 6
        val isValidTwo = pwdTwo.trim().length >= 6
        if (!isValid) {
            showDialog(
                getString(R.string.error),
                getString(R.string.error_tooShortPassword)
            )
        } else if (!isValidTwo) {
            showDialog(
                getString(R.string.error),
                getString(R.string.error_tooShortPassword)
            )
        }
        return isValid && isValidTwo
    }

    private fun doPasswordsMatch(): Boolean {
        val pwdOne = binding.newPasswordInput.text.toString().trim()
        val pwdTwo = binding.confirmPasswordInput.text.toString().trim()
        // Compares the trimmed text, so "secret1 " and "secret1" count as equal.
        val areSame = pwdOne == pwdTwo
        if (!areSame) {
            showDialog(
                getString(R.string.error),
                getString(R.string.error_differentPasswords)
            )
        }
        return areSame
    }
}
