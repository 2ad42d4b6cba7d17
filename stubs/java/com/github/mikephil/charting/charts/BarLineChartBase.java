// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: the members
// the app calls, drawing plainly on a Canvas.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/**
 * A chart with an x axis and a left and a right y axis. The visible x range limits set the zoom;
 * dragging scrolls, a tap selects the nearest entry (a second tap on it clears the selection).
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private float mVisibleXRangeMaximum = 0f;
    private float mVisibleXRangeMinimum = 0f;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mHighlightPerDragEnabled = true;
    private float[] mCustomOffsets;
    private float mPendingCenterX = Float.NaN;
    private ValueAnimator mCenterAnimator;
    private ChartGesture mLastGesture = ChartGesture.NONE;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mDragEnabled) return false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                mLastGesture = ChartGesture.DRAG;
                mViewPortHandler.setScaleAndTransX(mViewPortHandler.getScaleX(), mViewPortHandler.getTransX() - distanceX);
                invalidate();
                if (mGestureListener != null) mGestureListener.onChartTranslate(e2, -distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mLastGesture = ChartGesture.SINGLE_TAP;
                if (mGestureListener != null) mGestureListener.onChartSingleTapped(e);
                if (!mHighLightPerTapEnabled) return false;
                Highlight h = getHighlightByTouchPoint(e.getX(), e.getY());
                if (h != null && valuesToHighlight() && h.equalTo(mIndicesToHighlight[0])) h = null;
                highlightValue(h, true);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mLastGesture = ChartGesture.DOUBLE_TAP;
                if (mGestureListener != null) mGestureListener.onChartDoubleTapped(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mLastGesture = ChartGesture.LONG_PRESS;
                if (mGestureListener != null) mGestureListener.onChartLongPressed(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastGesture = ChartGesture.FLING;
                if (mGestureListener != null) mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                return true;
            }
        });
    }

    /** The axis ranges from the data. */
    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    /** Ranges, content area, zoom and value-to-pixel mapping for the current data, axes and size. */
    protected void prepare() {
        if (mData == null) return;
        calcMinMax();
        calculateOffsets();
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        float range = mXAxis.mAxisRange;
        float minScale = mVisibleXRangeMaximum > 0f ? Math.max(1f, range / mVisibleXRangeMaximum) : 1f;
        float maxScale = mVisibleXRangeMinimum > 0f ? range / mVisibleXRangeMinimum : Float.MAX_VALUE;
        mViewPortHandler.setScaleAndTransX(Math.min(minScale, maxScale), mViewPortHandler.getTransX());
        if (!Float.isNaN(mPendingCenterX) && mViewPortHandler.hasChartDimens()) {
            moveCenterTo(mPendingCenterX);
            mPendingCenterX = Float.NaN;
        }
    }

    private void calculateOffsets() {
        if (mCustomOffsets != null) {
            mViewPortHandler.restrainViewPort(mCustomOffsets[0], mCustomOffsets[1], mCustomOffsets[2], mCustomOffsets[3]);
            return;
        }
        float left = 0f, right = 0f, top = 0f, bottom = 0f;
        if (mAxisLeft.needsOffset()) left += maxLabelWidth(mAxisLeft) + 2 * mAxisLeft.getXOffset();
        if (mAxisRight.needsOffset()) right += maxLabelWidth(mAxisRight) + 2 * mAxisRight.getXOffset();
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            applyLabelStyle(mXAxis);
            float height = mLabelPaint.getTextSize() + mXAxis.getYOffset();
            XAxis.XAxisPosition position = mXAxis.getPosition();
            if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) bottom += height;
            if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) top += height;
        }
        mViewPortHandler.restrainViewPort(Math.max(mMinOffset, left), Math.max(mMinOffset, top), Math.max(mMinOffset, right), Math.max(mMinOffset, bottom));
    }

    private float maxLabelWidth(YAxis axis) {
        axis.computeLabels(axis.mAxisMinimum, axis.mAxisMaximum);
        applyLabelStyle(axis);
        float width = 0f;
        for (int i = 0; i < axis.mEntries.length; i++) width = Math.max(width, mLabelPaint.measureText(axis.getFormattedLabel(i)));
        return width;
    }

    private void applyLabelStyle(AxisBase axis) {
        mLabelPaint.setTextSize(axis.getTextSize());
        mLabelPaint.setColor(axis.getTextColor());
        mLabelPaint.setTypeface(axis.getTypeface());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        prepare();
        drawXAxis(canvas, true);
        drawYAxis(canvas, mAxisLeft, mLeftAxisTransformer, true);
        drawYAxis(canvas, mAxisRight, mRightAxisTransformer, true);
        int clip = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        canvas.restoreToCount(clip);
        mRenderer.drawExtras(canvas);
        drawXAxis(canvas, false);
        drawYAxis(canvas, mAxisLeft, mLeftAxisTransformer, false);
        drawYAxis(canvas, mAxisRight, mRightAxisTransformer, false);
        mRenderer.drawValues(canvas);
        drawMarkers(canvas);
    }

    /** The grid lines (behind the data), or the axis line and labels (in front of it). */
    private void drawXAxis(Canvas canvas, boolean grid) {
        if (!mXAxis.isEnabled()) return;
        RectF c = mViewPortHandler.getContentRect();
        XAxis.XAxisPosition position = mXAxis.getPosition();
        mXAxis.computeLabels(getLowestVisibleX(), getHighestVisibleX());
        applyLabelStyle(mXAxis);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mXAxis.mEntries.length; i++) {
            float[] p = {mXAxis.mEntries[i], 0f};
            mLeftAxisTransformer.pointValuesToPixel(p);
            if (!mViewPortHandler.isInBoundsX(p[0])) continue;
            if (grid && mXAxis.isDrawGridLinesEnabled()) {
                setLine(mXAxis.getGridColor(), mXAxis.getGridLineWidth());
                canvas.drawLine(p[0], c.top, p[0], c.bottom, mLinePaint);
            } else if (!grid && mXAxis.isDrawLabelsEnabled()) {
                String label = mXAxis.getFormattedLabel(i);
                float size = mLabelPaint.getTextSize(), offset = mXAxis.getYOffset();
                if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) canvas.drawText(label, p[0], c.top - offset, mLabelPaint);
                if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) canvas.drawText(label, p[0], c.bottom + offset + size, mLabelPaint);
                if (position == XAxis.XAxisPosition.TOP_INSIDE) canvas.drawText(label, p[0], c.top + offset + size, mLabelPaint);
                if (position == XAxis.XAxisPosition.BOTTOM_INSIDE) canvas.drawText(label, p[0], c.bottom - offset, mLabelPaint);
            }
        }
        if (!grid && mXAxis.isDrawAxisLineEnabled()) {
            setLine(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth());
            boolean top = position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.TOP_INSIDE;
            float y = top ? c.top : c.bottom;
            canvas.drawLine(c.left, y, c.right, y, mLinePaint);
            if (position == XAxis.XAxisPosition.BOTH_SIDED) canvas.drawLine(c.left, c.top, c.right, c.top, mLinePaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, Transformer trans, boolean grid) {
        if (!axis.isEnabled()) return;
        RectF c = mViewPortHandler.getContentRect();
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        axis.computeLabels(axis.mAxisMinimum, axis.mAxisMaximum);
        applyLabelStyle(axis);
        mLabelPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? (outside ? c.left - axis.getXOffset() : c.left + axis.getXOffset())
                : (outside ? c.right + axis.getXOffset() : c.right - axis.getXOffset());
        for (int i = 0; i < axis.mEntries.length; i++) {
            float[] p = {0f, axis.mEntries[i]};
            trans.pointValuesToPixel(p);
            if (p[1] < c.top - 1f || p[1] > c.bottom + 1f) continue;
            if (grid && axis.isDrawGridLinesEnabled()) {
                setLine(axis.getGridColor(), axis.getGridLineWidth());
                canvas.drawLine(c.left, p[1], c.right, p[1], mLinePaint);
            } else if (!grid && axis.isDrawLabelsEnabled()) {
                canvas.drawText(axis.getFormattedLabel(i), x, p[1] + mLabelPaint.getTextSize() / 3f, mLabelPaint);
            }
        }
        if (!grid && axis.isDrawAxisLineEnabled()) {
            setLine(axis.getAxisLineColor(), axis.getAxisLineWidth());
            float lineX = left ? c.left : c.right;
            canvas.drawLine(lineX, c.top, lineX, c.bottom, mLinePaint);
        }
    }

    private void setLine(int color, float width) {
        mLinePaint.setColor(color);
        mLinePaint.setStrokeWidth(width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        prepare();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (mCenterAnimator != null) mCenterAnimator.cancel();
            mLastGesture = ChartGesture.NONE;
            if (mGestureListener != null) mGestureListener.onChartGestureStart(event, mLastGesture);
        }
        mGestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mGestureListener != null) {
            mGestureListener.onChartGestureEnd(event, mLastGesture);
        }
        return true;
    }

    /** The entry nearest to the touch point (within 500 dp), as a highlight with its pixel position. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        Highlight best = null;
        float bestDistance = Utils.convertDpToPixel(500f);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isVisible()) continue;
            Transformer trans = getTransformer(set.getAxisDependency());
            Entry e = set.getEntryForXValue(trans.getXValueForPixel(x));
            if (e == null) continue;
            float[] p = {e.getX(), e.getY()};
            trans.pointValuesToPixel(p);
            float distance = (float) Math.hypot(x - p[0], y - p[1]);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Highlight(e.getX(), e.getY(), i);
                best.setDraw(p[0], p[1]);
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        DataSet<? extends Entry> set = mData.getDataSetByIndex(highlight.getDataSetIndex());
        float[] p = {e.getX(), e.getY()};
        getTransformer(set.getAxisDependency()).pointValuesToPixel(p);
        return p;
    }

    /** Scrolls so that xValue is in the middle (at once, or once the chart has its size). */
    public void centerViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        if (mData == null || !mViewPortHandler.hasChartDimens()) {
            mPendingCenterX = xValue;
            return;
        }
        prepare();
        moveCenterTo(xValue);
        invalidate();
    }

    /** Like centerViewTo, scrolling there over the duration (ms). */
    public void centerViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        if (mData == null || !mViewPortHandler.hasChartDimens()) {
            centerViewTo(xValue, yValue, axis);
            return;
        }
        prepare();
        float from = mViewPortHandler.getTransX();
        moveCenterTo(xValue);
        float to = mViewPortHandler.getTransX();
        mViewPortHandler.setScaleAndTransX(mViewPortHandler.getScaleX(), from);
        if (mCenterAnimator != null) mCenterAnimator.cancel();
        mCenterAnimator = ValueAnimator.ofFloat(from, to).setDuration(duration);
        mCenterAnimator.addUpdateListener(animation -> {
            mViewPortHandler.setScaleAndTransX(mViewPortHandler.getScaleX(), (float) animation.getAnimatedValue());
            invalidate();
        });
        mCenterAnimator.start();
    }

    private void moveCenterTo(float xValue) {
        float[] p = {xValue, 0f};
        mLeftAxisTransformer.pointValuesToPixel(p);
        float center = mViewPortHandler.getContentRect().centerX();
        mViewPortHandler.setScaleAndTransX(mViewPortHandler.getScaleX(), mViewPortHandler.getTransX() + center - p[0]);
    }

    public float getLowestVisibleX() {
        return Math.max(mXAxis.mAxisMinimum, mLeftAxisTransformer.getXValueForPixel(mViewPortHandler.contentLeft()));
    }

    public float getHighestVisibleX() {
        return Math.min(mXAxis.mAxisMaximum, mLeftAxisTransformer.getXValueForPixel(mViewPortHandler.contentRight()));
    }

    /** The widest x range shown at once: the chart zooms in to it. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** The narrowest x range shown at once. */
    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
        invalidate();
    }

    /** Fixed offsets of the content area from the chart's edges, in pixels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomOffsets = new float[] {left, top, right, bottom};
        invalidate();
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** Zooming by gesture; the stand-in zooms only through the visible range limits. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    /**
     * Only stored and returned, so a drag never moves the highlight here, while MPAndroidChart,
     * when fully zoomed out, highlights the entry under a dragging finger if this is on.
     */
    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }
}
