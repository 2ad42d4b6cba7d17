/*
 * Extends the charting library's LineChart so that touches landing on a visible TimelineMarkerView
 * marker go to that marker instead of the chart. All other touches keep the chart's default
 * handling.
 */
package com.almedor.meldarel.ui.main

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.charts.LineChart

class StarLineChart(context: Context, attrs: AttributeSet?) : LineChart(
        context,
        attrs
) {

    fun isMarkerVisible(): Boolean {
        // True only when a marker is set, marker drawing is enabled and some value is highlighted.
        return mMarker != null && isDrawMarkersEnabled && valuesToHighlight()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val marker = getMarker()
        if (marker != null && isMarkerVisible() && marker is TimelineMarkerView) {
            // For example, a marker drawn at 100,50 and sized 80x40 covers x 100..180 and y
            // 50..90, so a touch at 120,60 goes to the marker and the chart ignores it.
            val touchArea = Rect(
                    marker.drawingPosX.toInt(),
                    marker.drawingPosY.toInt(),
                    marker.drawingPosX.toInt() + marker.width,
                    marker.drawingPosY.toInt() + marker.height
            )
            if (touchArea.contains(event.x.toInt(), event.y.toInt())) {
                marker.dispatchTouchEvent(event)
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
