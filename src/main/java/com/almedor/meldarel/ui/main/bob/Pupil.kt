/*
 * Implements a pupil view that inflates bob_pupil into itself to obtain an upper and a lower lid,
 * then controls its background per Eye.Shape and Eye.Side, lid slides, blinking, rotation and
 * tint. Shape and side are stored together because the HAPPYMOM drawable depends on both, so
 * setSide reapplies the current shape. The lid methods animate translationY over 300 ms to
 * lidOffset or back to 0. The init block runs after the property initializers, so the lids are set
 * by the time construction ends.
 */
package com.almedor.meldarel.ui.main.bob

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.bob.DeviceInfo
import app.bob.makeInvisible
import app.bob.setSize
import app.bob.setTint as applyTint

import com.almedor.meldarel.R

class Pupil(context: Context, attrs : AttributeSet?) : ConstraintLayout(context, attrs) {

    lateinit var upperLid : View
    lateinit var lowerLid : View
    private val lidOffset = DeviceInfo.dpToPx(12)
    private fun inflateViews() {
        val root = View.inflate(context, R.layout.bob_pupil, this)
        upperLid = root.findViewById(R.id.upperLid)
        lowerLid = root.findViewById(R.id.lowerLid)
    }

    private var shape = Eye.Shape.CIRCLE
    private var side = Eye.Side.LEFT

    /**
     * HAPPYMOM chooses the left or right drawable from the stored side, so calling setShape before
     * setSide uses the LEFT default.
     */
    fun setShape(shape: Eye.Shape) {
        this.shape = shape
        when (shape) {
            Eye.Shape.TRIANGLE -> {
                setBackgroundResource(R.drawable.pupil_triangle)
            }
            Eye.Shape.HAPPYMOM -> {
                setBackgroundResource(if (side == Eye.Side.LEFT) R.drawable.mom_eye_left else R.drawable.mom_eye_right)
            }
            Eye.Shape.CIRCLE -> {
                setBackgroundResource(R.drawable.pupil)
            }
        }
    }

    fun setSide(side: Eye.Side) {
        this.side = side
        setShape(shape)
    }

    /**
     * This animates to an absolute translationY, so repeated calls with the same offset do not
     * accumulate.
     */
    fun slideLid(lid: View, offset: Float) {
        ObjectAnimator.ofFloat(lid, "translationY", offset).apply {
            duration = 300
            start()
        }
    }

    fun blink() {
        AnimatorSet().apply {
            // The pupil is squashed to 1% height in 150 ms and restored in another 150 ms, 300 ms
            // in total.
            val hideAnim = ObjectAnimator.ofFloat(this@Pupil, "scaleY", 0.01f).apply {
                duration = 150
            }
            val showAnim = ObjectAnimator.ofFloat(this@Pupil, "scaleY", 1f).apply {
                duration = 150
            }
            playSequentially(hideAnim, showAnim)
            start()
        }
    }

    fun resize(width: Int, height: Int) {
        setSize(this, width, height)
        // Each lid is twice the pupil's size in each dimension, so a 40x30 pupil gives 80x60 lids.
        setSize(upperLid, 2 * width, 2 * height)
        setSize(lowerLid, 2 * width, 2 * height)
    }
    fun moveLowerLid(up: Boolean) {
        // Passing true moves the lower lid up by 12 dp as a negative translation, and passing
        // false returns it to rest.
        val offset = if (up) -lidOffset else 0f
        slideLid(lowerLid, offset)
    }
    fun moveUpperLid(down: Boolean) {
        val offset = if (down) lidOffset else 0f
        slideLid(upperLid, offset)
    }

    fun setAngle(angle: Float) {
        // The ViewPropertyAnimator starts by itself, so no start call is needed.
        animate().rotation(angle).setDuration(300)
    }

    fun setColor(color: Int) {
        // The upper lid's background is replaced by a plain color, while the lower lid keeps its
        // drawable and that drawable is passed the color through applyTint.
        upperLid.setBackgroundColor(color)
        lowerLid.background.applyTint(color)
    }
    fun setLids(shape: Eye.Shape) {
        // This only hides the lids. Shapes that have lids do not make them visible again here.
        if (!shape.hasLids()) {
            upperLid.makeInvisible()
            lowerLid.makeInvisible()
        }
    }

    init {
        inflateViews()
    }
}
