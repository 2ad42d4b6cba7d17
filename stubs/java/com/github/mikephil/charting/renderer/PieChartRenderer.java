// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: the members
// the app calls, drawing plainly on a Canvas.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The slices clockwise from the rotation angle, each as large as its share of the total; with the
 * hole on, as rings around it (the hole shows what lies behind the chart).
 */
public class PieChartRenderer extends DataRenderer {
    protected final PieChart mChart;

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        PieDataSet set = mChart.getData().getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getY());
        if (total == 0f) return;
        RectF box = mChart.getCircleBox();
        float radius = box.width() / 2f;
        float holeRadius = mChart.isDrawHoleEnabled() ? radius * mChart.getHoleRadius() / 100f : 0f;
        RectF hole = new RectF(box.centerX() - holeRadius, box.centerY() - holeRadius, box.centerX() + holeRadius, box.centerY() + holeRadius);
        // The gap is applied even when only one slice is present; the library leaves no gap when
        // at most one slice is visible.
        float gap = (float) Math.toDegrees(set.getSliceSpace() / radius);
        float angle = mChart.getRotationAngle();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            // The animator's phase is not applied, so slices never sweep in during an animation as
            // they do in the library.
            float sweep = Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            float drawn = sweep - gap;
            if (drawn > 0f) {
                Path path = new Path();
                path.arcTo(box, angle + gap / 2f, drawn);
                if (holeRadius > 0f) path.arcTo(hole, angle + gap / 2f + drawn, -drawn);
                else path.lineTo(box.centerX(), box.centerY());
                path.close();
                mRenderPaint.setColor(set.getColor(i));
                c.drawPath(path, mRenderPaint);
            }
            angle += sweep;
        }
    }

    /** The hole in its colour, and the half-transparent ring up to the transparent circle's radius. */
    @Override
    public void drawExtras(Canvas c) {
        // No centre text is drawn, unlike the library, whose pie renderer also draws the chart's
        // centre text in this step.
        if (!mChart.isDrawHoleEnabled()) return;
        RectF box = mChart.getCircleBox();
        float radius = box.width() / 2f;
        float outer = radius * mChart.getTransparentCircleRadius() / 100f;
        float inner = radius * mChart.getHoleRadius() / 100f;
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor(mChart.getHoleColor());
        c.drawCircle(box.centerX(), box.centerY(), inner, mRenderPaint);
        if (outer <= inner) return;
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(outer - inner);
        mRenderPaint.setColor(0x69FFFFFF);
        c.drawCircle(box.centerX(), box.centerY(), (outer + inner) / 2f, mRenderPaint);
    }
}
