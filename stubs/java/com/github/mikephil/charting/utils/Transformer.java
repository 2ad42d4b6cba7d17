// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: the members
// the app calls, drawing plainly on a Canvas.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** Maps values of one axis pair to pixels of the content area, zoom and scroll included. */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float mXMin;
    private float mXRange = 1f;
    private float mYMin;
    private float mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        mXRange = deltaX == 0f ? 1f : deltaX;
        mYMin = yChartMin;
        mYRange = deltaY == 0f ? 1f : deltaY;
    }

    /** Turns (x, y) value pairs into pixel positions, in place. */
    public void pointValuesToPixel(float[] pts) {
        RectF c = mViewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = c.left + (pts[i] - mXMin) / mXRange * c.width() * mViewPortHandler.getScaleX() + mViewPortHandler.getTransX();
            // Vertical zoom and scroll are not applied to y, while the library's touch matrix
            // scales and moves both axes.
            pts[i + 1] = c.bottom - (pts[i + 1] - mYMin) / mYRange * c.height();
        }
    }

    /** The x value shown at a horizontal pixel position. */
    public float getXValueForPixel(float px) {
        RectF c = mViewPortHandler.getContentRect();
        float width = c.width() * mViewPortHandler.getScaleX();
        return width == 0f ? mXMin : (px - c.left - mViewPortHandler.getTransX()) / width * mXRange + mXMin;
    }
}
