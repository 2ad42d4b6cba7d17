// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: the members
// the app calls, drawing plainly on a Canvas.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/** Entries joined by a line, each with an optional circle. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    /**
     * Only LINEAR exists here, and lines are always drawn straight; the library also has stepped
     * and Bezier modes.
     */
    public enum Mode { LINEAR }

    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = Utils.convertDpToPixel(1f);
    private float mCircleRadius = Utils.convertDpToPixel(4f);
    private float mCircleHoleRadius = Utils.convertDpToPixel(2f);
    private int mCircleColor = Color.rgb(140, 234, 255);
    private int mCircleHoleColor = Color.WHITE;
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private boolean mDrawHighlightIndicators = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /** In pixels. */
    public float getLineWidth() {
        return mLineWidth;
    }

    /** In dp, 0.2 to 10. */
    public void setLineWidth(float width) {
        mLineWidth = Utils.convertDpToPixel(Math.min(Math.max(width, 0.2f), 10f));
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    /** In dp. */
    public void setCircleRadius(float radius) {
        // Any radius is taken here; the library logs an error and keeps the old radius when given
        // less than 1 dp.
        mCircleRadius = Utils.convertDpToPixel(radius);
    }

    public float getCircleHoleRadius() {
        return mCircleHoleRadius;
    }

    /** In dp. */
    public void setCircleHoleRadius(float radius) {
        mCircleHoleRadius = Utils.convertDpToPixel(radius);
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleHoleColor() {
        return mCircleHoleColor;
    }

    public void setCircleHoleColor(int color) {
        mCircleHoleColor = color;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    public boolean isDrawHighlightIndicatorsEnabled() {
        return mDrawHighlightIndicators;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        mDrawHighlightIndicators = enabled;
    }
}
