/*
 * Charts one trend over a range picked by chip. The chip group sets days. load asks BobRepository
 * for stats (weight and blood pressure) or for period values (the other trends) from start to
 * today. The observed state calls draw when the request succeeds. draw turns each day into an x
 * offset from start, and plot shows only the matching chart with its axis set to 0..days-1. start
 * and the axis formatter are derived from days and today's date on every read, so setting days
 * before calling load keeps the request, the entries and the axis in step.
 */
package com.almedor.meldarel.ui.main.scoreboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.binding.TrendFragmentBinding
import app.bob.setVisible
import app.repository.AppSettings
import app.repository.BobRepository
import app.ui.base.AppActionsFragment
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DailyValues
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.HealthDataResponse
import com.almedor.meldarel.model.SGV
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.LocalDate

/**
 * One trend of the Trends page over the range its chip picks (1W, 1M, 3M, 6M, 1Y, today
 * included): weight, time in range and average glucose as lines, blood pressure as candles (the
 * day's latest reading from diastolic to systolic), steps as bars. x is the day counted from the
 * range's first day.
 */
class TrendFragment : AppActionsFragment() {

    /** The trend shown, the nav argument "chartType" (its value). */
    enum class ChartType(val value: Int, val title: Int) {
        WEIGHT(0, R.string.layout_weight),
        BLOOD_PRESSURE(1, R.string.layout_blood_pressure),
        TIR(2, R.string.layout_time_in_range),
        AVERAGE_GLUCOSE(3, R.string.layout_average_glucose),
        STEPS(4, R.string.layout_steps)
    }

    private var _binding: TrendFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * Looked up from the arguments on every read. A chartType value that matches no entry makes
     * first throw.
     */
    private val chartType get() = ChartType.values().first { it.value == requireArguments().getInt("chartType") }
    /**
     * Picks both the repository state observed in onViewCreated and the fetch used in load.
     */
    private val healthTrend get() = chartType == ChartType.WEIGHT || chartType == ChartType.BLOOD_PRESSURE

    /** Days in the chosen range, today included. */
    var days = 7
        private set
    /**
     * Recomputed on every read. With days 30, start is 29 days ago and today sits at x 29.
     */
    val start: LocalDate get() = LocalDate.now().minusDays(days - 1)

    /** The x axis' date pattern (DateAxisFormatter): weekdays for a week, day/month up to half a year, months beyond. */
    val dateFormat get() = if (days <= 7) "EEE" else if (days <= 182) "d/M" else "MMM"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TrendFragmentBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.chartTitleText.setText(chartType.title)
        binding.timeRangeChipGroup.setOnCheckedChangeListener { _, id ->
            days = RANGES[id] ?: return@setOnCheckedChangeListener
            load()
        }
        binding.addButton.setOnClickListener { onAddClick() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only one state is ever observed, because chartType is fixed by the arguments.
        val state = if (healthTrend) BobRepository.getStatsState() else BobRepository.getPeriodState()
        state.observe(viewLifecycleOwner) { onDataChanged(it) }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume with the current days. A range chosen earlier is kept, because
        // days lives on the fragment rather than on the view.
        load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun load() {
        if (healthTrend) BobRepository.fetchStats(start, LocalDate.now()) else BobRepository.fetchPeriod(start, LocalDate.now())
    }

    private fun onDataChanged(data: DataWrapper<*>) {
        binding.busyIndicator.setVisible(data.status == DataWrapper.Status.LOADING)
        when (data.status) {
            // A success without data leaves the previous chart on screen.
            DataWrapper.Status.SUCCESS -> data.data?.let { draw(it) }
            DataWrapper.Status.ERROR -> showDialog(getString(R.string.error), data.message)
            DataWrapper.Status.LOADING -> {}
        }
    }

    /** The chart x of a day. */
    fun x(day: LocalDate) = Days.daysBetween(start, day).days.toFloat()

    private fun draw(data: Any) {
        val settings = AppSettings.Instance
        when (chartType) {
            // One point per day, the day's latest reading converted to the user's unit. The y
            // label is the unit's name.
            ChartType.WEIGHT -> plot(binding.lineChart, LineData(lineDataSet(latestOfDay((data as HealthDataResponse).weights) { it.timestamp }
                .map { Entry(x(it.timestamp.toLocalDate()), it.asUserUnit.toFloat()) })), settings.getWeightUnit().unit)
            ChartType.BLOOD_PRESSURE -> {
                val pressures = latestOfDay((data as HealthDataResponse).bloodPressures) { it.timestamp }
                val set = CandleDataSet(pressures.map {
                    // CandleEntry takes x, high, low, open, close. High and open are systolic, low
                    // and close diastolic, so each candle spans one reading and is drawn as
                    // decreasing.
                    CandleEntry(x(it.timestamp.toLocalDate()), it.systolic.value.toFloat(), it.diastolic.value.toFloat(),
                        it.systolic.value.toFloat(), it.diastolic.value.toFloat())
                }, "")
                // Only the decreasing colour is set, because open above close makes every candle
                // decreasing. The shadow uses the same colour.
                set.decreasingColor = resources.getColor(R.color.colorAccent, null)
                set.shadowColor = set.decreasingColor
                // The y label takes the latest reading's systolic unit, or stays empty when there
                // are no readings.
                plot(binding.candleStickChart, CandleData(set), pressures.lastOrNull()?.systolic?.unit ?: "")
            }
            else -> {
                // Period data arrives as date strings mapped to daily values. Parsing the keys,
                // dropping days before start and sorting by date keeps x increasing from left to
                // right.
                @Suppress("UNCHECKED_CAST")
                val values = (data as Map<String, DailyValues>).mapKeys { LocalDate.parse(it.key) }.filterKeys { !it.isBefore(start) }.toSortedMap()
                // A day without data comes as 0 and is left out.
                fun entries(value: (DailyValues) -> Double) = values.filter { value(it.value) != 0.0 }.map { Entry(x(it.key), value(it.value).toFloat()) }
                when (chartType) {
                    ChartType.TIR -> plot(binding.lineChart, LineData(lineDataSet(entries { it.tir })), "%")
                    // avg is wrapped in SGV with the user's limits to get the value shown,
                    // labelled with the glucose unit setting.
                    ChartType.AVERAGE_GLUCOSE -> plot(binding.lineChart, LineData(lineDataSet(entries { SGV(it.avg, settings.limits).sgv })),
                        settings.glucoseUnit)
                    else -> plot(binding.barChart, BarData(BarDataSet(entries { it.steps }.map { BarEntry(it.x, it.y) }, "")
                        .apply { color = resources.getColor(R.color.colorAccent, null) }), getString(R.string.layout_steps))
                }
            }
        }
    }

    /** Per day the latest of [items] within the range, oldest day first. */
    private fun <T> latestOfDay(items: List<T>?, time: (T) -> DateTime) = items.orEmpty()
        .filter { !time(it).toLocalDate().isBefore(start) }
        .groupBy { time(it).toLocalDate() }.values.map { day -> day.maxByOrNull { time(it).millis }!! }
        .sortedBy { time(it).millis }

    /**
     * Shared styling for the line trends, with point values hidden.
     */
    private fun lineDataSet(entries: List<Entry>) = LineDataSet(entries, "").apply {
        color = resources.getColor(R.color.colorAccent, null)
        setCircleColor(color)
        setDrawValues(false)
    }

    /** Shows [chart] alone with [data] over the range's days; [unit] labels the y axis. */
    private fun <T : ChartData<out DataSet<out Entry>>> plot(chart: BarLineChartBase<T>, data: T, unit: String) {
        // The three chart views share one spot, so on every draw all charts except the target are
        // hidden.
        listOf(binding.lineChart, binding.barChart, binding.candleStickChart).forEach { it.setVisible(it == chart) }
        binding.yAxisLabel.text = unit
        chart.data = data
        chart.xAxis.apply {
            // Days are not all 24 hours long (daylight saving): counting from noon keeps each label on its day.
            valueFormatter = DateAxisFormatter(start.toDateTimeAtStartOfDay().plusHours(12).millis, this@TrendFragment)
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            // A granularity of 1 keeps labels on whole days, never between two day indexes.
            granularity = 1f
            axisMinimum = 0f
            // days - 1 is the last index, so 7 days give 0..6 even when the last days have no
            // data.
            axisMaximum = days - 1f
        }
        chart.axisRight.isEnabled = false
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        // Redraws with the new data, formatter and axis bounds.
        chart.invalidate()
    }

    private fun onAddClick() {
        // STEPS opens the general data entry dialog. Time in range and average glucose fall
        // through to manual glucose entry.
        findNavController().navigate(when (chartType) {
            ChartType.WEIGHT -> R.id.addWeightDialogFragment
            ChartType.BLOOD_PRESSURE -> R.id.addBloodPressureDialogFragment
            ChartType.STEPS -> R.id.dataEntryDialogFragment
            else -> R.id.manualGlucoseDialogFragment
        })
    }

    companion object {
        /** Each range chip's days, today included. */
        val RANGES = mapOf(R.id.chip1W to 7, R.id.chip1M to 30, R.id.chip3M to 91, R.id.chip6M to 182, R.id.chip1Y to 365)
    }
}
