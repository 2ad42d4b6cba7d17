/*
 * Draws an animated mouth from two MouthLine layers, a front line and a back line, plus two tooth
 * views inflated from a layout. Callers set its look through setMood, setSize, setColor,
 * setExpression and update. update merges its nullable arguments into the stored state, redraws
 * both lines and slides the teeth vertically over 400 ms. The stored size drives both the layout
 * dimensions and every tooth offset, and setTeethSize and update both read the shape that setMood
 * picks.
 */
package com.almedor.meldarel.ui.main.bob

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import app.bob.DeviceInfo as DimensionUtils
import app.bob.setTint as setColorTint
import app.bob.setSize as setLayoutSize
import com.almedor.meldarel.R
import com.almedor.meldarel.model.Mood
import com.almedor.meldarel.model.SGV.Valence

class Mouth(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

  /**
   * SHARP is used only for the PUMPKIN mood and gives triangular teeth pushed apart sideways;
   * every other mood is ROUND.
   */
  enum class MouthShape { ROUND, SHARP }

  lateinit var mouthLine: MouthLine
  lateinit var backMouthLine: MouthLine
  lateinit var leftTooth: View
  lateinit var rightTooth: View
  private var showTeeth = false
  private var backLineNeutral = false
  private var mouthOpen = false
  private var size = 0
  private var valence = Valence.HAPPY
  private var shape: MouthShape = MouthShape.ROUND
  /**
   * With size 100 this is -70, the tooth offset used whenever teeth are not shown.
   */
  private val toothOverlap get() = size * -.7f

  init {
    bindViews()
  }

  private fun setMouthSize(newSize: Int) {
    // Each line is laid out twice as wide and three times as tall as the size, so 46 px gives 92
    // by 138.
    mouthLine.setLayoutSize(width = newSize * 2, height = newSize * 3)
    backMouthLine.setLayoutSize(width = newSize * 2, height = newSize * 3)
    mouthLine.setSize(newSize)
    backMouthLine.setSize(newSize)
  }

  private fun setTeethSize(newSize: Int) {
    leftTooth.setLayoutSize(newSize, newSize)
    rightTooth.setLayoutSize(newSize, newSize)
    // Sharp teeth are pushed outward by 17% of the size each, so 100 px gives -17 left and +17
    // right, while round teeth stay centred. shape is read here, so calling setMood after setSize
    // leaves these offsets as they were.
    val (leftPadding, rightPadding) = when (shape) {
      MouthShape.SHARP -> newSize * .17f to newSize * .17f
      MouthShape.ROUND -> 0f to 0f
    }
    leftTooth.translationX = -leftPadding
    rightTooth.translationX = rightPadding
  }

  fun animateTranslationY(view: View, translationY: Float) {
    // Given one value, the animator runs from the view's current translationY to the target, so
    // each call starts from wherever the tooth is.
    ObjectAnimator.ofFloat(view, "translationY", translationY).apply {
      duration = 400L
    }.start()
  }

  fun bindViews() {
    val view = View.inflate(context, R.layout.bob_mouth, this)
    mouthLine = view.findViewById(R.id.mouthLine)
    backMouthLine = view.findViewById(R.id.backMouthLine)
    leftTooth = view.findViewById(R.id.leftTooth)
    rightTooth = view.findViewById(R.id.rightTooth)
    // Starts at a dp value until setSize replaces it; every tooth offset scales with it.
    size = DimensionUtils.dpToPx(46).toInt()
  }

  fun setExpression(expression: BobFace.Expression, teeth: Boolean?) {
    valence = when (expression) {
      BobFace.Expression.HAPPY -> Valence.HAPPY
      BobFace.Expression.SAD -> Valence.SAD
      BobFace.Expression.NEUTRAL -> Valence.NEUTRAL
    }
    showTeeth = teeth ?: false
    moveTeeth(toothOverlap)
    mouthLine.setExpression(expression)
    backMouthLine.setExpression(expression)
  }

  /**
   * Passes leftCorner on as backLineNeutral, open as mouthOpen and rightCorner as teeth, leaving
   * the valence as stored.
   */
  fun update(leftCorner: Boolean? = null, rightCorner: Boolean? = null, open: Boolean? = null) = update(null, leftCorner, open, rightCorner)

  fun update(
    valence: Valence? = null,
    backLineNeutral: Boolean? = null,
    mouthOpen: Boolean? = null,
    teeth: Boolean? = null
  ) {
    // Each null argument keeps the stored value, so a call changes only what it names.
    this.valence = valence ?: this.valence
    this.backLineNeutral = backLineNeutral ?: this.backLineNeutral
    this.mouthOpen = mouthOpen ?: this.mouthOpen
    this.showTeeth = teeth ?: this.showTeeth

    // A happy round mouth with teeth uses a neutral back line for as long as it stays so; the
    // caller's flag is kept as it was set.
    val neutralBackLine = this.backLineNeutral || (this.valence == Valence.HAPPY && showTeeth && shape == MouthShape.ROUND)

    mouthLine.update(this.valence, this.mouthOpen)
    if (neutralBackLine) {
      backMouthLine.update(Valence.NEUTRAL, false)
    } else {
      backMouthLine.update(this.valence, this.mouthOpen)
    }
    // With teeth shown and size 100, a sad mouth lifts them to -22, a happy sharp mouth without a
    // neutral back line lowers them to 17, and any other case uses 0.
    val translationY = when {
      showTeeth -> when {
        this.valence == Valence.SAD -> {
          size * -.22f
        }
        this.valence == Valence.HAPPY && shape == MouthShape.SHARP && !this.backLineNeutral -> {
          size * .17f
        }
        else -> 0f
      }
      else -> toothOverlap
    }
    moveTeeth(translationY)
  }

  private fun moveTeeth(translationY: Float) {
    animateTranslationY(leftTooth, translationY)
    animateTranslationY(rightTooth, translationY)
  }

  fun setColor(@ColorInt newColor: Int) {
    // mutate gives each tooth its own drawable state, so the tint does not spread to other users
    // of the same resource. setMood swaps in fresh backgrounds, so the color has to be set again
    // after it.
    leftTooth.background.mutate().setColorTint(newColor)
    rightTooth.background.mutate().setColorTint(newColor)
  }

  fun setMood(mood: Mood) {
    shape = when (mood) {
      Mood.PUMPKIN -> MouthShape.SHARP
      else -> MouthShape.ROUND
    }
    when (shape) {
      MouthShape.ROUND -> {
        leftTooth.setBackgroundResource(R.drawable.tooth)
        rightTooth.setBackgroundResource(R.drawable.tooth)
      }
      MouthShape.SHARP -> {
        leftTooth.setBackgroundResource(R.drawable.tooth_triangle)
        rightTooth.setBackgroundResource(R.drawable.tooth_triangle)
      }
    }
  }

  fun setSize(newSize: Int) {
    size = newSize
    setMouthSize(size)
    setTeethSize(size)
  }
}
