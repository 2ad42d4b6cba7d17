/*
 * Shows the Trends page's summary cards, each with its latest value and a fixed seven-day chart
 * ending today. onCreateView chooses between content and paywall and builds the pregnancy title.
 * onViewCreated gets UserStatisticsViewModel and, for subscribers, observes its health data and
 * daily values. onResume calls refreshData, which loads both. Each success feeds update methods
 * that set a card's text and rebuild its chart, where x 0 is six days ago and x 6 is today,
 * labelled by getWeekdayLabels. Tapping a card opens TrendFragment with the matching chart type.
 */
package com.almedor.meldarel.ui.main.scoreboard

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat as ContextColors
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import app.bob.Analytics
import app.bob.hide
import app.bob.setVisible
import app.bob.show
import app.binding.TrendsFragmentBinding
import app.repository.AppSettings
import app.ui.base.AppActionsFragment
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.almedor.meldarel.R
import com.almedor.meldarel.model.BloodPressure
import com.almedor.meldarel.model.DailyValues
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.HealthDataResponse
import com.almedor.meldarel.model.ManualGlucoseMode
import com.almedor.meldarel.model.SGV
import com.almedor.meldarel.model.WeightValue
import nb.UserStatisticsViewModel
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.LocalDate
import java.util.Locale

/**
 * The subscription check runs in onCreateView, onViewCreated and refreshData. Without a
 * subscription the paywall shows, no observer is attached and nothing is loaded.
 */
class TrendsFragment: AppActionsFragment() {

    private val tag = "TrendsFragment"
    /**
     * Set in onViewCreated. refreshData reads it for subscribers, so refreshData must not run
     * before onViewCreated, or this lateinit access throws.
     */
    private lateinit var viewModel: UserStatisticsViewModel
    private var _binding: TrendsFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that span throws a
     * NullPointerException.
     */
    val binding get() = _binding!!

    /**
     * Captured once in onCreateView and used by the card and add handlers. onSubscribeClick calls
     * findNavController again instead.
     */
    private lateinit var navController: NavController

    /** Updates the weight and blood pressure cards from the loaded health data. */
    private fun onHealthDataChanged(data: DataWrapper<*>) {
        // Only health data drives the busy indicator, because LOADING for daily values is ignored.
        when (data.status) {
            DataWrapper.Status.SUCCESS -> {
                binding.busyIndicator.hide()
                // A success with null data hides the indicator but leaves both cards as they were.
                if (data.data != null) {
                    // A successful result is expected to carry a HealthDataResponse. Any other
                    // type throws ClassCastException here.
                    val healthData = data.data as HealthDataResponse

                    // Both cards are redrawn from the same response on every success.
                    updateWeightChart(healthData.weights)
                    updateBloodPressureChart(healthData.bloodPressures)
                }
            }
            DataWrapper.Status.ERROR -> {
                // The indicator is hidden before the dialog opens, so an error never leaves it
                // spinning.
                binding.busyIndicator.hide()
                showDialog(
                    getString(R.string.error),
                    data.message
                )
            }
            DataWrapper.Status.LOADING -> binding.busyIndicator.show()
        }
    }

    /**
     * Fills the time-in-range card and its chart from date-keyed daily values. A null map, or one
     * where every tir is zero, shows "-" and hides the chart.
     */
    fun updateTirChart(data: Map<LocalDate, DailyValues>?) {
        val chart = binding.tirChart

        // This is the most recent date whose time in range is non-zero, not necessarily today. The
        // card shows that value, while the chart below still plots zero-valued days inside the
        // 7-day window.
        val todaysTir = data?.filter { it.value.tir != 0.0 }?.maxByOrNull { it.key }?.value

        if (todaysTir == null) {
            chart.hide()
            binding.tirValue.text = "-"
            return
        }

        chart.show()

        // Rounded with the default locale: 72.6 shows as "73%".
        val formattedTir = String.format(Locale.getDefault(), "%.0f", todaysTir.tir)
        val tir = formattedTir + "%"
        binding.tirValue.text = tir


        // Last 7 days
        val startDate = LocalDate.now().minusDays(6)
        // Index i is the date startDate + i, so 0 is six days ago and 6 is today. This matches the
        // order of getWeekdayLabels. Days with no entry leave a gap rather than shifting later
        // points left.
        val entries = Array(7) { i ->
            val date = startDate.plusDays(i)
            data?.get(date)?.let { entry ->
                Entry(i.toFloat(), entry.tir.toFloat())
            }
        }.filterNotNull()

        // The time-in-range, weight and average glucose charts share this styling, but each
        // repeats it separately, so a style change has to be made in all three.
        val lineDataSet = LineDataSet(entries, "")
        lineDataSet.color = ContextColors.getColor(requireContext(), R.color.colorAccent)
        lineDataSet.lineWidth = 2f
        lineDataSet.setCircleColor(ContextColors.getColor(requireContext(), R.color.colorAccent))
        lineDataSet.setCircleHoleColor(ContextColors.getColor(requireContext(), R.color.colorWhite))
        lineDataSet.circleRadius = 4f
        lineDataSet.circleHoleRadius = 2f
        lineDataSet.highLightColor = Color.TRANSPARENT
        lineDataSet.setDrawValues(false)
        lineDataSet.mode = LineDataSet.Mode.LINEAR

        val lineData = LineData(lineDataSet)

        chart.data = lineData
        chart.xAxis.apply {
            // IndexAxisValueFormatter labels x by list index. That is why every entry uses the day
            // index rather than a date.
            valueFormatter = IndexAxisValueFormatter(getWeekdayLabels())
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            textColor = Color.parseColor("#A0B4D6") // Light text
            textSize = 12f
            isGranularityEnabled = true
            granularity = 1f
            // Seven forced labels across 0..6 with granularity 1 put exactly one label on each day
            // index.
            setLabelCount(7, true)
            axisMinimum = 0f
            axisMaximum = 6f
        }

        chart.axisLeft.apply {
            // The left axis is fitted tightly to the plotted values. With entries at 61 and 78,
            // the axis runs from 61 to 78 with no padding.
            axisMinimum = entries.minOfOrNull { it.y } ?: 0f // Dynamic min
            // When only one day is plotted, both bounds equal its value.
            axisMaximum = entries.maxOfOrNull { it.y } ?: 0f // Dynamic max
            granularity = 1f
            textColor = Color.parseColor("#A0B4D6") // Light text
            setDrawGridLines(true) // Show horizontal grid lines
            setDrawAxisLine(false) // Hide Y-axis line
        }

        // Only the left axis shows values, and all update methods do the same.
        chart.axisRight.isEnabled = false // Hide right Y-axis

        chart.description.isEnabled = false // Hide description
        chart.legend.isEnabled = false // Hide legend

        // Fixing both the maximum and the minimum visible range to 6 pins the viewport to x =
        // 0..6, the seven day slots.
        chart.setVisibleXRangeMaximum(6f) // Show all 7 days
        chart.setVisibleXRangeMinimum(6f) // Prevent over-zooming out
        // With touch off, the fixed 0..6 window cannot be scrolled or zoomed away.
        chart.setTouchEnabled(false) // Disable zooming/scrolling for a static look
        chart.setViewPortOffsets(50f, 20f, 50f, 50f) // Padding: left, top, right, bottom

        chart.invalidate()
    }

    /** Updates the time-in-range, average glucose and steps cards from the daily values. */
    private fun onDailyValuesChanged(data: DataWrapper<*>) {
        when (data.status) {
            DataWrapper.Status.SUCCESS -> {
                if (data.data != null) {
                    // The payload is assumed to be a map keyed by date strings. The cast is
                    // unchecked, so a wrong value type only fails when an entry is used.
                    @Suppress("UNCHECKED_CAST")
                    val map = data.data as Map<String, DailyValues>
                    // Built anew on each success, so dates no longer in the response drop out of
                    // all three cards.
                    val dailyValues = mutableMapOf<LocalDate, DailyValues>()

                    map.forEach { (key, value) ->
                        val localDate = LocalDate.parse(key) // Convert string to LocalDate
                        dailyValues[localDate] = value
                    }

                    // All three cards are rebuilt from the same date-keyed map.
                    updateTirChart(dailyValues)
                    updateAverageGlucoseChart(dailyValues)
                    updateStepsChart(dailyValues)
                }
            }
            DataWrapper.Status.ERROR -> {
                showDialog(
                    getString(R.string.error),
                    data.message
                )
            }
            DataWrapper.Status.LOADING -> {}
        }
    }

    /**
     * Fills the weight card with the latest reading in the user's unit and charts the latest
     * reading of each of the last seven days.
     */
    private fun updateWeightChart(weights: List<WeightValue>?) {
        val chart = binding.weightChart

        // The card shows the single latest reading overall, even when it falls outside the 7-day
        // chart window. In that case the chart is hidden further down but the value and unit stay
        // visible.
        val latestOfDay = weights
            ?.orEmpty()
            ?.maxByOrNull { it.timestamp }

        if (latestOfDay == null) {
            chart.hide()
            binding.weightValue.text = "-"
            binding.weightUnit.text = null
            return
        }
        // Only the unit label uses this. The value comes from asUserUnit on the reading itself.
        val userUnit = AppSettings.Instance.getWeightUnit()

        chart.show()

        // One decimal with the default locale: 72.46 shows as "72.5".
        binding.weightValue.text =
            String.format(Locale.getDefault(), "%.1f", latestOfDay.asUserUnit)

        binding.weightUnit.text = userUnit.unit

        // Keep the latest reading of each day
        val dailyWeights = weights.orEmpty()
            .groupBy { it.timestamp.toLocalDate() }
            .mapValues { (_, dayWeights) -> dayWeights.maxByOrNull { it.timestamp.millis } }

        val today = LocalDate.now()
        val dataPoints = mutableListOf<Entry>()
        for (i in 0..6) {
            // The date six days ago plus i, so i = 6 is today. A day without a reading adds no
            // point, which leaves a gap at that index.
            val value = dailyWeights[today.minusDays(6).plusDays(i)]
            value?.let {
                dataPoints.add(Entry(i.toFloat(), it.asUserUnit.toFloat()))
            } ?: continue
        }

        // Readings exist but none fall in the window, so only the chart is hidden.
        if (dataPoints.isEmpty()) {
            chart.hide()
            return
        }

        val lineDataSet = LineDataSet(dataPoints, "")
        lineDataSet.color = ContextColors.getColor(requireContext(), R.color.colorAccent)
        lineDataSet.lineWidth = 2f
        lineDataSet.setCircleColor(ContextColors.getColor(requireContext(), R.color.colorAccent))
        lineDataSet.setCircleHoleColor(ContextColors.getColor(requireContext(), R.color.colorWhite))
        lineDataSet.circleRadius = 4f
        lineDataSet.circleHoleRadius = 2f
        lineDataSet.highLightColor = Color.TRANSPARENT
        lineDataSet.setDrawValues(false)
        lineDataSet.mode = LineDataSet.Mode.LINEAR

        val lineData = LineData(lineDataSet)

        chart.data = lineData
        chart.xAxis.apply {
            valueFormatter = IndexAxisValueFormatter(getWeekdayLabels())
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            textColor = Color.parseColor("#A0B4D6") // Light text
            textSize = 12f
            isGranularityEnabled = true
            granularity = 1f
            setLabelCount(7, true)
            axisMinimum = 0f
            axisMaximum = 6f
        }

        chart.axisLeft.apply {
            // minOf and maxOf throw on an empty list, and the isEmpty return above rules that out.
            axisMinimum = dataPoints.minOf { it.y } // Dynamic min
            axisMaximum = dataPoints.maxOf { it.y } // Dynamic max
            granularity = 1f
            textColor = Color.parseColor("#A0B4D6") // Light text
            setDrawGridLines(true) // Show horizontal grid lines
            setDrawAxisLine(false) // Hide Y-axis line
        }

        chart.axisRight.isEnabled = false // Hide right Y-axis

        chart.description.isEnabled = false // Hide description
        chart.legend.isEnabled = false // Hide legend

        chart.setVisibleXRangeMaximum(6f) // Show all 7 days
        chart.setVisibleXRangeMinimum(6f) // Prevent over-zooming out
        chart.setTouchEnabled(false) // Disable zooming/scrolling for a static look
        chart.setViewPortOffsets(50f, 20f, 50f, 50f) // Padding: left, top, right, bottom

        chart.invalidate() // Refresh chart
    }

    /**
     * Fills the average glucose card and its chart. Zero averages are skipped for the card, but a
     * zero day present in the map is still plotted.
     */
    fun updateAverageGlucoseChart(data: Map<LocalDate, DailyValues>?) {
        val chart = binding.averageGlucoseChart

        // This is the latest date with a non-zero average, not necessarily today.
        val todaysAverage = data?.filter { it.value.avg != 0.0 }?.maxByOrNull { it.key }?.value

        if (todaysAverage == null) {
            chart.hide()
            binding.averageGlucoseValue.text = "-"
            return
        }

        chart.show()

        val userUnit = AppSettings.Instance
        // The stored average (mg/dl) is wrapped with the user's limits, then read back in mg/dl or
        // mmol/L depending on the unit string. The result is rounded to a whole number, so 123.4
        // shows as "123".
        val sgv = SGV(todaysAverage.avg, userUnit.limits)
        val glucose = if (userUnit.glucoseUnitString == "mg/dl") sgv.sgvMgPerDl else sgv.sgvMmolPerL
        val formattedGlucose = String.format(Locale.getDefault(), "%.0f", glucose)
        binding.averageGlucoseValue.text = formattedGlucose
        // The unit label shows the setting string itself, the same string that chose between mg/dl
        // and mmol/L above.
        binding.averageGlucoseUnit.text = userUnit.glucoseUnitString

        val entries = mutableListOf<Entry>()
        val startDate = LocalDate.now().minusDays(6)

        for (i in 0..6) {
            // Days missing from the map are skipped, which leaves a gap at that index.
            val dailyValues = data?.get(startDate.plusDays(i)) ?: continue
            // Each day is converted the same way as the card, so the card and the chart always use
            // the same unit.
            val glucoseSgv = SGV(dailyValues.avg, userUnit.limits)
            val glucose = if (userUnit.glucoseUnitString == "mg/dl") glucoseSgv.sgvMgPerDl else glucoseSgv.sgvMmolPerL

            entries.add(Entry(i.toFloat(), glucose.toFloat()))
        }

        val lineDataSet = LineDataSet(entries, "")
        lineDataSet.color = ContextColors.getColor(requireContext(), R.color.colorAccent)
        lineDataSet.lineWidth = 2f
        lineDataSet.setCircleColor(ContextColors.getColor(requireContext(), R.color.colorAccent))
        lineDataSet.setCircleHoleColor(ContextColors.getColor(requireContext(), R.color.colorWhite))
        lineDataSet.circleRadius = 4f
        lineDataSet.circleHoleRadius = 2f
        lineDataSet.highLightColor = Color.TRANSPARENT
        lineDataSet.setDrawValues(false)
        lineDataSet.mode = LineDataSet.Mode.LINEAR

        val lineData = LineData(lineDataSet)

        chart.data = lineData
        chart.xAxis.apply {
            valueFormatter = IndexAxisValueFormatter(getWeekdayLabels())
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            textColor = Color.parseColor("#A0B4D6") // Light text
            textSize = 12f
            isGranularityEnabled = true
            granularity = 1f
            setLabelCount(7, true)
            axisMinimum = 0f
            axisMaximum = 6f
        }

        chart.axisLeft.apply {
            axisMinimum = entries.minOfOrNull { it.y } ?: 0f // Dynamic min
            // With no plotted day both bounds fall back to 0.
            axisMaximum = entries.maxOfOrNull { it.y } ?: 0f // Dynamic max
            granularity = 1f
            textColor = Color.parseColor("#A0B4D6") // Light text
            setDrawGridLines(true) // Show horizontal grid lines
            setDrawAxisLine(false) // Hide Y-axis line
        }

        chart.axisRight.isEnabled = false // Hide right Y-axis

        chart.description.isEnabled = false // Hide description
        chart.legend.isEnabled = false // Hide legend

        chart.setVisibleXRangeMaximum(6f) // Show all 7 days
        chart.setVisibleXRangeMinimum(6f) // Prevent over-zooming out
        chart.setTouchEnabled(false) // Disable zooming/scrolling for a static look
        chart.setViewPortOffsets(50f, 20f, 50f, 50f) // Padding: left, top, right, bottom


        chart.invalidate()
    }

    /**
     * Fills the blood pressure card from the latest reading overall and charts the latest reading
     * of each of the last seven days as a candle from diastolic to systolic.
     */
    fun updateBloodPressureChart(data: List<BloodPressure>?) {
        val chart = binding.bloodPressureChart

        // The latest reading overall drives the text. The chart below keeps only the latest
        // reading per day within the last 7 days.
        val latestOfDay = data
            ?.orEmpty()
            ?.maxByOrNull { it.timestamp }

        if (latestOfDay == null) {
            chart.hide()
            binding.bloodPressureValue.text = "-"
            binding.bloodPressureUnit.text = ""
            return
        }

        chart.show()

        // For example, systolic 120 and diastolic 80 show as "120 / 80". The unit shown is the
        // systolic one.
        val forText = "${latestOfDay.systolic.value} / ${latestOfDay.diastolic.value}"
        binding.bloodPressureValue.text = forText
        binding.bloodPressureUnit.text = latestOfDay.systolic.unit

        // 2. Group by date and keep the latest reading of each day
        val dailyValues = data.orEmpty()
            .groupBy { it.timestamp.toLocalDate() }
            .mapValues { (_, pressures) -> pressures.maxByOrNull { it.timestamp.millis } } // Pick last reading of the day

        val today = LocalDate.now()
        val entries = mutableListOf<CandleEntry>()
        for (i in 0..6) {
            // Only the dates from six days ago to today are looked up, so older days in the
            // grouped map are never drawn.
            val value = dailyValues[today.minusDays(6).plusDays(i)]
            value?.let {
                // Arguments are x, high, low, open, close. Open at systolic and close at diastolic
                // make each candle decreasing, which is the style the filled paint below applies
                // to.
                entries.add(
                    CandleEntry(
                        i.toFloat(),
                        it.systolic.value.toFloat(),
                        it.diastolic.value.toFloat(),
                        it.systolic.value.toFloat(),
                        it.diastolic.value.toFloat())
                )
            } ?: continue
        }

        if (entries.isEmpty()) {
            chart.hide()
            return
        }

        // 3. Configure CandleDataSet
        val dataSet = CandleDataSet(entries, "")
        dataSet.shadowColor = Color.parseColor("#2979AA")
        dataSet.shadowWidth = 2f // Shadow line width
        dataSet.decreasingColor = Color.parseColor("#2979FF") // Solid blue
        dataSet.decreasingPaintStyle = Paint.Style.FILL
        dataSet.increasingColor = Color.parseColor("#2979FF")
        dataSet.increasingPaintStyle = Paint.Style.FILL
        // Increasing, decreasing and neutral share one colour, so candles look alike whatever
        // their direction.
        dataSet.neutralColor = Color.parseColor("#2979FF")
        dataSet.barSpace = 0.5f // Space between candles
        dataSet.setDrawValues(false) // Hide value labels on bars

        binding.bloodPressureChart.data = CandleData(dataSet)

        // 5. Customize X-axis
        val xAxis = binding.bloodPressureChart.xAxis
        xAxis.valueFormatter = IndexAxisValueFormatter(getWeekdayLabels())
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = Color.parseColor("#A0B4D6") // Light text
        xAxis.textSize = 12f
        xAxis.setDrawGridLines(false) // No vertical grid lines
        xAxis.isGranularityEnabled = true
        xAxis.granularity = 1f
        xAxis.setLabelCount(7, true)
        xAxis.axisMinimum = 0f
        xAxis.axisMaximum = 6f

        // 6. Customize Y-axis
        val yAxis = binding.bloodPressureChart.axisLeft
        // Low is diastolic and high is systolic, so the axis spans from the lowest diastolic to
        // the highest systolic in the window.
        yAxis.axisMinimum = entries.minOf { it.low } // Dynamic min
        yAxis.axisMaximum = entries.maxOf { it.high } // Dynamic max
        yAxis.textColor = Color.parseColor("#A0B4D6") // Light text
        yAxis.setDrawGridLines(true) // Horizontal lines only

        // 7. Chart settings
        binding.bloodPressureChart.setVisibleXRangeMaximum(6f) // Show all 7 bars
        binding.bloodPressureChart.setVisibleXRangeMinimum(6f) // Prevent over-zooming
        binding.bloodPressureChart.axisRight.isEnabled = false // Hide right Y-axis
        binding.bloodPressureChart.description.isEnabled = false // Hide description
        binding.bloodPressureChart.legend.isEnabled = false // Hide legend
        binding.bloodPressureChart.setTouchEnabled(false) // Disable zooming/scrolling for static look

        // 8. Refresh chart
        binding.bloodPressureChart.invalidate()
    }

    /**
     * Fills the steps card with the latest non-zero count and charts the last seven days as bars.
     */
    fun updateStepsChart(data: Map<LocalDate, DailyValues>?) {
        val chart = binding.stepsChart

        // This is the latest date with a non-zero step count, rounded for display, so 8421.0 shows
        // as "8421".
        val todaysSteps = data?.filter { it.value.steps != 0.0 }?.maxByOrNull { it.key }?.value

        if (todaysSteps == null) {
            chart.hide()
            binding.stepsValue.text = "-"
            return
        }

        chart.show()

        val formattedSteps = String.format(Locale.getDefault(), "%.0f", todaysSteps.steps)
        binding.stepsValue.text = formattedSteps

        // Last 7 days
        val startDate = LocalDate.now().minusDays(6)
        val entries = Array(7) { i ->
            val date = startDate.plusDays(i)
            // A day present with 0 steps still gets a bar of zero height, while a missing day gets
            // none.
            data?.get(date)?.let { entry ->
                BarEntry(i.toFloat(), entry.steps.toFloat())
            }
        }.filterNotNull()

        val barDataSet = BarDataSet(entries, "")
        barDataSet.color = ContextColors.getColor(requireContext(), R.color.colorAccent)
        barDataSet.highLightColor = Color.TRANSPARENT // Disable highlight
        barDataSet.setDrawValues(false) // Hide value labels on bars

        val barData = BarData(barDataSet)
        // Each day occupies one x unit, so a width of 0.5 fills half the slot.
        barData.barWidth = 0.5f

        chart.data = barData
        chart.xAxis.apply {
            valueFormatter = IndexAxisValueFormatter(getWeekdayLabels())
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            textColor = Color.parseColor("#A0B4D6") // Light text
            textSize = 12f
            isGranularityEnabled = true
            granularity = 1f
            setLabelCount(7, true)
            axisMinimum = 0f
            axisMaximum = 6f
            // One unit of padding on each side keeps the half-width bars at x = 0 and x = 6 from
            // being clipped at the chart edges.
            spaceMin = 1f
            spaceMax = 1f
        }

        chart.axisLeft.apply {
            // Steps start from zero so bar heights compare proportionally, unlike the line charts
            // which fit their minimum to the data.
            axisMinimum = 0f
            // Only the top follows the data. A best day of 9,500 steps makes 9,500 the top of the
            // axis, and with no bars both bounds are 0.
            axisMaximum = entries.maxOfOrNull { it.y } ?: 0f // Dynamic max
            granularity = 1f
            textColor = Color.parseColor("#A0B4D6") // Light text
            setDrawGridLines(true) // Show horizontal grid lines
            setDrawAxisLine(false) // Hide Y-axis line
        }

        chart.axisRight.isEnabled = false // Hide right Y-axis

        chart.description.isEnabled = false // Hide description
        chart.legend.isEnabled = false // Hide legend

        chart.setVisibleXRangeMaximum(6f) // Show all 7 days
        chart.setVisibleXRangeMinimum(6f) // Prevent over-zooming out
        chart.setTouchEnabled(false) // Disable zooming/scrolling for a static look
        chart.setViewPortOffsets(50f, 20f, 50f, 50f) // Padding: left, top, right, bottom

        chart.invalidate()
    }

    /**
     * Without an active subscription nothing is loaded, since the content is hidden behind the
     * paywall.
     */
    fun refreshData() {
        val settings = AppSettings.Instance
        if (!settings.hasActiveSubscription) {
            return
        }
        // Both loads start together, and each result arrives through its own LiveData observed in
        // onViewCreated.
        viewModel.loadHealthData()
        viewModel.loadDailyValues()
    }

    override fun onResume() {
        super.onResume()

        // Called on every resume, so data is reloaded each time the screen returns to the
        // foreground.
        refreshData()
        // Logged on every resume, not only on the first opening.
        Analytics.trackEvent(Analytics.AnalyticsEvent.TRENDS_SCREEN_OPENED)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set default view model properties and observers
        viewModel = ViewModelProvider(this).get(UserStatisticsViewModel::class.java)

        val settings = AppSettings.Instance
        // Without a subscription no observers are registered and the screen shows only the
        // paywall.
        if (!settings.hasActiveSubscription) {
            return
        }

        // Observers are tied to the view lifecycle, so they stop before onDestroyView clears the
        // binding they write to.
        viewModel.healthData.observe(viewLifecycleOwner) {
            onHealthDataChanged(it)
        }
        viewModel.dailyValues.observe(viewLifecycleOwner) {
            onDailyValuesChanged(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TrendsFragmentBinding.inflate(inflater, container, false)
        val root = binding.root
        navController = findNavController()

        // Update paywall visibility
        val settings = AppSettings.Instance
        // Content and paywall are mutually exclusive, with exactly one of the two shown.
        if (!settings.hasActiveSubscription) {
            binding.contentScrollView.hide()
            binding.actionMenu.hide()
            binding.paywallLayout.show()
        } else {
            binding.contentScrollView.show()
            binding.actionMenu.show()
            binding.paywallLayout.hide()
        }

        // The pregnancy title depends only on the due date, so it shows with or without a
        // subscription.
        val dueDate = settings.dueDate
        if (dueDate != null) {
            val pregnancyTitle = getString(R.string.trends_pregnancy_title)
            val today = LocalDate.now()
            // This counts the days elapsed as 280 minus the days still left until the due date. A
            // due date 100 days ahead gives 180 days, shown as 25 weeks and 5 days. Once the due
            // date has passed, the count exceeds 280.
            val totalDays = (280 - Days.daysBetween(today, dueDate).days)
            val totalWeeks = totalDays / 7
            val remainingDays = totalDays % 7
            // A missing user name leaves the placeholder replaced by an empty string.
            val userName = AppSettings.LoginMethod.getUserName() ?: ""
            // Placeholders are replaced as plain text. A placeholder missing from the string has
            // no effect.
            val title = pregnancyTitle
                .replace("[user]", userName)
                .replace("[weeks]", totalWeeks.toString())
                .replace("[days]", remainingDays.toString())
            binding.pregnancyTitle.text = title
            binding.pregnancyTitle.show()
        } else {
            binding.pregnancyTitle.hide()
        }

        // Open the trend chart when the user taps a data card
        binding.weightContainer.setOnClickListener { onWeightCardClick(it) }
        binding.bloodPressureContainer.setOnClickListener { onBloodPressureCardClick(it) }
        binding.tirContainer.setOnClickListener { onTirCardClick(it) }
        binding.averageGlucoseContainer.setOnClickListener { onAverageGlucoseCardClick(it) }
        binding.stepsContainer.setOnClickListener { onStepsCardClick(it) }

        // Set visible no matter what, although the whole action menu is hidden without a
        // subscription.
        binding.addGlucoseButton.setVisible(true)
        binding.addGlucoseButton.setOnClickListener { onAddGlucoseClick(it) }
        binding.addWeightButton.setOnClickListener { onAddWeightClick(it) }
        binding.addBloodPressureButton.setOnClickListener { onAddBloodPressureClick(it) }
        binding.addOtherDataButton.setOnClickListener { onAddDataEntryClick(it) }
        binding.upgradeButton.setOnClickListener { onSubscribeClick(it) }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy, since the fragment itself can outlive its view.
        _binding = null
    }

    /** Handles button click events. */
    private fun onWeightCardClick(view: View) {
        // Only chartType is passed. TrendFragment looks this number up among its ChartType values,
        // so it must match one of them.
        val args = bundleOf("chartType" to TrendFragment.ChartType.WEIGHT.value)
        navController.navigate(R.id.action_userStatisticsFragment_to_trendFragment, args)
    }

    private fun onBloodPressureCardClick(view: View) {
        val args = bundleOf("chartType" to TrendFragment.ChartType.BLOOD_PRESSURE.value)
        navController.navigate(R.id.action_userStatisticsFragment_to_trendFragment, args)
    }

    private fun onTirCardClick(view: View) {
        val args = bundleOf("chartType" to TrendFragment.ChartType.TIR.value)
        navController.navigate(R.id.action_userStatisticsFragment_to_trendFragment, args)
    }

    private fun onAverageGlucoseCardClick(view: View) {
        val args = bundleOf("chartType" to TrendFragment.ChartType.AVERAGE_GLUCOSE.value)
        navController.navigate(R.id.action_userStatisticsFragment_to_trendFragment, args)
    }

    private fun onStepsCardClick(view: View) {
        val args = bundleOf("chartType" to TrendFragment.ChartType.STEPS.value)
        navController.navigate(R.id.action_userStatisticsFragment_to_trendFragment, args)
    }


    private fun onSubscribeClick(@Suppress("UNUSED_PARAMETER") view: View) {
        findNavController().navigate(R.id.action_userStatisticsFragment_to_subscriptionFragment)
    }

    private fun onAddGlucoseClick(view: View) {
        // The action menu is collapsed first so it is not left expanded when returning from the
        // destination.
        binding.actionMenu.collapse()
        // The typed action carries ManualGlucoseMode.NEW as its argument.
        val action = ScoreboardDirections.toManualGlucoseDialog(ManualGlucoseMode.NEW)
        navController.navigate(action)
    }

    private fun onAddWeightClick(view: View) {
        binding.actionMenu.collapse()
        // Passed under the "numberOfDays" key, the same key and value that MainFragment sends to
        // this dialog.
        val numberOfDays = 7
        val args = bundleOf("numberOfDays" to numberOfDays)
        navController.navigate(R.id.action_userStatisticsFragment_to_addWeightDialogFragment, args)
    }

    private fun onAddBloodPressureClick(view: View) {
        binding.actionMenu.collapse()
        val numberOfDays = 7
        val args = bundleOf("numberOfDays" to numberOfDays)
        navController.navigate(R.id.action_userStatisticsFragment_to_addBloodPressureDialogFragment, args)
    }

    private fun onAddDataEntryClick(view: View) {
        binding.actionMenu.collapse()
        navController.navigate(R.id.action_userStatisticsFragment_to_dataEntryDialogFragment)
        Analytics.trackAddOtherData(requireContext())
    }

    /** One-letter weekday labels for the last 7 days, oldest first. */
    fun getWeekdayLabels(): List<String> {
        val today = DateTime.now()
        // The labels run from oldest to newest, six days ago down to today, so index 6 is today.
        // Different days can share a letter, for example Tuesday and Thursday both give "T" in
        // English.
        return (6 downTo 0).map { daysAgo ->
            today.minusDays(daysAgo).dayOfWeek().getAsText(Locale.getDefault())
                .take(1) // First letter (e.g., Mon -> M)
                .uppercase(Locale.ROOT)
        }
    }

    companion object {

    }
}
