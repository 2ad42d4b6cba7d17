/*
 * Makes a drawn StarMarkerView clickable on top of a combined chart. When markers are drawn and a
 * value is highlighted, a touch inside the marker's last drawn rectangle goes to the marker and is
 * consumed. Every other touch, and every touch when the marker is of another type, goes to the
 * chart's normal handling.
 */
package com.almedor.meldarel.ui.main

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.charts.CombinedChart

class StarCombinedChart: CombinedChart {

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
    }

    private fun isMarkerTouchable(): Boolean {
        // A marker exists only while a value is highlighted and marker drawing is on; otherwise
        // touches fall straight through.
        return mMarker != null && isDrawMarkersEnabled && valuesToHighlight()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isMarkerTouchable() || mMarker !is StarMarkerView) {
            return super.onTouchEvent(event)
        }

        val markerView = mMarker as StarMarkerView
        // The bounds come from the marker's stored drawing position and its measured size,
        // truncated to integers. For example, position (10.7, 20.2) with a size of 100×50 gives
        // the rectangle (10, 20, 110, 70), and its right and bottom edges are exclusive for
        // contains.
        val mrk = Rect(
            markerView.drawingPosX.toInt(),
            markerView.drawingPosY.toInt(),
            markerView.drawingPosX.toInt() + markerView.width,
            markerView.drawingPosY.toInt() + markerView.height
        )

        if (mrk.contains(event.x.toInt(), event.y.toInt())) {
            markerView.dispatchTouchEvent(event)
            // Returning true consumes the touch, so the chart does not also treat it as a pan or
            // as a new highlight.
            return true
        }
        return super.onTouchEvent(event)
    }
}
