/*
 * Lets the user choose a star challenge target from five radio buttons, stores the choice in
 * AppSettings and explains the glucose ranges behind the stars. onCreateView restores the saved
 * target, fills the range description from the AppSettings limits in the user's unit and labels
 * each button with its target value. Only then does it attach the change listener, so the restore
 * does not write back. A check maps the button id to a StarTarget, stores it and observes the view
 * model's result to toast errors. The view model is created in onViewCreated, and the binding is
 * valid only between onCreateView and onDestroyView.
 */
package com.almedor.meldarel.ui.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.StarTargetFragmentBinding
import app.repository.AppSettings
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.StarTarget
import viewmodel.StarTargetViewModel

class StarTargetFragment : Fragment() {
    companion object

    private var _binding: StarTargetFragmentBinding? = null
    /**
     * Non-null accessor that throws outside the onCreateView to onDestroyView window.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: StarTargetViewModel

    private fun onBackClick(@Suppress("UNUSED_PARAMETER") v: View) {
        requireActivity().onBackPressed()
    }
    /**
     * Maps a radio button id to its target. Any unknown id, including -1 when the group is
     * cleared, falls back to OK.
     */
    fun targetForId(id: Int): StarTarget {

        return when (id) {
            R.id.ok_radio_btn -> StarTarget.OK
            R.id.good_radio_btn -> StarTarget.GOOD
            R.id.great_radio_btn -> StarTarget.GREAT
            R.id.excellent_radio_btn -> StarTarget.EXCELLENT
            R.id.amazing_radio_btn -> StarTarget.AMAZING
            else -> {StarTarget.OK}
        }
    }
    /**
     * Stores the value that asStarTarget returns for the chosen target's target value. It then
     * starts observing the view model result so errors are shown as a toast.
     */
    private fun onTargetChecked(@Suppress("UNUSED_PARAMETER") v: RadioGroup?,  checkedId: Int) {
        val starTarget = targetForId(checkedId)
        AppSettings.setStarTarget(StarTarget.asStarTarget(starTarget.target))
        observeViewModel()
    }
    private fun applyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val insetSystemBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val notch = insetSystemBar.top
        val bottomNav = insetSystemBar.bottom
        v.updatePadding(top = notch, bottom = bottomNav)
        return insets
    }

    /**
     * The when covers each of the five targets, so the saved one is checked. onCreateView calls
     * this before attaching the group listener, so the check does not reach onTargetChecked.
     */
    private fun updateSelectedTarget() {
        // Select current in radio group
        val target = AppSettings.getStarTarget()
        when (target) {
            StarTarget.OK -> binding.okRadioBtn.isChecked = true
            StarTarget.GOOD -> binding.goodRadioBtn.isChecked = true
            StarTarget.GREAT -> binding.greatRadioBtn.isChecked = true
            StarTarget.EXCELLENT -> binding.excellentRadioBtn.isChecked = true
            StarTarget.AMAZING -> binding.amazingRadioBtn.isChecked = true
        }
    }

    private fun observeViewModel() {
        viewModel.result.observe(viewLifecycleOwner) { result ->showErrorToast(result)}
    }

    private fun showErrorToast(wrapper: DataWrapper<String>) {
        when (wrapper.status) {
            DataWrapper.Status.ERROR -> Toast.makeText(context, wrapper.message, Toast.LENGTH_LONG).show()
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StarTargetFragmentBinding.inflate(inflater, container, false)
        val view = binding.root
        updateSelectedTarget()

        // Assign toolbar as "support action bar" (to get consistent action bar UI behaviour
        // for each sdk version (auto scroll to top, size, ...)
        val toolbar: Toolbar = binding.starTargetToolbar.root
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.settings_challengeTarget)
        toolbar.setNavigationOnClickListener { v -> onBackClick(v) }

        // The description's placeholders come from three limits. The target range uses lowerGood
        // to upperGood, the one-star pair uses upperVeryGood and upperGood, and the two-star pair
        // uses lowerGood and upperVeryGood.
        val limits = AppSettings.getSgvLimits()
        val targetLimit = limits.lowerGood
        val maxTargetLimit = limits.upperGood
        val oneStarLimit = limits.upperVeryGood
        val maxOneStarLimit = limits.upperGood
        val twoStarsLimit = limits.lowerGood
        val maxTwoStarsLimit = limits.upperVeryGood
        var currentString = getString(R.string.settings_challengeTarget_description_range)
        // Only the exact string "mmol/l" prints the stored limits unchanged with the mmol/L label.
        // Any other unit, including "mg/dl", converts each limit with toMgDl and uses the mg/dl
        // label.
        if (AppSettings.getGlucoseUnit() == "mmol/l") {
            currentString = currentString.replace("[targetMinSgv]", "$targetLimit")
            currentString = currentString.replace("[targetMaxSgv]", "$maxTargetLimit")
            currentString = currentString.replace("[oneStarMinSgv]", "$oneStarLimit")
            currentString = currentString.replace("[oneStarMaxSgv]", "$maxOneStarLimit")
            currentString = currentString.replace("[twoStarsMinSgv]", "$twoStarsLimit")
            currentString = currentString.replace("[twoStarsMaxSgv]", "$maxTwoStarsLimit")
            currentString = currentString.replace("[unit]", getString(R.string.unit_mmolL))
        } else {
            currentString = currentString.replace("[targetMinSgv]", "${limits.toMgDl(targetLimit)}")
            currentString = currentString.replace("[targetMaxSgv]", "${limits.toMgDl(maxTargetLimit)}")
            currentString = currentString.replace("[oneStarMinSgv]", "${limits.toMgDl(oneStarLimit)}")
            currentString = currentString.replace("[oneStarMaxSgv]", "${limits.toMgDl(maxOneStarLimit)}")
            currentString = currentString.replace("[twoStarsMinSgv]", "${limits.toMgDl(twoStarsLimit)}")
            currentString = currentString.replace("[twoStarsMaxSgv]", "${limits.toMgDl(maxTwoStarsLimit)}")
            currentString = currentString.replace("[unit]", getString(R.string.unit_mgDl))
        }
        binding.challengeRangeDescTv.text = currentString

        // Each label is the target's target value, then " - ", then a localized name. For example,
        // GOOD shows GOOD.target followed by " - " and the good label text.
        binding.okRadioBtn.text = "${StarTarget.OK.target} - ${getString(R.string.settings_challengeTarget_value_okay)}"
        binding.goodRadioBtn.text = "${StarTarget.GOOD.target} - ${getString(R.string.settings_challengeTarget_value_good)}"
        binding.greatRadioBtn.text = "${StarTarget.GREAT.target} - ${getString(R.string.settings_challengeTarget_value_great)}"
        binding.excellentRadioBtn.text = "${StarTarget.EXCELLENT.target} - ${getString(R.string.settings_challengeTarget_value_excellent)}"
        binding.amazingRadioBtn.text = "${StarTarget.AMAZING.target} - ${getString(R.string.settings_challengeTarget_value_amazing)}"

        // Attached after updateSelectedTarget and the labels, so restoring the saved choice does
        // not trigger onTargetChecked.
        binding.targetRadioGroup.setOnCheckedChangeListener { v, id -> onTargetChecked(v, id) }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view is not retained by the fragment.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[StarTargetViewModel::class.java]

        // Applies top and bottom system bar padding to the root whenever insets are dispatched.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> applyInsets(v, insets)}
    }
}
