// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: the members
// the app calls, drawing plainly on a Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.renderer.CandleStickChartRenderer;

public class CandleStickChart extends BarLineChartBase<CandleData> {
    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new CandleStickChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public CandleData getCandleData() {
        return mData;
    }
}
