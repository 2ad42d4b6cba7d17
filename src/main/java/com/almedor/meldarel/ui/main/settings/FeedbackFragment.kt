/*
 * Support screen. The contact button opens an email app with a fixed subject, and the rate button
 * opens the app's store listing. A hint text is hidden when the current mood is HAPPY. The binding
 * is valid only between onCreateView and onDestroyView, and onViewCreated pads the root view for
 * the system bars.
 */
package com.almedor.meldarel.ui.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.binding.FeedbackFragmentBinding
import app.bob.hide
import app.repository.AppSettings
import app.ui.base.AppActionsFragment
import com.almedor.meldarel.R
import com.almedor.meldarel.model.Mood

class FeedbackFragment : AppActionsFragment() {

    private var _binding: FeedbackFragmentBinding? = null
    private val binding get() = _binding!!

    private val onBackClicked = { _: View ->
        requireActivity().onBackPressed()
    }

    /**
     * The given text is used as the email subject only; no body or recipient is passed here.
     */
    private val sendFeedbackEmail = { text: String ->
        openEmailApp(subject = text)
    }

    /**
     * This opens the store page for this app's package id.
     */
    private val openStoreListing = { _: View ->
        openPlayStore("https://play.google.com/store/apps/details?id=com.almedor.meldarel")
    }

    /**
     * Pads the top and bottom by the system-bar heights and passes the insets on unconsumed.
     */
    private fun applyInsets(root: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        root.updatePadding(top = bars.top, bottom = bars.bottom)
        return insets
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FeedbackFragmentBinding.inflate(inflater, container, false)
        val view = binding.root

        val toolbar = binding.feedbackToolbar.root
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.settings_support)
        toolbar.setNavigationOnClickListener(onBackClicked)

        binding.contactButton.setOnClickListener {
            sendFeedbackEmail("Support / Feedback from Happy Bob Android app")
        }
        binding.rateButton.setOnClickListener(openStoreListing)

        // Only HAPPY hides the text. Any other mood leaves it at the layout's default visibility.
        if (AppSettings.currentMood() == Mood.HAPPY) {
            binding.snarkyIdeasText.hide()
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // This clears the reference to the destroyed view so the fragment does not keep it.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(view, ::applyInsets)
    }
}
