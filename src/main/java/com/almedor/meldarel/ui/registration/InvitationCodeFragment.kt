/*
 * Lets a user enter an invitation code during registration, redeem it, load the session and then
 * open MainActivity, finishing the current activity. A send click runs submitInvitationCode, which
 * validates the code and observes redeemInvitationCode. On success, handleJoinResult starts
 * observeSession, whose states go to handleSessionState. The skip and back buttons go straight to
 * MainActivity without redeeming. The send button is disabled while a request is in flight and
 * re-enabled on a failed validation or a redeem error. The view model is scoped to this fragment.
 */
package com.almedor.meldarel.ui.registration

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.ui.MainActivity
import app.binding.InvitationCodeFragmentBinding
import app.repository.AppSettings
import app.ui.base.AppActionsFragment
import app.bob.hide
import app.bob.shake
import app.bob.show

class InvitationCodeFragment : AppActionsFragment() {

    lateinit var viewModel : InvitationCodeViewModel

    private var _binding: InvitationCodeFragmentBinding? = null
    private val binding get() = _binding!!

    companion object {

        // Applies the top and bottom insets as padding, keeping the side padding.
        private fun applyInsetPadding(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val margin = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )

            // Top and bottom are replaced, not added to the existing padding. With a 24 px status
            // bar and a 48 px navigation bar, the padding becomes top 24 and bottom 48, whatever
            // the layout set.
            view.setPadding(
                view.paddingLeft,
                margin.top,
                view.paddingRight,
                margin.bottom
            )
            return insets
        }

        @JvmStatic
        fun goToMain(fragment: InvitationCodeFragment, view: View) {
            // Starting MainActivity and then finishing the hosting activity removes registration
            // from the back stack. If the fragment is detached, activity is null and finish is
            // skipped.
            val intent = Intent(fragment.activity, MainActivity::class.java)
            fragment.startActivity(intent)

            fragment.activity?.finish()
        }

        @JvmStatic
        fun skipToMain(fragment: InvitationCodeFragment, view: View) {
            val intent = Intent(fragment.activity, MainActivity::class.java)
            fragment.startActivity(intent)

            fragment.activity?.finish()
        }

        @JvmStatic
        fun submitInvitationCode(fragment: InvitationCodeFragment, view: View) {
            fragment.hideKeyboard()
            // The button is disabled before validation and re-enabled only if validation fails. A
            // valid code keeps it disabled until handleJoinResult reports an error.
            fragment.binding.sendButton.isEnabled = false

            // Trimmed, so "  ABC " becomes "ABC". A whitespace-only entry becomes empty and fails
            // validation.
            val code = fragment.binding.invitationCodeEt.text.toString().trim()
            if (!fragment.validateCode(code)){
                fragment.binding.sendButton.isEnabled = true
                return
            }

            // Each call observes the LiveData that redeemInvitationCode returns, bound to the view
            // lifecycle, so results stop arriving once the view is destroyed.
            fragment.viewModel.redeemInvitationCode(code)
                .observe(fragment.viewLifecycleOwner) {
                    handleJoinResult(fragment, it)
                }
        }

        @JvmStatic
        fun handleJoinResult(fragment: InvitationCodeFragment, resource: DataWrapper<*>) {
            // SUCCESS leaves the spinner showing and the button disabled, because session loading
            // follows and handleSessionState takes over the UI.
            when (resource.status) {
                DataWrapper.Status.LOADING -> {
                    fragment.binding.loadingSpinner.show()
                    fragment.binding.sendButton.isEnabled = false
                }

                DataWrapper.Status.SUCCESS -> fragment.observeSession()

                DataWrapper.Status.ERROR -> {
                    fragment.binding.loadingSpinner.hide()
                    fragment.binding.sendButton.isEnabled = true
                    Toast.makeText(fragment.context, resource.message, Toast.LENGTH_LONG).show()
                }
            }
        }


        @JvmStatic
        fun handleSessionState(fragment: InvitationCodeFragment, resource: DataWrapper<*>) {
            // Any status other than LOADING, ERROR included, leads to MainActivity. A failed
            // session load therefore does not keep the user on this screen.
            when (resource.status) {
                DataWrapper.Status.LOADING -> {
                    fragment.binding.loadingSpinner.show()
                    fragment.binding.sendButton.isEnabled = false
                }
                else -> {
                    fragment.binding.loadingSpinner.hide()
                    // Removes tokenLiveData observers registered with this view's lifecycle before
                    // the activity is finished.
                    AppSettings.tokenLiveData.removeObservers(fragment.viewLifecycleOwner)
                    val intent = Intent(fragment.activity, MainActivity::class.java)
                    fragment.startActivity(intent)
                    fragment.activity?.finish()
                }
            }
        }


    }

    /**
     * Reached only from a successful redeem in handleJoinResult.
     */
    private fun observeSession() {
        AppSettings.loadSession().observe(viewLifecycleOwner) {
            handleSessionState(this, it)
        }
    }

    /**
     * Only emptiness is checked, and the shake is the user's only feedback. Any non-empty string
     * goes to the server.
     */
    private fun validateCode(code: String): Boolean {
        if (code.isEmpty()) {
            binding.invitationCodeEtLayout.shake()

            return false
        }

        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = InvitationCodeFragmentBinding.inflate(inflater, container, false)
        val root: View = binding.root

        binding.skipButton.setOnClickListener {
            skipToMain(this, it)
        }

        binding.backButton.setOnClickListener {
            goToMain(this, it)
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, unlike the activity-scoped view model used for teams, so its
        // state ends with the fragment.
        this.viewModel = ViewModelProvider(this)[InvitationCodeViewModel::class.java]

        // Runs on every inset dispatch, so the padding follows changes such as rotation.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            applyInsetPadding(v, insets)
        }

        binding.sendButton.setOnClickListener {
            submitInvitationCode(this, it)
        }
    }

}
