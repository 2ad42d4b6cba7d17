package com.almedor.meldarel.ui.main

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.charts.LineChart

/**
 * LineChart that hands taps inside the visible star marker to the marker.
 */
class StarLineChart(context: Context, attrs: AttributeSet?) : LineChart(
        context,
        attrs
) {

    /**
     * True only when a marker is set, marker drawing is enabled and some value is highlighted.
     */
    fun isMarkerVisible(): Boolean {
        return mMarker != null && isDrawMarkersEnabled && valuesToHighlight()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val marker = getMarker()
        if (marker != null && isMarkerVisible() && marker is TimelineMarkerView) {
            val starMarkerView = marker
            val touchArea = Rect(
                    starMarkerView.drawingPosX.toInt(),
                    starMarkerView.drawingPosY.toInt(),
                    starMarkerView.drawingPosX.toInt() + starMarkerView.width,
                    starMarkerView.drawingPosY.toInt() + starMarkerView.height
            )
            // Touches inside the marker are consumed here, so the chart itself ignores them.
            if (touchArea.contains(event.x.toInt(), event.y.toInt())) {
                starMarkerView.dispatchTouchEvent(event)
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
