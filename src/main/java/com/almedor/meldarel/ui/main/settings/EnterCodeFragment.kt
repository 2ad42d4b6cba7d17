/*
 * Lets the user redeem a code, prefilled from the navigation argument. Submitting sends the code
 * to AppSettings.redeemCode and routes each status update to handleRedeemResult. On success the
 * session is reloaded, then MainActivity is started fresh and the current activity finishes. On
 * error a toast shows the message. onCreate must read the argument before onCreateView puts it
 * into the text field.
 */
package com.almedor.meldarel.ui.main.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.navigation.fragment.navArgs
import app.binding.EnterCodeFragmentBinding
import app.bob.hide
import app.bob.show
import app.repository.AppSettings
import app.ui.base.AppActionsFragment
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.ui.MainActivity
import viewmodel.EnterCodeFragmentArgs

class EnterCodeFragment : AppActionsFragment() {

    private var _binding: EnterCodeFragmentBinding? = null
    private val binding get() = _binding!!

    private val args by navArgs<EnterCodeFragmentArgs>()

    /**
     * This holds the navigation argument, which may be null. It is read in onCreate and used when
     * each view is created.
     */
    private var initialCode: String? = null

    private val onBackClicked = { _: View ->
        requireActivity().onBackPressed()
    }

    /**
     * Each tap calls redeemCode again and adds an observer bound to the view lifecycle, which
     * Android removes when the view is destroyed.
     */
    private val onSubmitClicked = { _: View ->
        hideKeyboard()

        val code = binding.codeEditText.text.toString()
        AppSettings.redeemCode(code).observe(viewLifecycleOwner) {
            handleRedeemResult(it)
        }
    }

    /**
     * LOADING shows the spinner. SUCCESS keeps the spinner visible until the session load settles.
     */
    private fun handleRedeemResult(dataWrapper: DataWrapper<*>) {
        when(dataWrapper.status) {
            DataWrapper.Status.LOADING -> {
                binding.loadingSpinner.show()
            }
            // Restart main once the session holds the code's flags: its start screen reads them.
            DataWrapper.Status.SUCCESS -> AppSettings.loadSession().observe(viewLifecycleOwner) {
                // Only the first non-loading status triggers the restart. Any status other than
                // LOADING, including ERROR, leads to the restart.
                if (it.status == DataWrapper.Status.LOADING) return@observe
                binding.loadingSpinner.hide()
                // This drops this view's observers on the token LiveData before the activity goes
                // away.
                AppSettings.tokenLiveData.removeObservers(viewLifecycleOwner)

                // Restart main
                startActivity(Intent(activity, MainActivity::class.java))
                // Finishing means Back does not return to the old activity instance.
                activity?.finish()
            }
            DataWrapper.Status.ERROR -> {
                binding.loadingSpinner.hide()
                Toast.makeText(context, dataWrapper.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun applyInsets(root: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        root.updatePadding(top = bars.top, bottom = bars.bottom)
        return insets
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initialCode = args.code
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EnterCodeFragmentBinding.inflate(inflater, container, false)
        val view = binding.root

        val toolbar = binding.toolbar.root
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(onBackClicked)
        toolbar.title = getString(R.string.settings_enterCode)

        // With no code argument, the field starts empty.
        binding.codeEditText.setText(initialCode ?: "")
        binding.sendButton.setOnClickListener(onSubmitClicked)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(view, ::applyInsets)
    }

    companion object
}
