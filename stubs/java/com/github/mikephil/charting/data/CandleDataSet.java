// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: the members
// the app calls, drawing plainly on a Canvas.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/** Candles, coloured by whether they close above (increasing) or below (decreasing) their open. */
public class CandleDataSet extends DataSet<CandleEntry> {
    /** A colour left unset: the data set's own colour is used. */
    public static final int COLOR_SKIP = 0x00112233;

    private float mShadowWidth = Utils.convertDpToPixel(3f);
    private int mShadowColor = COLOR_SKIP;
    private int mIncreasingColor = COLOR_SKIP;
    private int mDecreasingColor = COLOR_SKIP;
    private int mNeutralColor = COLOR_SKIP;
    private Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;
    private float mBarSpace = 0.1f;

    public CandleDataSet(List<CandleEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    protected float lowOf(CandleEntry e) {
        return e.getLow();
    }

    @Override
    protected float highOf(CandleEntry e) {
        return e.getHigh();
    }

    public float getShadowWidth() {
        return mShadowWidth;
    }

    /** In dp. */
    public void setShadowWidth(float width) {
        mShadowWidth = Utils.convertDpToPixel(width);
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
    }

    public int getIncreasingColor() {
        return mIncreasingColor;
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    public int getDecreasingColor() {
        return mDecreasingColor;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    public int getNeutralColor() {
        return mNeutralColor;
    }

    public void setNeutralColor(int color) {
        mNeutralColor = color;
    }

    public Paint.Style getIncreasingPaintStyle() {
        return mIncreasingPaintStyle;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        mIncreasingPaintStyle = style;
    }

    public Paint.Style getDecreasingPaintStyle() {
        return mDecreasingPaintStyle;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        mDecreasingPaintStyle = style;
    }

    public float getBarSpace() {
        return mBarSpace;
    }

    /** Room left of and right of each body, in x units, 0 to 0.45. */
    public void setBarSpace(float space) {
        mBarSpace = Math.min(Math.max(space, 0f), 0.45f);
    }
}
