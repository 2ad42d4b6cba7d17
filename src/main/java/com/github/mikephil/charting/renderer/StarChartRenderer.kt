/*
 * MPAndroidChart calls drawExtras after the line renderer has drawn the data. It walks every entry
 * of every data set, turns each value into a pixel through the set's axis transformer, and draws
 * the bitmap that bitmapFor picks at that point. The five bitmaps are passed in once and reused on
 * every frame.
 */
package com.github.mikephil.charting.renderer

import android.graphics.Bitmap
import android.graphics.Canvas
import com.almedor.meldarel.model.RalneNex
import com.almedor.meldarel.model.TimelineItem
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * The star chart's renderer: in place of the line's circles, one bitmap centred on each entry,
 * chosen from the entry's TimelineItem: the small circle for a prediction, a circled star for an
 * insulin dose (blue long-acting, red fast-acting), else the filled star in the good range and the
 * outlined star outside it.
 */
class StarChartRenderer(
    chart: LineChart,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler,
    private val star: Bitmap,
    private val emptyStar: Bitmap,
    private val prediction: Bitmap,
    private val longInsulin: Bitmap,
    private val fastInsulin: Bitmap
) : LineChartRenderer(chart, animator, viewPortHandler) {

    override fun drawExtras(c: Canvas) {
        for (set in mChart.lineData.dataSets) {
            val transformer = mChart.getTransformer(set.axisDependency)
            for (i in 0 until set.entryCount) {
                val entry = set.getEntryForIndex(i)
                // Entries whose data is not a TimelineItem get no marker.
                val item = entry.data as? TimelineItem ?: continue
                val point = floatArrayOf(entry.x, entry.y)
                // pointValuesToPixel converts the array in place, so point holds pixel coordinates
                // afterwards.
                transformer.pointValuesToPixel(point)
                // Entries scrolled or zoomed out horizontally are skipped; y is not checked.
                if (!mViewPortHandler.isInBoundsX(point[0])) continue
                val bitmap = bitmapFor(item)
                // The offsets centre the bitmap: a 24 px wide bitmap at x 100 is drawn from x 88.
                c.drawBitmap(bitmap, point[0] - bitmap.width / 2f, point[1] - bitmap.height / 2f, null)
            }
        }
    }

    /**
     * The order of the branches decides: a prediction never shows an insulin mark, and a null
     * primaryCGMData falls through to the outlined star.
     */
    private fun bitmapFor(item: TimelineItem): Bitmap = when {
        item.isPrediction -> prediction
        item.hasInsulin -> if (item.insulinType == RalneNex.InsulinType.LONG_ACTING) longInsulin else fastInsulin
        item.primaryCGMData?.isGood == true -> star
        else -> emptyStar
    }
}
