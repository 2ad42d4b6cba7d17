/*
 * Shows a bottom sheet where the user taps one of four mood tiles and then saves or skips. Each
 * tap records the chosen Emotion in `selectedEmotion` and retints the tile backgrounds so only the
 * chosen one is highlighted. Save posts an EmotionData stamped with the current time through
 * BobRepository, and `handleStatus` drives the spinner, the save button and the dismissal from the
 * returned status stream. The view binding exists only between `onCreateView` and `onDestroyView`.
 * Whenever the sheet is dismissed, a parent fragment that listens for dismissals is told.
 */
package com.almedor.meldarel.ui.main.ralnenex

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.Emotion
import com.almedor.meldarel.model.EmotionData
import app.binding.EmotionTrackingFragmentBinding
import org.joda.time.DateTime
import app.repository.BobRepository
import app.bob.Analytics
import app.bob.hide
import app.bob.setTint as setTintColor
import app.bob.show

class EmotionTrackingFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the `binding` getter throws if it is read
     * outside that window.
     */
    private var _binding: EmotionTrackingFragmentBinding? = null
    /**
     * Stays null until a mood tile is tapped; each later tap overwrites it, so only the last
     * choice is submitted.
     */
    private var selectedEmotion: Emotion? = null

    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = EmotionTrackingFragmentBinding.inflate(inflater, container, false)

        binding.saveButton.setOnClickListener {
            onSubmitClick(it)
        }

        binding.skipButton.setOnClickListener {
            onCloseClick(it)
        }

        binding.emotion1.setOnClickListener {
            onGoodClick(it)
        }

        binding.emotion2.setOnClickListener {
            onRelaxedClick(it)
        }

        binding.emotion3.setOnClickListener {
            onHungryClick(it)
        }

        binding.emotion4.setOnClickListener {
            onStressedClick(it)
        }

        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * With no mood chosen, save acts like skip and closes without posting anything.
     */
    private fun onSubmitClick(view: View) {
        if (selectedEmotion == null) {
            dismiss()
            return
        }
        selectedEmotion?.let {
            submitEmotion(selectedEmotion)
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onGoodClick(view: View) {
        highlightMood(view.id)
        selectedEmotion = Emotion.GOOD
    }

    private fun onRelaxedClick(view: View) {
        highlightMood(view.id)
        selectedEmotion = Emotion.RELAXED
    }

    private fun onHungryClick(view: View) {
        highlightMood(view.id)
        selectedEmotion = Emotion.HUNGRY
    }

    private fun onStressedClick(view: View) {
        highlightMood(view.id)
        selectedEmotion = Emotion.STRESSED
    }

    /**
     * While the post is loading, save stays disabled, and only an error turns it back on; success
     * closes the sheet, so no second post can start from this screen.
     */
    private fun handleStatus(wrapper: DataWrapper<Any>) {
        when (wrapper.status) {
            DataWrapper.Status.LOADING -> {
                binding.loadingSpinner.show()
                binding.saveButton.isEnabled = false
            }
            DataWrapper.Status.SUCCESS -> {
                binding.loadingSpinner.hide()
                dismiss()
            }
            DataWrapper.Status.ERROR -> {
                binding.loadingSpinner.hide()
                binding.saveButton.isEnabled = true
                Toast.makeText(context, wrapper.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The parent fragment, when it implements OnDismissListener, hears about every dismissal,
     * whether it came from skip, an empty save or a successful post.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val parent = parentFragment
        if (parent is DialogInterface.OnDismissListener) {
            parent.onDismiss(dialog)
        }
    }

    /**
     * The timestamp is taken when save is pressed, not when the mood was tapped, and the emotion
     * is sent by its title.
     */
    private fun submitEmotion(emotion: Emotion?) {
        if (emotion == null) return
        val dateTime = DateTime.now()
        val emotionData = EmotionData(
            timestamp = dateTime,
            emotion = emotion.title
        )
        // Observing with viewLifecycleOwner stops status updates once the view is destroyed, so
        // handleStatus never touches a cleared binding.
        BobRepository.postEmotion(emotionData).observe(viewLifecycleOwner) {
            handleStatus(it)
        }
    }

    // Tints the background of the selected mood and resets the others.
    private fun highlightMood(viewId: Int) {
        val moodSelected = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        val moodBackgroundColor = ContextCompat.getColor(requireContext(), R.color.moodBackground)

        val first = binding.emotion1.id
        val second = binding.emotion2.id
        val third = binding.emotion3.id
        val fourth = binding.emotion4.id

        // mutate() gives this background its own drawable state, so tinting it does not change
        // other views sharing the same drawable. Tapping emotion3, for example, tints d3 with
        // colorPrimary and d1, d2 and d4 with moodBackground.
        val d1 = binding.emotion1Background.background.mutate()
        if (viewId == first) {
            d1.setTintColor(moodSelected)
        } else {
            d1.setTintColor(moodBackgroundColor)
        }

        val d2 = binding.emotion2Background.background.mutate()
        if (viewId == second) {
            d2.setTintColor(moodSelected)
        } else {
            d2.setTintColor(moodBackgroundColor)
        }

        val d3 = binding.emotion3Background.background.mutate()
        if (viewId == third) {
            d3.setTintColor(moodSelected)
        } else {
            d3.setTintColor(moodBackgroundColor)
        }

        val d4 = binding.emotion4Background.background.mutate()
        if (viewId == fourth) {
            d4.setTintColor(moodSelected)
        } else {
            d4.setTintColor(moodBackgroundColor)
        }
    }

    companion object {
        fun newInstance(): EmotionTrackingFragment {
            return EmotionTrackingFragment()
        }
    }

    /**
     * Logged on every resume, so returning to the sheet from the background logs the event again.
     */
    override fun onResume() {
        super.onResume()
        Analytics.logEvent(Analytics.AnalyticsEvent.EMOTIONS_SCREEN_OPENED)
    }
}
