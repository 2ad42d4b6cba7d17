// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: the members
// the app calls, drawing plainly on a Canvas.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Each entry as a bar of the data's bar width centred on its x; a stacked entry one part per colour. */
public class BarChartRenderer extends DataRenderer {
    protected final BarChart mChart;

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        float half = mChart.getBarData().getBarWidth() / 2f;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : mChart.getBarData().getDataSets()) {
            if (!set.isVisible()) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] parts = e.getYVals() != null ? e.getYVals() : new float[] {e.getY()};
                // The animator's phase is never applied, so bars always show at full height. Each
                // part also starts where the previous one ended, negatives included, while the
                // library stacks negative parts down from zero, apart from the positive ones.
                float bottom = 0f;
                for (int k = 0; k < parts.length; k++) {
                    float[] r = {e.getX() - half, bottom + parts[k], e.getX() + half, bottom};
                    trans.pointValuesToPixel(r);
                    mRenderPaint.setColor(set.getColor(e.getYVals() != null ? k : i));
                    c.drawRect(r[0], Math.min(r[1], r[3]), r[2], Math.max(r[1], r[3]), mRenderPaint);
                    bottom += parts[k];
                }
            }
        }
    }
}
