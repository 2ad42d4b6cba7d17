/*
 * A full-screen dialog where the user logs today's water glasses, veggie portions and moods, and
 * sees insulin totals. Each tap raises a local counter, redraws its view and posts one entry
 * through BobRepository. The LiveData returned for that post is observed, and on ERROR the count
 * is lowered again. In onResume the fragment asks BobRepository.fetchTimeline for fresh data, and
 * timeline results come in through the view model's result, where loadTodayTimeline rebuilds every
 * counter from today's items. The counters are shared by the tap handlers, error handlers and
 * loader, and every redraw goes through binding, so these calls only work while the view exists.
 */
package com.almedor.meldarel.ui.main

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.almedor.meldarel.R
import com.almedor.meldarel.model.BobData
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.Emotion
import com.almedor.meldarel.model.EmotionData
import com.almedor.meldarel.model.Portion
import com.almedor.meldarel.model.TimelineItem
import app.binding.DataEntryDialogFragmentBinding
import java.text.DecimalFormat
import org.joda.time.DateTime
import org.joda.time.LocalDate
import app.repository.BobRepository
import app.bob.hide
import app.bob.setVisible
import app.bob.show
import viewmodel.DataEntryViewModel

/**
 * The insulin buttons only open another dialog; the insulin totals shown here change only when a
 * timeline is loaded.
 */
class DataEntryDialogFragment : DialogFragment() {

    private var _binding: DataEntryDialogFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; _binding is null outside that window and
     * this getter throws there.
     */
    private val binding: DataEntryDialogFragmentBinding get() = _binding!!

    private lateinit var viewModel: DataEntryViewModel

    /**
     * Counts shown on screen for today. Taps raise them, error results lower them, and
     * loadTodayTimeline replaces them all.
     */
    private var waterGlasses: Int = 0
    private var veggiePortions: Int = 0
    private var goodMoodCount: Int = 0
    private var relaxedMoodCount: Int = 0
    private var hungryMoodCount: Int = 0
    private var stressedMoodCount: Int = 0

    /**
     * Doses summed from today's timeline items; only loadTodayTimeline writes them.
     */
    private var totalFastInsulin: Double = 0.0
    private var totalLongInsulin: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style gives a full-screen look, and onStart also stretches the window to
        // MATCH_PARENT.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToParent is false because the fragment attaches the returned root itself.
        _binding = DataEntryDialogFragmentBinding.inflate(inflater, container, false)
        val root = binding.rootView

        binding.toolbar.setNavigationOnClickListener { onBackClicked() }

        binding.waterInfoButton.setOnClickListener { showWaterInfo() }
        binding.addWaterButton.setOnClickListener { addWaterGlass() }

        binding.veggiesInfoButton.setOnClickListener { showVeggiesInfo() }
        binding.addVeggiesButton.setOnClickListener { addVeggiePortion() }

        binding.feelingInfoButton.setOnClickListener { showFeelingInfo() }
        binding.moodGoodLayout.setOnClickListener { addGoodMood() }
        binding.moodRelaxedLayout.setOnClickListener { addRelaxedMood() }
        binding.moodHungryLayout.setOnClickListener { addHungryMood() }
        binding.moodStressedLayout.setOnClickListener { addStressedMood() }

        binding.insulinInfoButton.setOnClickListener { showInsulinInfo() }
        binding.addLongActingInsulinButton.setOnClickListener { openLongInsulinDialog() }
        binding.addFastActingInsulinButton.setOnClickListener { openFastInsulinDialog() }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Redraws from the counters kept by the fragment, so the views are filled before the fresh
     * timeline request below is answered.
     */
    override fun onResume() {
        super.onResume()
        updateWaterView(waterGlasses)
        updateVeggiesView(veggiePortions)
        updateMoodBars()
        BobRepository.fetchTimeline(null)
    }

    override fun onStart() {
        super.onStart()

        val dialog: Dialog? = dialog
        dialog?.let {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            // The window exists by onStart; MATCH_PARENT on both sides makes the dialog fill the
            // screen.
            dialog.window!!.setLayout(width, height)

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the view model outlives a view that is destroyed and
        // recreated.
        viewModel = ViewModelProvider(this).get(DataEntryViewModel::class.java)

        this.dialog?.window?.attributes?.windowAnimations = R.style.FullScreenDialogAnimation

        // Tied to viewLifecycleOwner so results stop after onDestroyView, when binding would
        // throw.
        viewModel.result.observe(viewLifecycleOwner) { handleTimelineResult(it) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Window features must be requested before content is set, so this runs while the dialog
        // is built.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    fun onBackClicked() {
        setKeyboardVisible(false)
        dismiss()
    }

    fun showWaterInfo() {
        showInfoDialog(
            getString(R.string.dataInput_water_info_title),
            getString(R.string.dataInput_water_info_text)
        )
    }

    fun showInsulinInfo() {
        showInfoDialog(
            getString(R.string.dataInput_insulin_info_title),
            getString(R.string.dataInput_insulin_info_text)
        )
    }

    fun openLongInsulinDialog() {
        // Both insulin buttons use the same navigation action; only the insulinType value, "long"
        // or "fast", tells them apart.
        val direction = bundleOf("insulinType" to "long")
        findNavController().navigate(
            R.id.action_dataEntryDialogFragment_to_enterInsulinDialogFragment,
            direction
        )
    }

    fun openFastInsulinDialog() {
        val direction = bundleOf("insulinType" to "fast")
        findNavController().navigate(
            R.id.action_dataEntryDialogFragment_to_enterInsulinDialogFragment,
            direction
        )
    }

    fun addWaterGlass() {
        // The count rises before the server answers; handleWaterSaveError undoes it if the post
        // reports ERROR.
        waterGlasses += 1
        updateWaterView(waterGlasses)
        saveWaterGlass(1)
    }

    fun saveWaterGlass(portion: Int) {
        val now = DateTime.now()
        val body = Portion(portion, now)
        val result = BobRepository.postWaterPortion(body)
        // Each tap observes its own LiveData, bound to the view lifecycle, so no callback runs
        // after the view is gone.
        result.observe(viewLifecycleOwner) { handleWaterSaveError(it) }
    }

    fun showVeggiesInfo() {
        showInfoDialog(
            getString(R.string.dataInput_veggies_info_title),
            getString(R.string.dataInput_veggies_info_text)
        )
    }

    fun addVeggiePortion() {
        // Same optimistic step as water: count, redraw, then post, with handleVeggieSaveError
        // undoing it on ERROR.
        veggiePortions += 1
        updateVeggiesView(veggiePortions)
        saveVeggiePortion(1)
    }

    fun saveVeggiePortion(portion: Int) {
        val now = DateTime.now()
        val body = Portion(portion, now)
        val result = BobRepository.postPortion(body)
        result.observe(viewLifecycleOwner) { handleVeggieSaveError(it) }
    }

    fun showFeelingInfo() {
        showInfoDialog(
            getString(R.string.dataInput_feeling_info_title),
            getString(R.string.dataInput_feeling_info_text)
        )
    }

    fun addGoodMood() {
        // Each mood tap raises one counter and redraws all four bars, because every bar's share
        // depends on the total.
        goodMoodCount += 1
        updateMoodBars()
        logEmotion(Emotion.GOOD)
    }

    fun addRelaxedMood() {
        relaxedMoodCount += 1
        updateMoodBars()
        logEmotion(Emotion.RELAXED)
    }

    fun addHungryMood() {
        hungryMoodCount += 1
        updateMoodBars()
        logEmotion(Emotion.HUNGRY)
    }

    fun addStressedMood() {
        stressedMoodCount += 1
        updateMoodBars()
        logEmotion(Emotion.STRESSED)
    }

    private fun logEmotion(emotion: Emotion) {
        val now = DateTime.now()
        // The reload counts only entries whose emotion string is "good", "relaxed", "hungry" or
        // "stressed", so emotion.title must match these for a logged mood to show after the next
        // timeline load.
        val body = EmotionData(null, now, emotion.title)
        val result = BobRepository.postEmotion(body)
        result.observe(viewLifecycleOwner) { handleEmotionError(emotion, it) }
    }

    private fun showInfoDialog(title: String, message: String) {
        // The dialog is created first and then given its title, message and OK button, which
        // closes it.
        val dialog = MaterialAlertDialogBuilder(requireContext()).create()
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.common_ok),
            { dialog, _ -> dialog.dismiss() })
        dialog.show()
    }

    private fun setKeyboardVisible(visible: Boolean) {
        // A null context means the fragment is detached, and requireActivity would throw.
        if (context == null) return
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        when (visible) {
            // Showing uses a toggle request, while hiding uses the window token of the view's
            // root.
            true -> imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            else -> imm.hideSoftInputFromWindow(requireView().rootView.windowToken, 0)

        }
    }

    private fun handleTimelineResult(wrapper: DataWrapper<*>) {
        when (wrapper.status) {
            DataWrapper.Status.SUCCESS -> {
                // Only a SUCCESS carrying data with hasData updates the screen; LOADING and ERROR
                // leave the counters as they are.
                if(wrapper.data != null && (wrapper.data as BobData).hasData)
                {
                    loadTodayTimeline((wrapper.data as BobData).timelineItems)
                }
            }
            DataWrapper.Status.LOADING -> {}
            DataWrapper.Status.ERROR -> {}
        }
    }

    private fun loadTodayTimeline(items: List<TimelineItem>) {
        // LocalDate() is today in the default time zone, so items from other days are dropped
        // before anything is summed.
        val todayItems = items.filter { it.date.toLocalDate().isEqual(LocalDate()) }

        val waterItems = todayItems.filter { it.hasWater }
        // Sums portion values across items; for example, items with portions [1, 1] and [2] give 4
        // glasses.
        waterGlasses = waterItems.sumOf { it.water?.sumOf { portion -> portion.value }!! }

        val veggieItems = todayItems.filter { it.hasVeggies }
        veggiePortions = veggieItems.sumOf { it.veggies?.sumOf { portion -> portion.value }!! }
        updateWaterView(waterGlasses)
        updateVeggiesView(veggiePortions)

        val emotionItems = todayItems.filter { it.hasEmotions }
        // Each counter counts matching emotion strings across all of today's emotion items; for
        // example, ["good", "stressed"] and ["good"] give good 2 and stressed 1.
        goodMoodCount = emotionItems.sumOf { it.emotionData!!.count { e -> e.emotion == "good" } }
        relaxedMoodCount = emotionItems.sumOf { it.emotionData!!.count { e -> e.emotion == "relaxed" } }
        hungryMoodCount = emotionItems.sumOf { it.emotionData!!.count { e -> e.emotion == "hungry" } }
        stressedMoodCount = emotionItems.sumOf { it.emotionData!!.count { e -> e.emotion == "stressed" } }
        updateMoodBars()

        val insulinItems = todayItems.filter { it.hasInsulin }
        // Fast and long doses are summed separately as Doubles and then formatted by
        // updateTotalsText.
        totalFastInsulin = insulinItems.sumOf { it.totalFastInsulinDosage!! }
        totalLongInsulin = insulinItems.sumOf { it.totalLongInsulinDosage!! }
        updateTotalsText()
    }

    private fun handleEmotionError(emotion: Emotion, dataWrapper: DataWrapper<*>) {
        when (dataWrapper.status) {
            DataWrapper.Status.SUCCESS -> {}
            DataWrapper.Status.LOADING -> {}
            DataWrapper.Status.ERROR -> {
                // Shows the server message and takes back the count added by the matching add
                // method.
                Toast.makeText(context, dataWrapper.message, Toast.LENGTH_LONG).show()
                when (emotion) {
                    Emotion.GOOD -> goodMoodCount -= 1
                    Emotion.RELAXED -> relaxedMoodCount -= 1
                    Emotion.HUNGRY -> hungryMoodCount -= 1
                    Emotion.STRESSED -> stressedMoodCount -= 1
                    else -> return
                }
                updateMoodBars()
            }
        }
    }

    private fun handleVeggieSaveError(dataWrapper: DataWrapper<*>) {
        when (dataWrapper.status) {
            DataWrapper.Status.SUCCESS -> {}
            DataWrapper.Status.LOADING -> {}
            DataWrapper.Status.ERROR -> {
                Toast.makeText(context, dataWrapper.message, Toast.LENGTH_LONG).show()
                // Takes back the portion that addVeggiePortion added before posting.
                veggiePortions -= 1
                updateVeggiesView(veggiePortions)
            }
        }
    }

    private fun handleWaterSaveError(dataWrapper: DataWrapper<*>) {
        when (dataWrapper.status) {
            DataWrapper.Status.SUCCESS -> {}
            DataWrapper.Status.LOADING -> {}
            DataWrapper.Status.ERROR -> {
                Toast.makeText(context, dataWrapper.message, Toast.LENGTH_LONG).show()
                // Takes back the glass that addWaterGlass added before posting.
                waterGlasses -= 1
                updateWaterView(waterGlasses)
            }
        }
    }

    private fun updateTotalsText() {
        // "#.#" keeps at most one decimal and drops a trailing zero: 3.0 shows "3" and 2.5 shows
        // "2.5".
        val decimalFormat = DecimalFormat("#.#")
        binding.insulinLongValue.text = decimalFormat.format(totalLongInsulin)
        binding.insulinFastValue.text = decimalFormat.format(totalFastInsulin)
    }

    private fun updateMoodBars() {
        // Each bar shows its share of all moods as a percent; counts 3, 1, 0, 0 give 75, 25, 0 and
        // 0. A zero total gives 0 for every bar instead of dividing by zero.
        val totalMoods = goodMoodCount + relaxedMoodCount + hungryMoodCount + stressedMoodCount
        var goodPortion = if (totalMoods == 0) 0.0 else (goodMoodCount / totalMoods.toDouble() * 100)
        var relaxedPortion = if (totalMoods == 0) 0.0 else (relaxedMoodCount / totalMoods.toDouble() * 100)
        var hungryPortion = if (totalMoods == 0) 0.0 else (hungryMoodCount / totalMoods.toDouble() * 100)
        var stressedPortion = if (totalMoods == 0) 0.0 else (stressedMoodCount / totalMoods.toDouble() * 100)

        updateMoodBar(
            goodPortion,
            binding.moodGoodLayout,
            binding.moodGoodFill,
            binding.moodGoodValue
        )
        updateMoodBar(
            relaxedPortion,
            binding.moodRelaxedLayout,
            binding.moodRelaxedFill,
            binding.moodRelaxedValue
        )
        updateMoodBar(
            hungryPortion,
            binding.moodHungryLayout,
            binding.moodHungryFill,
            binding.moodHungryValue
        )
        updateMoodBar(
            stressedPortion,
            binding.moodStressedLayout,
            binding.moodStressedFill,
            binding.moodStressedValue
        )
    }

    private fun updateMoodBar(
        portion: Double,
        layout: View,
        fill: View,
        textView: TextView
    ) {
        // A zero share hides the fill entirely.
        fill.setVisible(portion > 0)
        // The fill's height is a share of the layout's measured height, which is 0 until the
        // layout has been laid out.
        val height = layout.height
        val fillParams = fill.layoutParams
        // For example, a layout 200 px high and a portion of 75 give a fill 150 px high.
        fillParams.height = (height * (portion / 100)).toInt()
        fill.layoutParams = fillParams
        // Clips the fill to the layout's outline, so it takes the layout's shape.
        layout.clipToOutline = true
        // The label has the same one-decimal format plus a percent sign, for example "75 %".
        textView.text = "${DecimalFormat("#.#").format(portion)} %"
    }

    private fun updateWaterView(waterCount: Int) {
        // With no glasses, the water, bubbles and progress texts are hidden, and the height is not
        // computed.
        if (waterCount == 0) {
            binding.water.hide()
            binding.bubbles.hide()
            binding.waterProgressTitle.hide()
            binding.waterProgress.hide()
            return
        }

        binding.water.show()
        binding.bubbles.show()
        binding.waterProgressTitle.show()
        binding.waterProgress.show()

        // The water fill grows with each glass and reaches full size at ten.
        val waterHeightPortion = if (waterCount < 10) waterCount / 10.0 else 1.0
        val parent = binding.waterLayout
        val parentHeight = parent.height
        // For example, a 300 px parent and 4 glasses give 300 × 1.2 × 0.4 = 144 px; from 10
        // glasses on it is 360 px, taller than the parent, and clipToOutline below cuts it off.
        val calculatedHeight = parentHeight * 1.2 * waterHeightPortion

        val waterParams = binding.water.layoutParams
        waterParams.height = calculatedHeight.toInt()

        binding.water.layoutParams = waterParams

        // Picks the singular string for exactly one glass; zero never gets here because of the
        // early return.
        val progressTitleText = when (waterCount) {
            1 -> R.string.dataInput_glasses_one
            else -> R.string.dataInput_glasses_many
        }

        // The chosen string is used as a format pattern with the count as its argument.
        binding.waterProgress.text = String.format(getString(progressTitleText), waterCount)
        binding.waterLayout.clipToOutline = true
    }

    private fun updateVeggiesView(veggieCount: Int) {
        if (veggieCount == 0) {
            binding.veggiesFruit.hide()
            binding.veggiesStem.hide()
            binding.veggiesLeaf.hide()
            binding.veggiesProgressTitle.hide()
            binding.veggiesProgress.hide()
            return
        }

        binding.veggiesFruit.show()
        binding.veggiesStem.show()
        binding.veggiesLeaf.show()
        binding.veggiesProgressTitle.show()
        binding.veggiesProgress.show()

        // The fruit image grows with each portion and reaches full size at ten.
        val veggiesPortion = if (veggieCount < 10) veggieCount / 10.0 else 1.0
        val parent = binding.veggiesLayout
        val parentHeight = parent.height
        // The fruit is sized as a square; for example, a 200 px parent and 5 portions give 200 ×
        // 1.4 × 0.5 = 140 px for both width and height.
        val calculatedImageSize = parentHeight * 1.4 * veggiesPortion

        val veggieParams = binding.veggiesFruit.layoutParams
        veggieParams.height = calculatedImageSize.toInt()
        veggieParams.width = calculatedImageSize.toInt()

        binding.veggiesFruit.layoutParams = veggieParams

        // Singular text for exactly one portion, plural otherwise, as with water.
        val progressTitleText = when (veggieCount) {
            1 -> R.string.dataInput_portions_one
            else -> R.string.dataInput_portions_many
        }

        binding.veggiesProgress.text = String.format(getString(progressTitleText), veggieCount)
        // Clips the fruit, which can grow to 1.4 times the parent's height, to the layout's
        // outline.
        binding.veggiesLayout.clipToOutline = true
    }
}
