/*
 * Draws a wide, round-capped stroke as a mouth whose middle dips for happy and rises for sad, and
 * animates between these shapes. update and setExpression pick a target offset of
 * +expressionOffset, -expressionOffset or 0, then animateToTarget runs a 400 ms ValueAnimator from
 * the current animatedOffset. Each frame, updatePath rebuilds path and invalidates so that onDraw
 * strokes it. Because path starts empty, nothing appears until an animation has produced a frame.
 */
package com.almedor.meldarel.ui.main.bob

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import app.bob.DeviceInfo

import com.almedor.meldarel.model.SGV

class MouthLine(context: Context?, attrs : AttributeSet?) : View(context, attrs) {
    private var path = Path()
    private var animatedOffset = 0f
    private var targetOffset = 0f
    private var expressionOffset = 0f
    private lateinit var paint: Paint
    private var animator: ValueAnimator? = null

    init {
        // The target starts at the happy offset while animatedOffset is 0, so the first animation
        // starts from a flat line.
        expressionOffset = DeviceInfo.dpToPx(23)
        targetOffset = expressionOffset
        initPaint()
    }
    private fun updatePath(it: ValueAnimator) {
        val w = width.toFloat()
        val h = height.toFloat()
        val xPadding = w / 5

        // Keeping the latest value in animatedOffset lets the next animation start from wherever
        // an interrupted one stopped.
        animatedOffset = animator!!.animatedValue as Float
        path.reset()
        path.moveTo(xPadding, h / 2)
        // For example, w=200 and h=100 give ends at (40,50) and (160,50) with the pull point at
        // (100, 50+offset). A positive offset bends the middle down on screen.
        path.cubicTo(xPadding, h / 2, w / 2, (h / 2) + animatedOffset, w - xPadding, h / 2)

        // Redraw the view with the new path
        invalidate()
    }
    fun initPaint() {
        paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.color = Color.BLACK
        paint.strokeWidth = DeviceInfo.dpToPx(46)
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
    }
    fun update(valence: SGV.Valence, instant: Boolean) {
        targetOffset = when (valence) {
            SGV.Valence.NEUTRAL -> 0f
            SGV.Valence.HAPPY-> expressionOffset
            SGV.Valence.SAD -> -expressionOffset
        }
        animateToTarget()
    }
    fun animateToTarget() {
        // Cancelling first stops an older animator from continuing to write animatedOffset
        // alongside the new one.
        animator?.cancel()
        animator?.removeAllUpdateListeners()
        animator = ValueAnimator.ofFloat(animatedOffset, targetOffset)
        animator?.duration = 400
        animator?.addUpdateListener {
            updatePath(it)
        }
        animator?.start()
    }
    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
        super.onDraw(canvas)
    }

    fun setExpression(expression: BobFace.Expression) {
        targetOffset = when (expression) {
            BobFace.Expression.NEUTRAL -> 0f
            BobFace.Expression.SAD -> -expressionOffset
            BobFace.Expression.HAPPY -> expressionOffset
        }
        animateToTarget()
    }

    /**
     * The offset becomes half the stroke width, so size 80 gives ±40. Neither the target nor the
     * path is recomputed here, so the new curve depth applies only from the next update or
     * setExpression call.
     */
    fun setSize(size: Int) {
        paint.strokeWidth = size.toFloat()
        expressionOffset = size * .5f
    }
}
