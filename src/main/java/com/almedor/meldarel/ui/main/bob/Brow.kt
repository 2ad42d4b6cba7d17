/*
 * Draws one black stroked curve across the view that arches upward when top is set and bows
 * downward otherwise. The top flag is read from the Brow_top XML attribute during construction and
 * can be changed later through setTop, which requests a redraw.
 */
package com.almedor.meldarel.ui.main.bob

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.almedor.meldarel.R

class Brow(context: Context?, attrs : AttributeSet?) : View(context, attrs) {
    private val path = Path()
    private lateinit var paint: Paint
    private var top : Boolean = true

    init {
        applyAttributes(attrs)
    }

    @SuppressLint("Recycle", "CustomViewStyleable")
    fun applyAttributes(attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attrs
            , R.styleable.Brow,  0, 0)
        try {
            // When the XML omits Brow_top this yields false, replacing the field's initial true.
            top = typedArray.getBoolean(R.styleable.Brow_top, false)
        } finally {
            typedArray.recycle()
        }
        paint = Paint().apply {
            style = Paint.Style.STROKE
            color = Color.BLACK
            strokeWidth = 20f
            strokeCap = Paint.Cap.BUTT
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width.toFloat()
        val h = height.toFloat()

        // The padding is a tenth of the width but is also used as the vertical inset. For example,
        // w=200 and h=60 give 20, so the ends of an upward arch sit at (20,40) and (180,40).
        val xPadding : Float = w / 10
        path.reset()
        if (top) {
            path.moveTo(xPadding, h - xPadding)
            // The first control point equals the start point, so the bend is pulled only toward
            // (w/2, 0). The path is reset and rebuilt on every draw.
            path.cubicTo(xPadding, h - xPadding, w / 2, 0f, w - xPadding, h - xPadding)
            canvas.drawPath(path, paint)
        } else {
            path.moveTo(xPadding, xPadding)
            path.cubicTo(xPadding, xPadding, w / 2, h, w - xPadding, xPadding)
            canvas.drawPath(path, paint)
        }
    }

    fun setTop(top: Boolean) {
        this.top = top
        invalidate()
    }
}
