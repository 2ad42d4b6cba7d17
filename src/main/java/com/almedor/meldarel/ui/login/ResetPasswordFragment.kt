/*
 * Requests a password reset for an email address. The address is checked against the platform
 * email pattern, and then the view model's request is observed. LOADING disables the button.
 * Success shows a confirmation dialog, hides the keyboard and returns to the previous screen. Any
 * other status re-enables the button and shows the message with no title.
 */
package com.almedor.meldarel.ui.login

import android.os.Bundle
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.binding.ResetPasswordFragmentBinding
import app.bob.hide
import app.bob.show
import app.bob.shake
import app.ui.base.AppActionsFragment
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import viewmodel.ResetPasswordViewModel

class ResetPasswordFragment : AppActionsFragment() {

    private var _binding: ResetPasswordFragmentBinding? = null
    /**
     * Non-null view of the backing field; throws if read after onDestroyView clears it.
     */
    private val binding: ResetPasswordFragmentBinding get() = _binding!!
    private lateinit var viewModel: ResetPasswordViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = ResetPasswordFragmentBinding.inflate(inflater, container, false)

        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackClicked() }

        binding.resetButton.setOnClickListener { onResetClicked() }
        binding.emailEditText.setOnEditorActionListener { _, actionId, event ->
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                submitReset()
            }
            false
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(ResetPasswordViewModel::class.java)
        // Pad the root view so its content stays clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, systemBars.top, v.paddingRight, systemBars.bottom)
            insets
        }
    }

    private fun submitReset() {
        val email = binding.emailEditText.text.toString().trim()
        if (validateEmail(email)) {
            // Each valid submit adds a new observation tied to the view lifecycle.
            viewModel.requestReset(email).observe(viewLifecycleOwner) { status -> handleResetStatus(status) }
        }
    }

    private fun onBackClicked() {
        requireActivity().onBackPressed()
    }

    private fun onResetClicked() {
        submitReset()
    }

    private fun validateEmail(email: String): Boolean {
        val emailIsValid = Patterns.EMAIL_ADDRESS.matcher(email).matches()
        if (!emailIsValid) {
            // A failed check only shakes the field layout; no dialog is shown.
            binding.emailEditTextLayout.shake()
        }
        return emailIsValid
    }

    private fun handleResetStatus(status: DataWrapper<*>) {
        when (status.status) {
            DataWrapper.Status.LOADING -> {
                binding.loadingSpinner.show()
                binding.resetButton.isEnabled = false
            }
            DataWrapper.Status.SUCCESS -> {
                binding.loadingSpinner.hide()
                binding.resetButton.isEnabled = true
                // The dialog is shown before the back stack is popped, so it appears over
                // whichever screen is shown next.
                showDialog(
                    getString(R.string.login_resetPassword_success_title),
                    getString(R.string.login_resetPassword_success_text)
                )
                hideKeyboard()
                // Returns to the previous destination in the nav graph, such as the login screen
                // when it was opened from its forgot-password link.
                Navigation.findNavController(binding.resetButton).popBackStack()
            }
            else -> {
                binding.loadingSpinner.hide()
                binding.resetButton.isEnabled = true
                // Error dialogs here have a null title, unlike the login screens, which pass the
                // error string.
                showDialog(null, status.message)
            }
        }
    }
}
