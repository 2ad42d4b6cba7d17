// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: the members
// the app calls, drawing plainly on a Canvas.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Each candle as a shadow line from low to high and a body from open to close. */
public class CandleStickChartRenderer extends DataRenderer {
    protected final CandleStickChart mChart;

    public CandleStickChartRenderer(CandleStickChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        for (CandleDataSet set : mChart.getCandleData().getDataSets()) {
            if (!set.isVisible()) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                CandleEntry e = set.getEntryForIndex(i);
                // The animator's phase is not applied to high, low, open or close, so candles
                // never grow during an animation as they do in the library.
                float[] shadow = {e.getX(), e.getHigh(), e.getX(), e.getLow()};
                trans.pointValuesToPixel(shadow);
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setStrokeWidth(set.getShadowWidth());
                mRenderPaint.setColor(pick(set.getShadowColor(), set.getColor(i)));
                c.drawLine(shadow[0], shadow[1], shadow[2], shadow[3], mRenderPaint);

                float[] body = {e.getX() - 0.5f + set.getBarSpace(), e.getClose(), e.getX() + 0.5f - set.getBarSpace(), e.getOpen()};
                trans.pointValuesToPixel(body);
                if (e.getOpen() > e.getClose()) {
                    mRenderPaint.setColor(pick(set.getDecreasingColor(), set.getColor(i)));
                    mRenderPaint.setStyle(set.getDecreasingPaintStyle());
                } else if (e.getOpen() < e.getClose()) {
                    mRenderPaint.setColor(pick(set.getIncreasingColor(), set.getColor(i)));
                    mRenderPaint.setStyle(set.getIncreasingPaintStyle());
                } else {
                    mRenderPaint.setColor(pick(set.getNeutralColor(), set.getColor(i)));
                    c.drawLine(body[0], body[1], body[2], body[1], mRenderPaint);
                    continue;
                }
                c.drawRect(body[0], Math.min(body[1], body[3]), body[2], Math.max(body[1], body[3]), mRenderPaint);
            }
        }
    }

    private static int pick(int color, int fallback) {
        return color == CandleDataSet.COLOR_SKIP ? fallback : color;
    }
}
