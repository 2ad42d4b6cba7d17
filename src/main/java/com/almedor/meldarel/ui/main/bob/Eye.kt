/*
 * Builds one eye from the bob_eye layout and passes BobFace's commands on to its Pupil and Brow.
 * The shape chosen by setMood decides whether lid commands do anything. Only the circle has lids,
 * so setLidState and setSquint are no-ops for the triangle and HAPPYMOM shapes. Commands for a
 * pair of eyes carry one flag per side, and mine picks this eye's flag.
 */
package com.almedor.meldarel.ui.main.bob

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.bob.setSize
import app.bob.setVisible
import com.almedor.meldarel.R
import com.almedor.meldarel.model.Mood
import java.util.Random

/**
 * One of Bob's eyes: a Pupil with its lids and a Brow above it. The side comes from the view id
 * (rightEye is the right one); both eyes receive the left and right flags and pick their own.
 */
class Eye(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    enum class Shape {
        CIRCLE,
        TRIANGLE,
        HAPPYMOM;

        fun hasLids() = this == CIRCLE
    }

    enum class Side { LEFT, RIGHT }

    private val pupil: Pupil
    private val brow: Brow
    private var shape = Shape.CIRCLE
    /**
     * Read from the view id on every access. An eye counts as RIGHT only when its id is rightEye,
     * and any other id, or none, counts as LEFT.
     */
    private val side get() = if (id == R.id.rightEye) Side.RIGHT else Side.LEFT

    init {
        val view = inflate(context, R.layout.bob_eye, this)
        pupil = view.findViewById(R.id.pupil)
        brow = view.findViewById(R.id.brow)
    }

    /**
     * With left true and right false, only the eye whose id is not rightEye acts.
     */
    private fun mine(left: Boolean, right: Boolean) = if (side == Side.LEFT) left else right

    /**
     * A face size of 212 gives a pupil of 42 by 42 and a brow 42 wide and 21 high, rounded down by
     * integer division.
     */
    fun setSize(size: Int) {
        // The pupil is a fifth of the face size; the brow as wide and half as high.
        val pupilSize = size / 5
        pupil.resize(pupilSize, pupilSize)
        brow.setSize(height = pupilSize / 2, width = pupilSize)
    }

    fun setExpression(expression: BobFace.Expression) {
        // NEUTRAL closes the upper lid and every other expression opens it. The brow shows only
        // for SAD.
        setLidState(expression == BobFace.Expression.NEUTRAL)
        brow.setVisible(expression == BobFace.Expression.SAD)
    }

    fun setLidState(closed: Boolean) {
        if (shape.hasLids()) pupil.moveUpperLid(closed)
    }

    fun setLids(closed: Boolean) = setLidState(closed)

    fun lookAround() {
        // Shifts the pupil sideways by up to a quarter of its width, then brings it back after a
        // 600 ms pause. A 40 px pupil moves between -10 and 10.
        val reach = pupil.width / 4f
        pupil.animate().translationX((Random().nextFloat() * 2 - 1) * reach).setDuration(300)
            .withEndAction { pupil.animate().translationX(0f).setStartDelay(600).setDuration(300) }
    }

    fun blink() = pupil.blink()

    fun setBrows(left: Boolean, right: Boolean) = brow.setVisible(mine(left, right))

    fun setSquint(left: Boolean, right: Boolean) {
        if (shape.hasLids()) pupil.moveLowerLid(mine(left, right))
    }

    fun setColor(color: Int) = pupil.setColor(color)

    fun setMood(mood: Mood) {
        // PUMPKIN and HAPPYMOM get their own shapes, and every other mood uses the circle.
        shape = when (mood) {
            Mood.PUMPKIN -> Shape.TRIANGLE
            Mood.HAPPYMOM -> Shape.HAPPYMOM
            else -> Shape.CIRCLE
        }
        pupil.setShape(shape)
        pupil.setSide(side)
        pupil.setLids(shape)
    }

    fun setAngle(angle: Float) = pupil.setAngle(angle)
}
