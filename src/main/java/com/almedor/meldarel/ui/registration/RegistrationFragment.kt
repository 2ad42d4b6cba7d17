/*
 * Runs a paged sign-up flow in a pager with swiping turned off, so pages change only through
 * navigatePage. Callbacks from the page adapter, the back button and handleBackPress all drive
 * navigatePage. Email checks and registration go through the view model, and the status of each
 * result drives the loading spinner, error dialogs and page moves. A flag set in onCreate makes
 * the first onResume after creation jump to the first page. A successful registration opens
 * MainActivity and finishes the current activity.
 */
package com.almedor.meldarel.ui.registration

import adapter.RegistrationPageAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import app.ui.base.AppActionsFragment
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.RegistrationProcess
import com.almedor.meldarel.ui.MainActivity
import com.almedor.meldarel.ui.registration.viewpager.RegistrationViewPager
import app.binding.RegistrationFragmentBinding
import register.LegalLinks.LegalLink
import app.bob.Analytics
import app.bob.hide
import app.bob.show
import viewmodel.RegistrationViewModel

class RegistrationFragment : AppActionsFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reads go through binding, which throws
     * outside that window.
     */
    private var _binding: RegistrationFragmentBinding? = null
    private lateinit var viewModel: RegistrationViewModel
    private lateinit var viewPager: RegistrationViewPager
    /**
     * True only from onCreate until the next onResume, so resuming an existing fragment keeps the
     * current page instead of restarting the flow.
     */
    private var pendingReset = false

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reset flag to indicate that next onResume must reset the RegistrationFragment
        pendingReset = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = RegistrationFragmentBinding.inflate(inflater, container, false)

        val root = binding.root

        viewPager = binding.viewPager
        // With swiping off, a page such as the email step can only be left when its callback or
        // the back button calls navigatePage.
        viewPager.swipePagingEnabled = false
        viewPager.adapter = RegistrationPageAdapter(requireContext(), object : RegistrationPageAdapter.Listener {

            override fun onError(message: String) {
                showDialog(getString(R.string.error), message)
            }

            override fun onLinkClicked(link: LegalLink) {
                when (link) {
                    LegalLink.TERMS_OF_USE -> openInCustomTab("https://legal.example/terms-of-use/")
                    LegalLink.PRIVACY_POLICY -> openInCustomTab("https://legal.example/privacy-policy/")
                    LegalLink.USER_MANUAL -> openInCustomTab("https://legal.example/user-manual/")
                }
            }

            override fun moveToNext() {
                navigatePage(true)
            }

            override fun onEmailEntered(email: String) {
                submitEmail(email)
            }

            override fun onRegistrationProcessReady(registrationProcess: RegistrationProcess) {
                startRegistration(registrationProcess)
            }

            override fun onCountryCodeSelected(countryCode: String) {
                viewModel.updateCountryCode(countryCode)
            }
        })
        // Keeps up to seven pages alive on each side of the current one, so views on pages already
        // passed are not torn down while moving through the flow.
        viewPager.offscreenPageLimit = 7
        binding.pageIndicatorView.setViewPager(viewPager)

        binding.backButton.setOnClickListener { button: View -> onBackClicked(button) }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        if (pendingReset) {
            // Show the first page
            viewPager.currentItem = 0
            pendingReset = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // viewModel is assigned only here, after onCreateView has installed the adapter, so a
        // listener callback arriving before this point would hit an uninitialized property.
        viewModel = ViewModelProvider(this).get(RegistrationViewModel::class.java)

        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> applyWindowInsets(v, insets) }
    }

    /**
     * Sets top and bottom padding to the system bar sizes while keeping the existing side padding.
     * Returning the insets unchanged lets child views receive them too.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.updatePadding(
            left = v.paddingLeft,
            top = systemBars.top,
            right = v.paddingRight,
            bottom = systemBars.bottom
        )
        return insets
    }

    private fun submitEmail(email: String) {
        // Each submission adds a new observer to the LiveData that checkEmail returns, and that
        // observer is removed when the view is destroyed.
        viewModel.checkEmail(email).observe(viewLifecycleOwner, { dataWrapper ->
            this.handleEmailStatus(dataWrapper)
        })
    }

    private fun startRegistration(registrationProcess: RegistrationProcess) {
        viewModel.register(registrationProcess).observe(viewLifecycleOwner, { dataWrapper ->
            handleRegistrationStatus(dataWrapper)
        })
    }

    private val binding: RegistrationFragmentBinding
        get() = _binding!!

    /**
     * Returns false on the first page so the caller can handle the back press itself; otherwise it
     * steps back one page and returns true.
     */
    fun handleBackPress(): Boolean {
        val currentPage = viewPager.currentItem
        if (currentPage > 0) {
            navigatePage(false)
            return true
        }
        return false
    }

    private fun navigatePage(forward: Boolean) {
        var currentPage = viewPager.currentItem
        if (forward) {
            currentPage++
            val adapter = viewPager.adapter
            // A step past the last page is ignored. For example, with 5 pages at index 4, the next
            // index is 5, which is not below 5, so nothing moves.
            if (currentPage < adapter!!.count) {
                hideKeyboard()
                viewPager.currentItem = currentPage
            }
        } else {
            if (currentPage > 0) {
                hideKeyboard()
                viewPager.currentItem = --currentPage
            } else {
                // On the first page, back is handed to the activity's own back handling.
                requireActivity().onBackPressed()
            }
        }
    }

    private fun onBackClicked(view: View) {
        navigatePage(false)
    }

    /**
     * LOADING shows the spinner. SUCCESS hides it and advances one page. Any other status hides it
     * and shows the wrapper's message in an error dialog.
     */
    private fun handleEmailStatus(dataWrapper: DataWrapper<*>) {
        when (dataWrapper.status) {
            DataWrapper.Status.LOADING -> {
                binding.loadingSpinner.show()
            }
            DataWrapper.Status.SUCCESS -> {
                binding.loadingSpinner.hide()
                navigatePage(true)
            }
            else -> {
                binding.loadingSpinner.hide()
                showDialog(
                    getString(R.string.error),
                    dataWrapper.message
                )
            }
        }
    }

    private fun handleRegistrationStatus(dataWrapper: DataWrapper<*>) {
        when (dataWrapper.status) {
            DataWrapper.Status.LOADING -> {
                binding.loadingSpinner.show()
            }
            DataWrapper.Status.SUCCESS -> {
                binding.loadingSpinner.hide()
                // Logs while the fragment still has its context, before the hosting activity is
                // finished below.
                Analytics.logRegistration(requireContext())
                startActivity(Intent(activity, MainActivity::class.java))
                activity?.finish()
            }
            else -> {
                binding.loadingSpinner.hide()
                showDialog(getString(R.string.error), dataWrapper.message)
            }
        }
    }
}
