/*
 * Shows one day's statistics: glucose time-in-range as a ring chart with percentages, average
 * glucose, insulin doses as a list and a chart, emotion percentages with habit totals, and a star
 * count taken from calendar history. onCreateView creates the binding and wires the calendar
 * toggle and the target-range info dialog. onViewCreated sets up the view model, the calendar
 * bounds and observers for historyData, starCount, dayStats and dayTimeline. Each observer turns
 * LOADING, SUCCESS and ERROR into spinner and section visibility or a toast, and hands successful
 * data to the show methods that fill the binding. historyEntries keeps the last successful history
 * map so that picking a date can update the star info on its own.
 */
package com.almedor.meldarel.ui.main.ralnenex

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.AppActionsFragment
import app.binding.NovoStatisticsFragmentBinding
import calendar.CalendarStyler
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.Emotion
import com.almedor.meldarel.model.InsulinDose
import com.almedor.meldarel.model.RalneNex.InsulinBrand
import com.almedor.meldarel.model.RalneNex.InsulinType
import com.almedor.meldarel.model.SGV
import com.almedor.meldarel.model.SGV.Valuation
import com.almedor.meldarel.model.TimeInRangeResponse
import com.almedor.meldarel.model.TimelineItem
import com.almedor.meldarel.model.TimelineItemHistoryEntry
import androidx.core.content.ContextCompat as ContextColors
import com.prolificinteractive.materialcalendarview.CalendarDay as CalendarDate
import kotlin.math.roundToInt
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import app.repository.AppSettings
import app.bob.Analytics
import app.bob.hide
import app.bob.makeInvisible
import app.bob.setTint as setTintColor
import app.bob.setVisible
import app.bob.show

/**
 * The view-model field is lateinit and is assigned in onViewCreated, so nothing that reads it may
 * run before that.
 */
class NovoStatisticsFragment : AppActionsFragment() {

    /**
     * The binding is set in onCreateView and cleared in onDestroyView. The binding getter throws
     * if it is read outside that window, so callbacks that touch views must be tied to the view
     * lifecycle.
     */
    private var _binding: NovoStatisticsFragmentBinding? = null
    private val binding get() = _binding!!

    private lateinit var viewModel: StatsViewModel
    /**
     * Holds the latest successful dayTimeline list, or null before the first success.
     */
    private var timelineItems: List<TimelineItem>? = null
    /**
     * The keys are DateTime instants at the start of a day. Lookups use viewModel.selectedTime,
     * which is only ever set to midnight of a day, so the keys and the lookups must use that same
     * instant to match.
     */
    private var historyEntries: Map<DateTime, TimelineItemHistoryEntry>? = null

    /**
     * Tracks whether the calendar is shown. Both the button and a date pick flip it.
     */
    private var calendarExpanded = false

    /**
     * The adapter belongs to the fragment rather than to the view, so it is attached again to the
     * new list in each onCreateView.
     */
    private val adapter = DoseAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = NovoStatisticsFragmentBinding.inflate(inflater, container, false)
        val view = binding.root

        binding.insulinDoseList.adapter = adapter
        // Only premium users can open the calendar; everyone else is sent to the subscription
        // screen instead.
        binding.calendarButton.setOnClickListener {
            if (AppSettings.isPremium) {
                calendarExpanded = !calendarExpanded
                binding.calendarView.setVisible(calendarExpanded)
            } else {
                findNavController().navigate(R.id.action_userStatisticsFragment_to_subscriptionFragment)
            }
        }

        // The limits are read once per view creation. The info dialog below captures this
        // snapshot, so a change to the settings shows only after the view is recreated.
        val targetRangeLimits = AppSettings.getSgvLimits()
        val goodRangeLow = targetRangeLimits.lowerGood
        val goodRangeHigh = targetRangeLimits.upperGood
        // Any unit string other than "mmol/l" falls through to the mg/dL branch, which converts
        // the stored good bounds with toMgDl.
        val targetRangeLimitsText = if (AppSettings.glucoseUnit == "mmol/l") {
            getString(R.string.statistics_glucose_targetRange_limits)
                .replace("[minSgv]", "$goodRangeLow")
                .replace("[maxSgv]", "$goodRangeHigh")
                .replace("[unit]", getString(R.string.unit_mmolL))
        } else {
            getString(R.string.statistics_glucose_targetRange_limits)
                .replace("[minSgv]", "${targetRangeLimits.toMgDl(goodRangeLow)}")
                .replace("[maxSgv]", "${targetRangeLimits.toMgDl(goodRangeHigh)}")
                .replace("[unit]", getString(R.string.unit_mgDl))
        }
        binding.targetRangeLimitsText.text = targetRangeLimitsText

        binding.targetRangeInfoButton.setOnClickListener {
            // The layout is inflated with no parent because AlertDialog hosts it through setView.
            val layout = LayoutInflater.from(context).inflate(R.layout.sgv_limits_dialog, null)
            val unit = AppSettings.glucoseUnit
            val unitString = if (AppSettings.glucoseUnit == "mmol/l") getString(R.string.unit_mmolL) else getString(R.string.unit_mgDl)

            // For mmol/l each threshold is the raw field; otherwise it is the matching precomputed
            // MgDl field.
            val abnormalLow = (if (unit == "mmol/l") targetRangeLimits.veryLow else targetRangeLimits.veryLowMgDl).toString()
            val goodLow = (if (unit == "mmol/l") targetRangeLimits.lowerGood else targetRangeLimits.lowerGoodMgDl).toString()
            val goodHigh = (if (unit == "mmol/l") targetRangeLimits.upperGood else targetRangeLimits.upperGoodMgDl).toString()
            val abnormalHigh = (if (unit == "mmol/l") targetRangeLimits.veryHigh else targetRangeLimits.veryHighMgDl).toString()

            // The high row uses the upper good bound and the low row the lower good bound as
            // thresholds, so "high" means above the target range and "low" means below it.
            layout.findViewById<TextView>(R.id.targetRange).text =
                getString(R.string.glucoseRange_info_targetRange).replace("[low]", goodLow).replace("[high]", goodHigh).replace("[unit]", unitString)
            layout.findViewById<TextView>(R.id.rangeHigh).text =
                getString(R.string.glucoseRange_info_high).replace("[value]", goodHigh).replace("[unit]", unitString)
            layout.findViewById<TextView>(R.id.rangeVeryHigh).text =
                getString(R.string.glucoseRange_info_veryHigh).replace("[value]", abnormalHigh).replace("[unit]", unitString)
            layout.findViewById<TextView>(R.id.rangeLow).text =
                getString(R.string.glucoseRange_info_low).replace("[value]", goodLow).replace("[unit]", unitString)
            layout.findViewById<TextView>(R.id.rangeVeryLow).text =
                getString(R.string.glucoseRange_info_veryLow).replace("[value]", abnormalLow).replace("[unit]", unitString)

            AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(R.string.common_ok, null)
                .setCancelable(true)
                .create()
                .show()
        }

        return view
    }

    /**
     * Doses are plotted on a scale that starts at midnight of the selected day with 30-minute
     * buckets. A dose with a null amount throws here. Colour follows the raw insulinType string:
     * exactly "long" gives red and every other value gives the primary colour.
     */
    private fun showInsulinChart(insulinDoses: List<InsulinDose>) {
        val timeScale = StatsTimeChart.TimeScale(
            startTime = viewModel.selectedTime.withTimeAtStartOfDay(),
            duration = Duration.standardMinutes(30)
        )

        val values = insulinDoses.map { dose ->
            StatsTimeChart.Value(
                timestamp = dose.timestamp,
                value = dose.dose!!,
                color = if (dose.insulinType == "long") R.color.red else R.color.colorPrimary
            )
        }

        binding.insulinChart.render(
            timeScale = timeScale,
            values = values
        )
    }

    /**
     * Turns each timeline emotion string into an Emotion, silently dropping strings that
     * fromString cannot parse. It then shows each of the four displayed emotions as a rounded
     * share of every parsed emotion, including kinds that are not displayed.
     */
    private fun showEmotionsAndHabits(items: List<TimelineItem>?) {
        val selectedEmotions = mutableListOf<Emotion>()
        items?.forEach { item ->
            item.emotionData?.forEach { timestampedEmotion ->
                if (Emotion.fromString(timestampedEmotion.emotion) != null) {
                    selectedEmotions.add(Emotion.fromString(timestampedEmotion.emotion)!!)
                }
            }
        }
        // Only items whose flag is set add to each total; a null list gives 0.
        val waterPortions = items?.filter { it.hasWater }?.sumOf { it.totalWaterPortions } ?: 0
        val vegetablesPortions = items?.filter { it.hasVeggies }?.sumOf { it.totalVeggiesPortions } ?: 0
        val steps = items?.filter { it.hasExercises }?.sumOf { it.totalSteps } ?: 0

        val totalEmotions = selectedEmotions.size

        // Example: GOOD, GOOD, GOOD, STRESSED gives counts {GOOD=3, STRESSED=1}, maxEmotionCount 3
        // and total 4.
        val emotionCounts = selectedEmotions.groupingBy { it }.eachCount()
        // The maximum is taken over all parsed emotions. If a non-displayed emotion has the top
        // count, none of the four is highlighted.
        val maxEmotionCount = emotionCounts.values.maxOrNull()
        val emotionColours = mutableMapOf<Emotion, Int>()
        val emotionPercentages = mutableMapOf<Emotion, Int>()

        val displayEmotions = listOf(Emotion.GOOD, Emotion.RELAXED, Emotion.HUNGRY, Emotion.STRESSED)
        displayEmotions.forEach { emotion ->
            emotionColours[emotion] = when {
                emotionCounts[emotion] == null -> ContextColors.getColor(requireContext(), R.color.gray)
                emotionCounts[emotion] == maxEmotionCount -> ContextColors.getColor(requireContext(), R.color.colorPrimary)
                else -> ContextColors.getColor(requireContext(), R.color.colorText)
            }
            // The guard avoids dividing by zero when there are no emotions. Example: 3 of 4 gives
            // 75.0, so 75; 1 of 3 gives 33.33, so 33. Because each share is rounded on its own,
            // the four shown values need not add up to 100.
            val emotionPercentage = if (totalEmotions > 0) ((emotionCounts[emotion] ?: 0) * 100).toDouble() / totalEmotions else 0.0
            emotionPercentages[emotion] = emotionPercentage.roundToInt()
        }

        // All four keys were filled above, so these labels always show a number.
        binding.goodPercentageText.text = "${emotionPercentages[Emotion.GOOD]}%"
        binding.relaxedPercentageText.text = "${emotionPercentages[Emotion.RELAXED]}%"
        binding.hungryPercentageText.text = "${emotionPercentages[Emotion.HUNGRY]}%"
        binding.stressedPercentageText.text = "${emotionPercentages[Emotion.STRESSED]}%"

        // The fallback colour only matters if a key is missing, and the loop above fills all four.
        val colorText = ContextColors.getColor(requireContext(), R.color.colorText)
        tintDrawable(binding.emotion1Image.drawable, emotionColours[Emotion.GOOD])
        binding.goodEmotionText.setTextColor(emotionColours[Emotion.GOOD] ?: colorText)
        binding.goodPercentageText.setTextColor(emotionColours[Emotion.GOOD] ?: colorText)
        tintDrawable(binding.emotion2Image.drawable, emotionColours[Emotion.RELAXED])
        binding.relaxedEmotionText.setTextColor(emotionColours[Emotion.RELAXED] ?: colorText)
        binding.relaxedPercentageText.setTextColor(emotionColours[Emotion.RELAXED] ?: colorText)
        tintDrawable(binding.emotion3Image.drawable, emotionColours[Emotion.HUNGRY])
        binding.hungryEmotionText.setTextColor(emotionColours[Emotion.HUNGRY] ?: colorText)
        binding.hungryPercentageText.setTextColor(emotionColours[Emotion.HUNGRY] ?: colorText)
        tintDrawable(binding.emotion4Image.drawable, emotionColours[Emotion.STRESSED])
        binding.stressedEmotionText.setTextColor(emotionColours[Emotion.STRESSED] ?: colorText)
        binding.stressedPercentageText.setTextColor(emotionColours[Emotion.STRESSED] ?: colorText)

        binding.waterValue.text = waterPortions.toString()
        binding.veggiesValue.text = vegetablesPortions.toString()
        binding.stepsValue.text = steps.toString()

        // Undoes the hide applied while dayTimeline is LOADING.
        binding.emotionsRow.show()
    }

    /**
     * A null set hides both brand labels. Otherwise only the four known brand titles are looked
     * for and other strings are ignored. Each label lists its found brands in a fixed order inside
     * parentheses, and a label is hidden when none of its brands is present.
     */
    private fun showInsulinBrands(insulinBrands: Set<String>?) {
        if (insulinBrands == null) {
            binding.longActingBrandText.hide()
            binding.fastActingBrandText.hide()
            return
        }

        val levemir = insulinBrands.firstOrNull { it == InsulinBrand.LEVEMIR.title }
        val tresiba = insulinBrands.firstOrNull { it == InsulinBrand.TRESIBA.title }
        // Example: a set holding only the TRESIBA title gives "(" + that title + ")". If the set
        // also holds the LEVEMIR title, LEVEMIR is listed first whatever the set's order.
        val longBrands = if (levemir != null && tresiba != null)  "(${InsulinBrand.LEVEMIR.title}, ${InsulinBrand.TRESIBA.title})" else
            if (levemir != null) "(${InsulinBrand.LEVEMIR.title})" else
                if (tresiba != null) "(${InsulinBrand.TRESIBA.title})" else null

        val fiasp = insulinBrands.firstOrNull { it == InsulinBrand.FIASP.title }
        val novorapid = insulinBrands.firstOrNull { it == InsulinBrand.NOVORAPID.title }
        val fastBrands = if (fiasp != null && novorapid != null)  "(${InsulinBrand.FIASP.title}, ${InsulinBrand.NOVORAPID.title})" else
            if (fiasp != null) "(${InsulinBrand.FIASP.title})" else
                if (novorapid != null) "(${InsulinBrand.NOVORAPID.title})" else null

        binding.longActingBrandText.text = longBrands
        binding.fastActingBrandText.text = fastBrands

        binding.longActingBrandText.setVisible(longBrands != null)
        binding.fastActingBrandText.setVisible(fastBrands != null)
    }

    private fun showInsulinSummary(items: List<TimelineItem>?) {
        // The brand set is built before the emptiness check, so the brand labels are updated even
        // when the whole insulin section ends up hidden. An empty list gives an empty set, which
        // hides both labels.
        val insulinItems = items?.filter { it.hasInsulin }
        // This assumes every item flagged hasInsulin has non-null insulinData; otherwise it
        // throws.
        val insulinBrands = insulinItems?.flatMap { it.insulinData!! }?.map { it.insulinBrand }?.toSet()
        showInsulinBrands(insulinBrands)

        if (insulinItems.isNullOrEmpty()) {
            binding.insulinLayout.hide()
            return
        }

        // Copies each dose into one flat list and stamps it in place with its item's primary CGM
        // reading, which the list rows then show. An item flagged hasInsulin with null actualDoses
        // throws.
        val doses = mutableListOf<InsulinDose>()
        insulinItems.forEach { timelineItem ->
            timelineItem.actualDoses!!.forEach { dose ->
                dose.glucose = timelineItem.primaryCGMData?.sgv
                doses.add(dose)
            }
        }
        // The adapter setter stores the list and refreshes every row.
        adapter.items = doses

        showInsulinChart(adapter.items)

        // Missing totals count as 0.0 and the sum is printed with Double's default format.
        // Example: 12.0 + 4.5 shows "16.5", and a single 10.0 shows "10.0".
        binding.totalLongInsulinText.text = getString(R.string.ralnenex_units_short)
            .replace("[amount]", "${insulinItems.sumOf { it.totalLongInsulinDosage ?: 0.0 }}")
        binding.totalFastInsulinText.text = getString(R.string.ralnenex_units_short)
            .replace("[amount]", "${insulinItems.sumOf { it.totalFastInsulinDosage ?: 0.0 }}")
        binding.insulinLayout.show()
    }

    /**
     * Takes whole-number percentages keyed by Valuation and draws them as a ring with five slices,
     * then writes each percentage into its text label. A missing key counts as 0.
     */
    private fun showTimeInRangeChart(
        valuations: MutableMap<Valuation, Int>
    ) {
        // The slice order here must stay in step with the colour order in setColors below, because
        // colours are matched to entries by position.
        val entries = listOf(
            PieEntry((valuations[Valuation.VERY_LOW] ?: 0).toFloat(), "Very low"),
            PieEntry((valuations[Valuation.LOW] ?: 0).toFloat(), "Low"),
            PieEntry((valuations[Valuation.GOOD] ?: 0).toFloat(), "Good"),
            PieEntry((valuations[Valuation.HIGH] ?: 0).toFloat(), "High"),
            PieEntry((valuations[Valuation.VERY_HIGH] ?: 0).toFloat(), "Very high"),
        )

        val set = PieDataSet(entries, "Time in range")
        set.sliceSpace = 4f
        // These are colour resource ids. The overload that takes a Context resolves them to actual
        // colours.
        set.setColors(
            intArrayOf(
                R.color.darkPurple,
                R.color.purple,
                R.color.lightBlue,
                R.color.orange,
                R.color.darkYellow
            ),
            context
        )
        val data = PieData(set)
        // Values, entry labels and the legend are all turned off, so the slice labels above are
        // never drawn.
        data.setDrawValues(false)
        binding.pieChart.data = data
        binding.pieChart.description = null
        // A hole radius of 80% with a transparent hole turns the pie into a thin ring. Touch is
        // disabled, so the chart is display only.
        binding.pieChart.holeRadius = 80f
        binding.pieChart.transparentCircleRadius = 80f
        binding.pieChart.legend.isEnabled =  false
        binding.pieChart.isDrawHoleEnabled = true
        binding.pieChart.setHoleColor(Color.TRANSPARENT)
        binding.pieChart.setDrawEntryLabels(false)
        binding.pieChart.setTouchEnabled(false)
        binding.pieChart.rotationAngle = 90f
        binding.pieChart.invalidate() // refresh

        binding.tirPercentageText.text = "${valuations[Valuation.GOOD] ?: 0}%"
        binding.valuations.highValue.text = "${valuations[Valuation.HIGH] ?: 0}%"
        binding.valuations.veryHighValue.text = "${valuations[Valuation.VERY_HIGH] ?: 0}%"
        binding.valuations.lowValue.text = "${valuations[Valuation.LOW] ?: 0}%"
        binding.valuations.veryLowValue.text = "${valuations[Valuation.VERY_LOW] ?: 0}%"
    }

    /**
     * Turns the five range fractions into rounded percentages. Example: an inRange of 0.734 gives
     * 73.4, which rounds to 73. Each value is rounded on its own, so the five can add up to 99 or
     * 101.
     */
    private fun showTimeInRange(tir: TimeInRangeResponse.TimeInRangeObject) {
        val valuations = mutableMapOf<Valuation, Int>()
        valuations[Valuation.VERY_LOW] = (100 * tir.veryLow).roundToInt()
        valuations[Valuation.LOW] = (100 * tir.low).roundToInt()
        valuations[Valuation.GOOD] = (100 * tir.inRange).roundToInt()
        valuations[Valuation.HIGH] = (100 * tir.high).roundToInt()
        valuations[Valuation.VERY_HIGH] = (100 * tir.veryHigh).roundToInt()

        showTimeInRangeChart(valuations)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be freed while the fragment
        // itself lives on.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Sends the screen-opened event on every resume, not just the first.
        Analytics.trackEvent(Analytics.AnalyticsEvent.STATISTICS_SCREEN_OPENED)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The styler decorates calendar days and receives the history entries once historyData
        // succeeds.
        val styler = CalendarStyler(requireContext())

        viewModel = ViewModelProvider(this)[StatsViewModel::class.java]
        // Every time the view is created, the selection goes back to today's midnight. The history
        // range runs from the stored start date, or a fixed fallback when none is stored, to the
        // last day of the current month.
        viewModel.selectedTime = DateTime.now().withTimeAtStartOfDay()
        viewModel.setDateRange(
            from = (AppSettings.startDate ?: DateTime(2020,1,1,0,0)),
            to = DateTime.now().dayOfMonth().withMaximumValue()
        )

        // The calendar cannot go past today, while the history range above reaches the end of the
        // month.
        val minJoda = AppSettings.startDate ?: DateTime(2020,1,1,0,0)
        val maxJoda = DateTime.now()
        binding.calendarView.addDecorator(styler)
        // The calendar's months are zero-based while Joda's monthOfYear starts at 1, hence the
        // minus one here and the plus one in the date listener. For example, Joda month 3 becomes
        // calendar month 2.
        binding.calendarView.state().edit()
            .setMinimumDate(CalendarDate.from(minJoda.year, minJoda.monthOfYear - 1, minJoda.dayOfMonth))
            .setMaximumDate(CalendarDate.from(maxJoda.year, maxJoda.monthOfYear - 1, maxJoda.dayOfMonth))
            .commit()
        // This matches the initial selectedTime of today set above.
        binding.calendarView.setSelectedDate(CalendarDate.today())

        // Maps the picked calendar day to midnight as a Joda DateTime, so that it matches the
        // historyEntries keys.
        binding.calendarView.setOnDateChangedListener { _, date, _ ->
            viewModel.selectedTime = DateTime(
                date.year,
                date.month + 1,
                date.day,
                0, 0)

            // Star info for the newly picked day comes from the cached map. Until historyData
            // succeeds, historyEntries is null, so the count shows 0 and the target stays hidden.
            viewModel.starCount.value = StarInfo(
                historyEntries?.get(viewModel.selectedTime)?.stars,
                historyEntries?.get(viewModel.selectedTime)?.challengeTarget
            )

            // A date can only be picked while the calendar is open, so flipping the flag here
            // closes it.
            calendarExpanded = !calendarExpanded
            binding.calendarView.setVisible(calendarExpanded)
            // Today's date shows the word for today; any other date is formatted with the
            // day-format string resource.
            binding.selectedDayTitle.text = if (viewModel.selectedTime.toLocalDate() == LocalDate.now()) {
                getString(R.string.time_today)
            } else {
                viewModel.selectedTime.toString(getString(R.string.time_dayFormat))
            }
        }

        // Feeds both the calendar decorations and the star info from the loaded history.
        viewModel.historyData.observe(viewLifecycleOwner) {
            when (it.status) {
                DataWrapper.Status.LOADING -> {
                    binding.loadingSpinnerCalendar.show()
                }
                DataWrapper.Status.SUCCESS -> {
                    binding.loadingSpinnerCalendar.makeInvisible()
                    // The cache is kept for the date listener, which reads it without waiting for
                    // another load.
                    historyEntries = it.data?.entries
                    // Null data becomes an empty map, so the styler always gets a map.
                    styler.setEntries(it.data?.entries ?: emptyMap())
                    // Decorators do not redraw on their own, so the calendar is told to refresh
                    // after the styler's entries change.
                    binding.calendarView.invalidateDecorators()
                    // Recomputes the star info for the date already selected, because the history
                    // may arrive after the user has picked a date.
                    viewModel.starCount.value = StarInfo(
                        historyEntries?.get(viewModel.selectedTime)?.stars,
                        historyEntries?.get(viewModel.selectedTime)?.challengeTarget
                    )
                }
                DataWrapper.Status.ERROR -> {
                    binding.loadingSpinnerCalendar.makeInvisible()
                    // On error the cached entries and the decorations stay as they were.
                    Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
                }
            }
        }

        // A target is shown as "/N" next to the count and hidden when it is null. A null count
        // shows as 0.
        viewModel.starCount.observe(viewLifecycleOwner) { starInfo ->
            if (starInfo?.starTarget != null) {
                binding.starTargetText.text = "/${starInfo.starTarget}"
                binding.starTargetText.show()
            } else {
                binding.starTargetText.hide()
            }
            binding.starCountText.text = "${starInfo?.starCount ?: 0}"
        }

        viewModel.dayStats.observe(viewLifecycleOwner) {
            when (it.status) {
                DataWrapper.Status.LOADING -> {
                    binding.tirDataContainer.hide()
                    binding.loadingSpinnerGlucose.show()
                }
                DataWrapper.Status.SUCCESS -> {
                    binding.loadingSpinnerGlucose.hide()
                    // A successful response without tir data hides the section instead of drawing
                    // empty values.
                    if (it.data?.tir != null) {
                        binding.tirDataContainer.show()
                        showTimeInRange(it.data!!.tir!!)
                    } else {
                        binding.tirDataContainer.hide()
                    }
                }
                DataWrapper.Status.ERROR -> {
                    binding.tirDataContainer.hide()
                    binding.loadingSpinnerGlucose.hide()
                    Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
                }
            }
        }

        // On ERROR, the sections hidden during LOADING stay hidden, because only the SUCCESS path
        // brings them back.
        viewModel.dayTimeline.observe(viewLifecycleOwner) {
            when (it.status) {
                DataWrapper.Status.LOADING -> {
                    binding.loadingSpinnerTimelineItems.show()
                    binding.insulinLayout.hide()
                    binding.avgGlucoseContainer.hide()
                    binding.emotionsRow.hide()
                }
                DataWrapper.Status.SUCCESS -> {
                    binding.loadingSpinnerTimelineItems.hide()
                    timelineItems = it.data
                    showAverageGlucose(timelineItems)
                    showInsulinSummary(timelineItems)
                    showEmotionsAndHabits(timelineItems)
                }
                DataWrapper.Status.ERROR -> {
                    binding.loadingSpinnerTimelineItems.hide()
                    Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
                }
            }
        }

        // The lock icon marks the calendar as premium only and matches the check in the calendar
        // button handler.
        binding.lockIcon.setVisible(!AppSettings.isPremium)
    }

    /**
     * Calling mutate() first gives this drawable its own state, so the tint does not spread to
     * other views that share the same drawable resource. A null colour falls back to the text
     * colour.
     */
    private fun tintDrawable(drawable: Drawable, colour: Int?) {
        val colour = colour ?: ContextColors.getColor(requireContext(), R.color.colorText)
        drawable.mutate().setTintColor(colour)
    }

    /**
     * Averages primaryCGMData.sgv over the items flagged hasCGM and shows it as an SGV with its
     * unit. If the list is null or no item has CGM, the let chain yields null and the elvis hides
     * the container. Every item flagged hasCGM must have primaryCGMData, or the code throws.
     */
    private fun showAverageGlucose(items: List<TimelineItem>?) =
        items?.filter { it.hasCGM }?.let { cgmItems ->
            cgmItems.size.takeIf { it > 0 }?.let { nrGlucose ->
                val sumGlucose = cgmItems.map { it.primaryCGMData!!.sgv }.sum()

                binding.avgGlucoseContainer.show()
                binding.avgGlucoseText.text = SGV(sumGlucose / nrGlucose, AppSettings.getSgvLimits()).toString()
                binding.sgvUnitText.text = if (AppSettings.glucoseUnit == "mg/dl") getString(R.string.unit_mgDl) else getString(R.string.unit_mmolL)
            }
        } ?: binding.avgGlucoseContainer.hide()

    /**
     * Shows one row per insulin dose. Assigning items replaces the whole list and redraws every
     * row, with no diffing.
     */
    class DoseAdapter : RecyclerView.Adapter<DoseAdapter.DoseViewHolder>() {
        var items = listOf<InsulinDose>()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        class DoseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val doseTimeText: TextView = view.findViewById(R.id.doseTimeText)
            private val glucoseText: TextView = view.findViewById(R.id.glucoseLevelText)
            private val doseAmountText: TextView = view.findViewById(R.id.doseAmountText)
            private val insulinIcon: ImageView = view.findViewById(R.id.insulinTypeIcon)

            /**
             * Running inside the item view's context lets getString and the colour lookups resolve
             * against that context. A dose with no glucose shows "--". Long-acting insulin, as
             * parsed by InsulinType.fromString, gets the red star and red amount; every other type
             * gets the blue star and the primary colour.
             */
            fun bind(item: InsulinDose) {
                itemView.context.run {
                    doseTimeText.text = item.timestamp.toString(DateTimeFormat.shortTime())
                    glucoseText.text = item.glucose?.let { SGV(it, AppSettings.getSgvLimits()).unitString } ?: "--"
                    doseAmountText.text = getString(R.string.ralnenex_units_short).replace("[amount]", "${item.dose}")
                    if (InsulinType.fromString(item.insulinType) == InsulinType.LONG_ACTING) {
                        insulinIcon.setImageResource(R.drawable.circled_star_red_60x60)
                        doseAmountText.setTextColor(ContextColors.getColor(this, R.color.red))
                    } else {
                        insulinIcon.setImageResource(R.drawable.circled_star_blue_60x60)
                        doseAmountText.setTextColor(ContextColors.getColor(this, R.color.colorPrimary))
                    }
                }
            }
        }

        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches rows itself.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DoseViewHolder =
            DoseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.novo_statistics_row, parent, false))

        override fun onBindViewHolder(holder: DoseViewHolder, position: Int) =
            holder.bind(items[position])

        override fun getItemCount(): Int = items.size
    }

    /**
     * Both fields may be null: a null count is shown as 0 and a null target hides the target
     * label.
     */
    data class StarInfo(
        val starCount: Int?,
        val starTarget: Int?
    )

    companion object
}
