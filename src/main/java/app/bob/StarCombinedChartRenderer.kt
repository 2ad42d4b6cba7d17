/*
 * Replaces the line renderer of a combined chart with a caller-supplied StarChartRenderer, and
 * builds stock renderers for the other data kinds. The list is rebuilt in the chart's draw order
 * and holds only kinds that have data. When drawing highlights, the code routes each Highlight to
 * renderers by data index: bar renderers match index 1 and all others match index 0.
 */
package app.bob

import android.graphics.Canvas
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.renderer.BubbleChartRenderer
import com.github.mikephil.charting.renderer.CandleStickChartRenderer
import com.github.mikephil.charting.renderer.CombinedChartRenderer
import com.github.mikephil.charting.renderer.ScatterChartRenderer
import com.github.mikephil.charting.renderer.StarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

class StarCombinedChartRenderer(
    chart: CombinedChart,
    animator: ChartAnimator?,
    handler: ViewPortHandler?,
    val starChartRenderer: StarChartRenderer,
) :
    CombinedChartRenderer(chart, animator, handler) {
    /**
     * The list is cleared first so that repeated rebuilds do not stack duplicate renderers.
     */
    override fun createRenderers() {
        mRenderers.clear()
        // The chart is held weakly. If it is gone, the method returns with an empty renderer list.
        val chart = mChart.get() as CombinedChart? ?: return
        // Throws if drawOrder is null. Renderers are added in this order, so the list follows the
        // chart's configured draw order.
        for (order in chart.drawOrder!!) {
            when (order) {
                CombinedChart.DrawOrder.BAR -> if (chart.barData != null) mRenderers.add(
                    BarChartRenderer(
                        chart,
                        mAnimator,
                        mViewPortHandler
                    )
                )
                CombinedChart.DrawOrder.BUBBLE -> if (chart.bubbleData != null) mRenderers.add(
                    BubbleChartRenderer(
                        chart,
                        mAnimator,
                        mViewPortHandler
                    )
                )
                // The injected instance is reused on every rebuild instead of a new renderer being
                // built. Its own chart and handler references therefore have to match this chart.
                CombinedChart.DrawOrder.LINE -> if (chart.lineData != null) mRenderers.add(
                    starChartRenderer
                )
                CombinedChart.DrawOrder.CANDLE -> if (chart.candleData != null) mRenderers.add(
                    CandleStickChartRenderer(chart, mAnimator, mViewPortHandler)
                )
                CombinedChart.DrawOrder.SCATTER -> if (chart.scatterData != null) mRenderers.add(
                    ScatterChartRenderer(
                        chart,
                        mAnimator,
                        mViewPortHandler
                    )
                )
            }
        }
    }

    /** Draws the highlighted values.
     */
    override fun drawHighlighted(c: Canvas?, indices: Array<Highlight>?) {
        if (mChart.get() == null) return

        for (renderer in mRenderers) {
            // A highlight with dataIndex 1 reaches only BarChartRenderer. One with dataIndex 0
            // reaches the star, bubble, candle and scatter renderers alike.
            var dataIndex = when (renderer) {
                is BarChartRenderer -> 1
                else -> 0
            }

            // The buffer is shared across renderers, so it is emptied before each one collects its
            // own matches.
            mHighlightBuffer.clear()

            // A data index of -1 applies the highlight to every renderer
            for (h in indices!!) {
                if (h.dataIndex == dataIndex || h.dataIndex == -1) mHighlightBuffer.add(
                    h
                )
            }

            // Throws if indices is null, which the loop above already forces. A renderer whose
            // buffer stays empty is passed an empty array.
            renderer.drawHighlighted(c, mHighlightBuffer.toTypedArray())
        }
    }
}
