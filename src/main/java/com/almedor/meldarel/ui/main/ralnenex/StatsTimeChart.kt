/*
 * Draws one day of insulin doses as a stacked bar chart whose x values are minutes since a start
 * time. render cuts the day into fixed-length buckets, starting at the start time and stopping
 * when the weekday changes. It sums each bucket's doses into a bolus segment and a basal segment,
 * chosen by color resource, then sets up both axes and redraws. startMillis and endMillis are set
 * at the top of render and shared with the label formatter and toDateTime, so labels only make
 * sense after render has run.
 */
package com.almedor.meldarel.ui.main.ralnenex

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import androidx.annotation.ColorRes
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.almedor.meldarel.R
import androidx.core.content.ContextCompat as ContextColors
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.Interval
import org.joda.time.format.DateTimeFormat

class StatsTimeChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BarChart(context, attrs, defStyleAttr) {


    /**
     * Kept between render calls, so it can carry over to the next render.
     */
    private var maxValue: Float = 10f
    private var startMillis = 0L
    private var endMillis = 0L

    data class TimeScale(
        val startTime: DateTime,
        val duration: Duration
    )

    data class Value(
        val timestamp: DateTime,
        val value: Double,
        @ColorRes val color: Int
    )

    fun render(timeScale: TimeScale, values: List<Value>) {
        startMillis = timeScale.startTime.millis
        /**
         * The axis spans exactly one day from the start time, e.g. a midnight start gives 1440
         * minutes.
         */
        endMillis = timeScale.startTime.plusDays(1).millis

        /**
         * The largest single dose; an empty list keeps the previous maximum. The axis below also
         * reaches the tallest stacked bar.
         */
        maxValue = values
            .map { it.value }
            .maxOrNull()?.toFloat()
            ?: maxValue

        val todayEntries = ArrayList<BarEntry>()

        var bucketStart = timeScale.startTime
        /**
         * The first pass always runs, because bucketStart begins at the start time, so
         * todayEntries is never empty at the axis setup below. With a midnight start and one-hour
         * buckets, this makes 24 entries at x = 0, 60, …, 1380.
         */
        while (bucketStart.dayOfWeek() == timeScale.startTime.dayOfWeek()) {

            val bucket = Interval(
                bucketStart,
                bucketStart.plus(timeScale.duration)
            )

            // Joda's Interval.contains includes the start and excludes the end, so a dose exactly
            // on a boundary counts in the later bucket.
            val bucketDoses = values.filter { bucket.contains(it.timestamp) }
            // Doses colored colorPrimary sum as basal and red as bolus; a dose of any other color
            // is in neither stack segment.
            val basalSum = bucketDoses
                .groupBy { it.color }[R.color.colorPrimary]
                ?.sumByDouble { it.value }
                ?: 0.0

            val bolusSum = bucketDoses
                .groupBy { it.color }[R.color.red]
                ?.sumByDouble { it.value }
                ?: 0.0

            todayEntries.add(
                BarEntry(
                    (bucketStart.millis - startMillis)
                        .div(1000)
                        .div(60)
                        .toFloat()
                    ,
                    floatArrayOf(
                        bolusSum.toFloat(),
                        basalSum.toFloat()
                    )
                )
            )

            bucketStart = bucketStart.plus(timeScale.duration)
        }

        val todayBarSet = BarDataSet(todayEntries, "Insulin doses")
        todayBarSet.setDrawValues(false)
        /**
         * These are color resource ids, resolved through the context, in the same order as each
         * entry's stack values.
         */
        todayBarSet.setColors(intArrayOf(R.color.red, R.color.colorPrimary), context)
        val barData = BarData(todayBarSet).apply {
            // The width is in x units, which are minutes, so each bar fills its bucket, e.g. 60
            // for one-hour buckets.
            barWidth = timeScale.duration.standardMinutes.toFloat()
        }

        xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            isGranularityEnabled = true
            // Labels fall at least 360 minutes apart, which is six hours.
            granularity = 360f
            axisMaximum = endMillis
                .minus(startMillis)
                .div(1000)
                .div(60)
                .toFloat()

            axisLineColor = ContextColors.getColor(context, R.color.colorDivider)
            textColor = ContextColors.getColor(context, R.color.gray)
            axisLineWidth = 1f
            setDrawAxisLine(true)
            setDrawGridLines(false)
        }

        val is24Hour = DateFormat.is24HourFormat(context)
        val formatter = if (is24Hour)
            DateTimeFormat.forPattern("H")
        else
            DateTimeFormat.forPattern("h a")

        xAxis.valueFormatter = object : ValueFormatter() {

            override fun getFormattedValue(value: Float): String {
                val dateTime = toDateTime(value)
                // In 24-hour mode the tick at the end of the day uses the 1–24 hour pattern, so it
                // reads 24 instead of wrapping to 0.
                return if (is24Hour && dateTime == DateTime(endMillis)) {
                    dateTime.toString(DateTimeFormat.forPattern("k"))
                } else {
                    dateTime.toString(formatter)
                }
            }
        }

        axisLeft.apply {
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            // A stacked entry's y is the sum of its segments, so the axis is at least 10 and fits
            // the tallest stacked bar.
            axisMaximum = maxOf(maxValue, 10f, todayEntries.maxOf { it.y })
            axisMinimum = 0f
            granularity = 5f
            axisLineWidth = 1f
            axisLineColor = ContextColors.getColor(context, R.color.colorDivider)
            textColor = ContextColors.getColor(context, R.color.gray)
            setDrawGridLines(false)
        }

        data = barData

        axisRight.isEnabled = false
        description.isEnabled = false
        legend.isEnabled = false
        /**
         * Pads the axis ends by half a bar so the first and last bars are not cut off.
         */
        setFitBars(true)
        setTouchEnabled(false)

        invalidate()
    }

    // X values are whole minutes since the chart's start time
    private fun toDateTime(value: Float): DateTime {
        // The float is truncated to whole minutes, e.g. 360f gives startMillis plus 21,600,000 ms.
        return DateTime(value.toLong() * 1000 * 60 + startMillis)
    }

}
