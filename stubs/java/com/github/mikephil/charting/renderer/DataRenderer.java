// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: the members
// the app calls, drawing plainly on a Canvas.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws a chart's data. The chart calls, in order: drawData (clipped to the content area),
 * drawHighlighted, drawExtras and drawValues.
 */
public abstract class DataRenderer {
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
    }

    public abstract void drawData(Canvas c);

    /** Value texts; the stand-in draws none (every caller turns them off). */
    public void drawValues(Canvas c) {
    }

    public void drawExtras(Canvas c) {
    }

    /**
     * Empty here, so the bar and candle renderers draw no highlight; in the library this method is
     * abstract and each renderer draws its own.
     */
    public void drawHighlighted(Canvas c, Highlight[] indices) {
    }
}
