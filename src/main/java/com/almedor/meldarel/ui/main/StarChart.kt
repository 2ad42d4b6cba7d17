/*
 * Draws a scrollable timeline of glucose readings as markers over coloured range bands, with a day
 * label that follows the scroll position. setData turns the timeline items of BobData into chart
 * entries. Each x is the time since an hour-aligned origin, in seconds or, in manual mode,
 * minutes, and each y comes from toChartScale. It then sets up the axes, renderer, marker and
 * listeners, and finally sizes the bands through updateLabels. Manual mode is read from
 * AppSettings on every access, so x values convert back to times correctly only while the mode
 * matches the one they were built with. scrollToLast and the translate handler share lastX and
 * scrolled to tell StarChartListener when the scroll-back button should show.
 */
package com.almedor.meldarel.ui.main

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.renderer.StarChartRenderer
import com.almedor.meldarel.R
import com.almedor.meldarel.model.BobData
import com.almedor.meldarel.model.SGV
import com.almedor.meldarel.model.TimelineItem

import app.bob.DeviceInfo
import app.repository.AppSettings

import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

class StarChart : ConstraintLayout {

    /**
     * Callbacks to the host: the selected entry, the marker's edit action, and whether the
     * scroll-back button should show; left is true when the view sits before the newest entry and
     * false when it sits past it.
     */
    interface StarChartListener {
        fun onEntrySelected(entry: Entry?)
        fun onMarkerTapped()
        fun scrollButtonVisibilyChanged(visible: Boolean, left: Boolean = true)
    }

    private var listener: StarChartListener? = null

    lateinit var chart: StarLineChart
    lateinit var dayText: TextView

    /**
     * Band views stacked under the chart; updateLabels sets their heights so their edges follow
     * toChartScale at 4, 7 and 10 mmol/l.
     */
    lateinit var timeLabelArea: View
    lateinit var highArea: View
    lateinit var veryGoodArea: View
    lateinit var goodArea: View
    lateinit var lowArea: View

    /**
     * x of the newest plotted entry, set by setData; scrollToLast and the translate handler force
     * it non-null.
     */
    private var lastX: Float? = null
    /**
     * Epoch millis of the hour-aligned origin that every x value is measured from.
     */
    private var baseMillis = 0L
    /**
     * starTimestamp of the data last built, which setData compares to skip rebuilding.
     */
    private var timestamp: DateTime? = null

    /**
     * Height of this view in dp, refreshed in onLayout; 300 is used only until the first layout.
     * The two values below are also dp and are taken out of it before the bands are sized.
     */
    private var chartHeight = 300
    private val timeLabelHeight = 32
    private val bottomPadding = 12

    /**
     * Every getter below follows the current mode, not the one active when the data was built.
     */
    private val manualMode: Boolean
    get() {
        return AppSettings.isManualMode()
    }

    /**
     * These getters are in x-axis units: seconds normally, minutes in manual mode. A granularity
     * of 1800 s or 120 min keeps labels at least 30 minutes or 2 hours apart.
     */
    private val granularity: Float
    get() {
        return if (manualMode) 120f else 1800f
    }

    private val padding: Float
    get() {
        return if (manualMode) 120f else 10f
    }

    /**
     * Converts padding into axis units: 10 × 60 = 600 s (10 minutes) of space at each end
     * normally, 120 × 1 = 120 min in manual mode.
     */
    private val timeMultiplier: Float
    get() {
        return if (manualMode) 1f else 60f
    }

    /**
     * Seconds per x unit; setData divides by it and xToDateTime multiplies by it.
     */
    private val timeDivider: Int
    get() {
        return if (manualMode) 60 else 1
    }

    /**
     * Inverse of the x mapping in setData, with the fraction of x dropped. Example: in manual
     * mode, x = 65.7 gives 65 × 1000 × 60 = 3,900,000 ms after baseMillis, which is 1 h 5 min past
     * the origin hour.
     */
    fun xToDateTime(x: Float): DateTime {
        return DateTime(x.toLong() * 1000 * timeDivider + baseMillis)
    }

    fun getString(resId: Int): String
    {
        return context.resources.getString(resId)
    }

    /**
     * True while the right edge is more than the translate delta away from lastX, so the
     * scroll-button callbacks fire only when this changes.
     */
    private var scrolled = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateViews(context)
    }

    fun setListener(newListener: StarChartListener) {
        listener = newListener
    }

    /**
     * The lateinit views are set only here, so this must run before anything touches chart,
     * dayText or the bands.
     */
    fun inflateViews(context: Context?) {
        val view = inflate(context, R.layout.star_chart, this)

        chart = view.findViewById(R.id.chart)

        lowArea = view.findViewById(R.id.lowArea)
        goodArea = view.findViewById(R.id.goodArea)
        veryGoodArea = view.findViewById(R.id.veryGoodArea)
        highArea = view.findViewById(R.id.highArea)

        timeLabelArea = view.findViewById(R.id.timeLabelArea)

        dayText = view.findViewById(R.id.dayText)
    }

    fun updateLabels() {

        // Splits the usable height into four bands using cumulative fractions from toChartScale.
        // At the default 300 dp, 256 dp remain, and 4, 7 and 10 mmol/l map to about 0.102, 0.336
        // and 0.569. That gives roughly 26, 60, 60 and 110 dp, from bottom to top.
        val availableHeightDp = chartHeight - timeLabelHeight - bottomPadding
        val availableHeight = DeviceInfo.dpToPx(availableHeightDp)

        // Each height subtracts the bands below it, so the four always add up to availableHeight.
        val lowHeight = availableHeight * toChartScale(4.0)
        val goodHeight = (availableHeight * toChartScale(7.0)) - lowHeight
        val veryGoodHeight = (availableHeight * toChartScale(10.0)) - goodHeight - lowHeight
        val highHeight = availableHeight - veryGoodHeight - goodHeight - lowHeight

        setViewHeight(timeLabelArea, DeviceInfo.dpToPx(timeLabelHeight).toDouble())
        setViewHeight(lowArea, lowHeight)
        setViewHeight(goodArea, goodHeight)
        setViewHeight(veryGoodArea, veryGoodHeight)
        setViewHeight(highArea, highHeight)

        val units = AppSettings.getUnits()
        // Any units value other than exactly "mmol/l" takes the SGV.Limit.toMgDl branch; the
        // mmol/l labels use String.format with the default locale, so the decimal separator may be
        // a comma.
        if (units != "mmol/l") {
            findViewById<TextView>(R.id.veryVeryHighText).text = SGV.Limit.toMgDl(20.0).toString()
            findViewById<TextView>(R.id.veryHighText).text = SGV.Limit.toMgDl(15.0).toString()
            findViewById<TextView>(R.id.highText).text = SGV.Limit.toMgDl(10.0).toString()
            findViewById<TextView>(R.id.veryGoodText).text = SGV.Limit.toMgDl(7.0).toString()
            findViewById<TextView>(R.id.goodText).text = SGV.Limit.toMgDl(4.0).toString()
        }
        else {
            findViewById<TextView>(R.id.veryVeryHighText).text = "%.1f".format(20.0)
            findViewById<TextView>(R.id.veryHighText).text = "%.1f".format(15.0)
            findViewById<TextView>(R.id.highText).text = "%.1f".format(10.0)
            findViewById<TextView>(R.id.veryGoodText).text = "%.1f".format(7.0)
            findViewById<TextView>(R.id.goodText).text = "%.1f".format(4.0)
        }

    }

    /**
     * Centers the view on lastX and shows that entry's day; setData must have run first, since
     * both branches force lastX non-null.
     */
    fun scrollToLast(animated: Boolean) {

        if (animated && lastX != null) {
            // A synthetic touch-down at the top-left corner goes to the chart before the 600 ms
            // animated centering; the event is recycled because obtain takes it from a pool.
            val start = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0)
            chart.dispatchTouchEvent(start)
            start.recycle()
            chart.centerViewToAnimated(lastX!!, 0f, YAxis.AxisDependency.RIGHT, 600)
        }
        else {
            chart.centerViewTo(lastX!!, 0f, YAxis.AxisDependency.RIGHT)
        }
        // Back at the last entry: the next drag away shows the scroll button again.
        scrolled = false

        // The label is taken from lastX itself, not from the left edge as in the translate
        // handler, so it names the newest entry's day.
        val time = xToDateTime(lastX!!)
        updateDayText(time.toLocalDate())

    }

    /**
     * Reassigning layoutParams makes the view lay out again with the height truncated to whole
     * pixels.
     */
    fun setViewHeight(view: View, height: Double) {
        val params = view.layoutParams
        params.height = height.toInt()
        view.layoutParams = params
    }

    /**
     * Today and yesterday are judged against the device's current date in the default time zone;
     * older dates use the pattern from R.string.time_dayFormat.
     */
    fun updateDayText(localDate: LocalDate) {
        val today = LocalDate()
        dayText.text =
                if (localDate == today) {
                    getString(R.string.time_today)
                }
                else if (localDate.plusDays(1) == today) {
                    getString(R.string.time_yesterday)
                }
                else {
                    localDate.toString(getString(R.string.time_dayFormat))
                }
    }

    /**
     * Stores the height in dp before the children are laid out; updateLabels reads it only when
     * setData calls it, so the bands reflect the height measured last before that call.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        chartHeight = DeviceInfo.pxToDp(height).toInt()
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Expects at least one timeline item and at least one item with non-missing CGM data, because
     * first() and last() below throw on empty lists.
     */
    fun setData(data: BobData) {

        // prevent unnecessary work
        if (timestamp == data.starTimestamp && !manualMode && !AppSettings.needsStarChartUpdate()) {
            // Manual mode always rebuilds; otherwise a build is skipped only when the timestamp is
            // unchanged and AppSettings reports no pending update.
            return
        }

        timestamp = data.starTimestamp
        AppSettings.setNeedsStarChartUpdate(false)

        // x axis
        val xAxis = chart.xAxis
        xAxis.position                      = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize                      = 14f
        xAxis.textColor                     = ContextCompat.getColor(context, R.color.chartTextGrey)
        xAxis.typeface                      = ResourcesCompat.getFont(context, R.font.platform_regular)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(true)
        xAxis.axisLineColor                 = ContextCompat.getColor(context, R.color.chartTextGrey)
        xAxis.axisLineWidth                 = 1f
        xAxis.gridColor                     = ContextCompat.getColor(context, R.color.chartTextGrey)
        xAxis.gridLineWidth                 = 1f
        xAxis.isGranularityEnabled          = true
        xAxis.granularity                   = granularity
        xAxis.spaceMax                      = padding * timeMultiplier
        xAxis.spaceMin                      = padding * timeMultiplier
        // Labels show the short local time of each x after converting it back through xToDateTime.
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return xToDateTime(value).toString(DateTimeFormat.shortTime())
            }
        }

        // left axis
        val leftAxis = chart.axisLeft
        // The left axis is hidden, but its fixed 0 to 100 range is the scale the y values below
        // are built for; data sets plot against the left axis by default.
        leftAxis.isEnabled              = false
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        leftAxis.setDrawGridLines(true)
        leftAxis.isGranularityEnabled   = true
        leftAxis.axisMinimum            = 0f
        leftAxis.axisMaximum            = 100f

        // right axis
        val rightAxis = chart.axisRight
        rightAxis.isEnabled             = false

        // data stuff ----------------------------------------------------------------------------

        val timelineItems = data.timelineItems.toList()
        // Newest item flagged hasCGM; only plotted items get isLatest set from it, and items
        // skipped below keep their previous value.
        val latestEntry = timelineItems.lastOrNull {
            it.hasCGM
        }
        // round the first timestamp down to the hour for base millis
        baseMillis = timelineItems.first().date.hourOfDay().roundFloorCopy().millis

        val entries = mutableListOf<Entry>()
        for (item in timelineItems) {
            val cgm = item.primaryCGMData
            if (cgm != null && !cgm.missing) {
                item.isLatest   = (item == latestEntry)
                // Long integer division, so partial units are dropped. Example: with a base of
                // 14:00 and an item at 15:05:30, x is 3930 normally and 65 in manual mode.
                val x           = ((item.date.millis - baseMillis) / 1000 / timeDivider)
                // Example: 7 mmol/l gives 0.3356 × 100 ≈ 33.6.
                val y           = toChartScale(cgm.sgvMmolPerLiter) * 100
                val entry       = Entry(x.toFloat(), y.toFloat(), item)
                entries.add(entry)
            }
        }

        // lastX is the x of the last plotted item in list order.
        lastX = entries.last().x

        val dataSet = LineDataSet(entries, null).let {
            // The line is transparent and circles stay on; the renderer below receives the marker
            // bitmaps.
            it.color                = Color.TRANSPARENT
            it.setDrawCircles(true)
            it.setDrawValues(false)
            it.setDrawCircleHole(false)
            it.setDrawHighlightIndicators(false)
            it
        }

        // Pixel sizes for 14 dp stars, 8 dp prediction circles and the 20 dp insulin markers; the
        // bitmaps are scaled without filtering.
        val starSize        = DeviceInfo.dpToPx(14).toInt()
        val predictionSize  = DeviceInfo.dpToPx(8).toInt()
        val specialSize     = DeviceInfo.dpToPx(20).toInt()
        val dataSets        = arrayOf<ILineDataSet>(dataSet)
        val lineData        = LineData(*dataSets)

        val starFilled  = BitmapFactory.decodeResource(context.resources, R.drawable.star_filled)
        val starEmpty   = BitmapFactory.decodeResource(context.resources, R.drawable.star_outline)
        val circle      = BitmapFactory.decodeResource(context.resources, R.drawable.circle)
        val circleBlue  = BitmapFactory.decodeResource(context.resources, R.drawable.circled_star_blue_60x60)
        val circleRed   = BitmapFactory.decodeResource(context.resources, R.drawable.circled_star_red_60x60)

        val star        = Bitmap.createScaledBitmap(starFilled, starSize, starSize, false)
        val emptyStar   = Bitmap.createScaledBitmap(starEmpty, starSize, starSize, false)
        val prediction  = Bitmap.createScaledBitmap(circle, predictionSize, predictionSize, false)
        val longInsulin = Bitmap.createScaledBitmap(circleBlue, specialSize, specialSize, false)
        val fastInsulin = Bitmap.createScaledBitmap(circleRed, specialSize, specialSize, false)

        val renderer    = StarChartRenderer(chart, chart.animator, chart.viewPortHandler, star, emptyStar, prediction, longInsulin, fastInsulin)

        // apply to chart
        chart.renderer              = renderer
        chart.data                  = lineData
        // Caps the visible span at 6120 s (1 h 42 min) normally or 522 min (8 h 42 min) in manual
        // mode; with scaling off, the user can only drag.
        chart.setVisibleXRangeMaximum(if (manualMode) 522f else 6120f)
        chart.setTouchEnabled(true)
        chart.setDragEnabled(true)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.isHighlightPerDragEnabled = true
        chart.isHighlightPerTapEnabled  = true
        chart.description.isEnabled     = false

        // tap listener
        val chartMarker = TimelineMarkerView(context, R.layout.star_marker)
        chartMarker.setListener(object : TimelineMarkerView.MarkerClickListener {
            override fun onEditClick() {
                listener?.onMarkerTapped()
            }
        })
        chart.marker = chartMarker

        // Runs after the data and visible range are set, so the centering uses the new x range.
        scrollToLast(false)

        chart.onChartGestureListener = object : OnChartGestureListener {
            override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {

                // delta is 3600 s (1 h) normally and 180 min (3 h) in manual mode, while the day
                // label follows the left edge. Example: with lastX = 30000 and a right edge at
                // 26000, which is below 26400, the button shows with left = true.
                val last                = lastX!!
                val delta               = if (manualMode) 180 else 3600
                val localDate           = xToDateTime(chart.lowestVisibleX).toLocalDate()

                updateDayText(localDate)

                if (chart.highestVisibleX < last - delta) {
                    // Only the first change into a scrolled state notifies, so crossing straight
                    // from one side to the other without passing the middle sends no new
                    // direction.
                    if (!scrolled) {
                        listener?.scrollButtonVisibilyChanged(true, true)
                    }
                    scrolled = true
                }
                else if (chart.highestVisibleX > last + delta) {
                    if (!scrolled) {
                        listener?.scrollButtonVisibilyChanged(true, false)
                    }
                    scrolled = true
                }
                else {
                    if (scrolled) {
                        listener?.scrollButtonVisibilyChanged(false)
                    }
                    scrolled = false
                }

            }

            // The remaining gestures need no handling.
            override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?,
                                      velocityX: Float, velocityY: Float) {}

            override fun onChartSingleTapped(me: MotionEvent?) {}

            override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {}

            override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {}

            override fun onChartLongPressed(me: MotionEvent?) {}

            override fun onChartDoubleTapped(me: MotionEvent?) {}

            override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {}
        }

        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Entries carry their TimelineItem as data. A prediction has its highlight cleared
                // at once, but the host still receives the entry.
                val timelineItem = e?.data as TimelineItem
                if (timelineItem.isPrediction) {
                    chart.highlightValue(null)
                }
                listener?.onEntrySelected(e)
            }

            override fun onNothingSelected() {}
        })

        // Redraws with the new renderer and data, then sizes the bands from the current
        // chartHeight.
        chart.invalidate()

        updateLabels()

    }

    /**
     * Maps mmol/l to a chart fraction. Above 10 the excess counts 0.35, and below 4 the shortfall
     * counts 0.5. The fraction reaches 0 near 1.37 mmol/l and 1 near 25.8 mmol/l.
     */
    fun toChartScale(mmol: Double): Double {
        var scaled = mmol
        if (scaled > 10.0) {
            scaled = 10.0 + (scaled - 10.0) * 0.35
        }
        else if (scaled < 4.0) {
            scaled = 4.0 - (4.0 - scaled) * 0.5
        }
        // This equals (0.07 × scaled − 0.188) / 0.9. Example: 20 scales to 13.5 and gives 0.841,
        // while 2 scales to 3 and gives 0.024.
        return 1.0 - (-0.07 * scaled + 1.1880000000000002 - 0.1) / 0.9
    }

}
