/*
 * Draws an animated face as a FrameLayout built from an inflated layout: two Eye views, a Mouth,
 * and background images that depend on the mood. Mood comes from AppSettings at construction and
 * is pushed to the eyes and mouth; setMood can replace it later. setValuation takes an SGV, stores
 * its valuation and valence, sets the expression, works out the background and mouth colors, and
 * swaps the background image. Taps go through onClick to animateFace, which picks a random gesture
 * for the current valuation band. Each expression change or accepted tap reposts tickRunnable on a
 * main-thread handler 3 seconds later, and every color change is passed to the optional
 * ColorListener.
 */
package com.almedor.meldarel.ui.main.bob

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.almedor.meldarel.R
import app.repository.AppSettings
import com.almedor.meldarel.model.Mood
import com.almedor.meldarel.model.SGV
import app.bob.DeviceInfo as DimensionUtils
import app.bob.hide
import app.bob.setSize
import app.bob.setMargins
import app.bob.show
import org.joda.time.DateTime
import java.util.Random

class BobFace(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs), View.OnClickListener {

    /**
     * Read in pixels from the BobFace styleable attribute, defaulting to 0 when the attribute is
     * absent, then passed to setSize.
     */
    private var faceSize = 0

    private lateinit var mouth: Mouth
    private lateinit var leftEye: Eye
    private lateinit var rightEye: Eye
    private lateinit var bobFaceArea: View
    private lateinit var karenGlasses: ImageView
    private lateinit var backgroundColor: View
    private lateinit var pumpkinBackgroundImage: ImageView
    private lateinit var frostyBackgroundImage: ImageView
    private lateinit var guideline: Guideline

    /**
     * Both flags flip on every accepted tap, so the squint and brow gestures alternate between on
     * and off across taps.
     */
    private var lidFlag = false
    private var browFlag = false

    private lateinit var mood: Mood
    private var listener: ColorListener? = null
    private var expression: Expression = Expression.HAPPY

    /**
     * Last valence from setValuation; showValence with animate restores the mouth to this value,
     * not to its argument.
     */
    private var valence = SGV.Valence.HAPPY
    var valuation = SGV.Valuation.GOOD

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Only one instance is ever posted, so scheduleTick can cancel it by identity before
     * reposting.
     */
    private val tickRunnable = BlinkTask(this)

    init {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        val view = inflate(context, R.layout.bob_face, this)
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.BobFace, 0, 0)

        // The typed array is recycled in finally, so it is released even if reading the dimension
        // throws.
        try {
            faceSize = typedArray.getDimensionPixelSize(R.styleable.BobFace_faceSize, 0)
        } finally {
            typedArray.recycle()
        }

        mouth = view.findViewById(R.id.mouth)
        leftEye = view.findViewById(R.id.leftEye)
        rightEye = view.findViewById(R.id.rightEye)
        karenGlasses = view.findViewById(R.id.karenGlasses)
        backgroundColor = view.findViewById(R.id.backgroundColor)
        pumpkinBackgroundImage = view.findViewById(R.id.pumpkinBackgroundImage)
        frostyBackgroundImage = view.findViewById(R.id.frostyBackgroundImage)
        bobFaceArea = view.findViewById(R.id.bobFaceArea)
        guideline = view.findViewById(R.id.guideline)

        // The views above must be found before this point, and mood must be set before
        // propagateMood and applyColors read it.
        mood = AppSettings.currentMood()
        propagateMood()
        setSize(faceSize)

        // valuation still holds its initial GOOD here, so a pumpkin face starts with
        // pumpkinTeethGood as its eye color.
        val eyeColor =
                if (mood == Mood.PUMPKIN) {
                    valuationColor(valuation)
                } else {
                    mood.color
                }
        applyColors(ContextCompat.getColor(context, mood.color), ContextCompat.getColor(context, eyeColor))
        updateBackground()
        setOnClickListener(this)
        setExpression(Expression.HAPPY)
        scheduleTick()

        setGuidelineBegin(80)
    }

    private fun setSize(size: Int) {
        leftEye.setSize(size)
        rightEye.setSize(size)
        mouth.setSize(size)
        // Each eye gets an inner margin of 40% of the face size; for example, size 100 gives a 40
        // px right margin on the left eye and a 40 px left margin on the right eye.
        val eyeGap = (size * 0.4).toInt()
        leftEye.setMargins(right = eyeGap)
        rightEye.setMargins(left = eyeGap)
    }

    /**
     * Pushes the expression to the mouth and both eyes, then restarts the tick countdown.
     */
    private fun setExpression(newExpression: Expression) {
        expression = newExpression
        mouth.setExpression(expression, isPumpkin())
        leftEye.setExpression(expression)
        rightEye.setExpression(expression)
        scheduleTick()
    }

    /**
     * Stops the same gesture index being drawn twice in a row; it starts as null, so the first
     * draw is unrestricted.
     */
    private var lastIndex: Int? = null
    /**
     * Starts at construction time, so taps in the first 300 ms after the view is built are also
     * ignored.
     */
    private var lastClick: DateTime = DateTime.now()

    fun animateFace() {
        // ignore taps within 300 ms of the previous one
        if (lastClick.plusMillis(300) > DateTime.now()) return
        lastClick = DateTime.now()

        lidFlag = !lidFlag
        browFlag = !browFlag

        // Redraws from the four indices until the result differs from the previous one.
        var index = (0..3).random()
        while (index == lastIndex) {
            index = (0..3).random()
        }
        lastIndex = index

        // Each valuation band has its own set of four gestures; index 3 falls into the else
        // branch.
        when (valuation) {
            SGV.Valuation.VERY_LOW, SGV.Valuation.LOW -> {
                when (index) {
                    0 -> {
                        mouth.update(leftCorner = Random().nextBoolean(), rightCorner = Random().nextBoolean(), open = true)
                        setSquint(lidFlag, lidFlag)
                        setBrows(browFlag, browFlag)
                    }
                    1 -> {
                        // A pumpkin face keeps its mouth as it is instead of closing it.
                        if (!isPumpkin()) {
                            mouth.update(open = false)
                        }
                        setSquint(lidFlag, false)
                    }
                    2 -> showHappy(false)
                    else -> {
                        mouth.update(leftCorner = Random().nextBoolean(), rightCorner = Random().nextBoolean(), open = true)
                        setBrows(false, browFlag)
                        blinkEyes(true, true)
                    }
                }
            }
            SGV.Valuation.GOOD -> {
                when (index) {
                    0 -> {
                        val b = Random().nextBoolean()
                        blinkEyes(b, !b)
                        mouth.update(leftCorner = Random().nextBoolean(), rightCorner = Random().nextBoolean())
                    }
                    1 -> {
                        setBrows(true, false)
                        setSquint(false, lidFlag)
                        mouth.update(leftCorner = Random().nextBoolean(), rightCorner = Random().nextBoolean())
                    }
                    2 -> showNeutral(false)
                    else -> {
                        // Lids are opened before the eyes look around, so a squint left by an
                        // earlier gesture does not remain.
                        leftEye.setLidState(false)
                        rightEye.setLidState(false)
                        leftEye.lookAround()
                        rightEye.lookAround()
                    }
                }
            }
            SGV.Valuation.HIGH, SGV.Valuation.VERY_HIGH -> {
                when (index) {
                    0 -> {
                        blinkEyes(true, true)
                        showRandomValence(false)
                    }
                    1 -> {
                        setBrows(browFlag, false)
                        leftEye.lookAround()
                        rightEye.lookAround()
                        showRandomValence(false)
                    }
                    2 -> {
                        setBrows(browFlag, false)
                        setSquint(false, lidFlag)
                        showRandomValence(false)
                    }
                    else -> {
                        setBrows(browFlag, false)
                        setSquint(false, lidFlag)
                        mouth.update(leftCorner = Random().nextBoolean(), rightCorner = Random().nextBoolean())
                    }
                }
            }
        }

        // An accepted tap pushes the next tick 3 seconds out; taps ignored by the 300 ms check
        // return early and do not.
        scheduleTick()
    }

    /**
     * With animate set, the given valence shows for 600 ms before the mouth returns to the stored
     * valence; this delay uses its own Handler, so scheduleTick does not cancel it.
     */
    fun showValence(valence: SGV.Valence, animate: Boolean) {

        mouth.update(valence)
        if (animate) {
            Handler(Looper.getMainLooper()).postDelayed({
                mouth.update(this.valence)
            }, 600)
        }
    }

    fun showHappy(animate: Boolean = true) = showValence(SGV.Valence.HAPPY, animate)
    /**
     * Chooses HAPPY or NEUTRAL with equal chance.
     */
    fun showRandomValence(animate: Boolean = true) {
        val valence =
                if (Random().nextBoolean()) {
                    SGV.Valence.HAPPY
                } else {
                    SGV.Valence.NEUTRAL
                }
        showValence(valence, animate)
    }

    fun showNeutral(animate: Boolean = true) = showValence(SGV.Valence.NEUTRAL, animate)

    private fun describeValuation(valuation: SGV.Valuation) =
        when (valuation) {
            SGV.Valuation.VERY_LOW -> context.getString(R.string.accessibility_bob_valuation_veryLow)
            SGV.Valuation.LOW -> context.getString(R.string.accessibility_bob_valuation_low)
            SGV.Valuation.GOOD -> context.getString(R.string.accessibility_bob_valuation_good)
            SGV.Valuation.HIGH -> context.getString(R.string.accessibility_bob_valuation_high)
            SGV.Valuation.VERY_HIGH -> context.getString(R.string.accessibility_bob_valuation_veryHigh)
        }

    /**
     * Groups the five valuations into three teeth colors: GOOD, the two high bands and the two low
     * bands.
     */
    fun valuationColor(valuation: SGV.Valuation) =
        when (valuation) {
            SGV.Valuation.GOOD -> R.color.pumpkinTeethGood
            SGV.Valuation.HIGH,
            SGV.Valuation.VERY_HIGH -> R.color.pumpkinTeethHigh
            SGV.Valuation.LOW,
            SGV.Valuation.VERY_LOW -> R.color.pumpkinTeethLow
        }

    /**
     * Valuation and valence are stored first, because setExpression, applyColors and
     * updateBackground all read the fields rather than the SGV.
     */
    fun setValuation(sgv: SGV) {
        this.valuation = sgv.valuation
        this.valence = sgv.valence
        bobFaceArea.contentDescription = describeValuation(valuation)
        setExpression(sgv.expression)

        // Only GOOD in pumpkin mood overrides the SGV color; for example, LOW in pumpkin mood
        // still uses sgv.color as the background.
        val backgroundColor =
                if (valuation == SGV.Valuation.GOOD) {
                    if (mood == Mood.PUMPKIN) R.color.pumpkinOrange else sgv.color
                } else {
                    sgv.color
                }
        // In pumpkin mood the mouth blend uses the teeth color from valuationColor; in other moods
        // it uses the background color.
        val eyeColor =
                if (mood == Mood.PUMPKIN) {
                    valuationColor(valuation)
                } else {
                    backgroundColor
                }
        applyColors(ContextCompat.getColor(context, backgroundColor), ContextCompat.getColor(context, eyeColor))
        updateBackground()
    }

    /**
     * eyeFrom defaults to backgroundTo, so a single-argument call blends a color with itself and
     * the mouth gets backgroundTo.
     */
    private fun applyColors(backgroundTo: Int, eyeFrom: Int = backgroundTo) {
        backgroundColor.setBackgroundColor(backgroundTo)

        if (mood == Mood.FROSTY) {
            val color = ContextCompat.getColor(context, R.color.colorWhite)
            leftEye.setColor(color)
            rightEye.setColor(color)
            mouth.setColor(color)
        } else {
            leftEye.setColor(backgroundTo)
            rightEye.setColor(backgroundTo)
            // blendARGB moves toward backgroundTo by this ratio: 0.7 gives 30% eyeFrom and 70%
            // backgroundTo; 0.762 gives about 24% eyeFrom.
            val eyeAlpha = if (valuation == SGV.Valuation.HIGH || valuation == SGV.Valuation.VERY_HIGH) {
                0.7f
            } else {
                0.762f
            }
            mouth.setColor(ColorUtils.blendARGB(eyeFrom, backgroundTo, eyeAlpha))
        }
        // The listener gets the background color even in frosty mood, where the face parts are
        // painted white.
        listener?.onColorChanged(backgroundTo)
    }

    /**
     * Exactly one of the three overlays is shown for the Karen, Frosty and Pumpkin moods, and none
     * for other moods.
     */
    private fun updateBackground() {
        karenGlasses.show(mood == Mood.KAREN)
        frostyBackgroundImage.show(mood == Mood.FROSTY)
        pumpkinBackgroundImage.show(mood == Mood.PUMPKIN)

        if (mood == Mood.PUMPKIN) {
            when (valuation) {
                SGV.Valuation.VERY_LOW,
                SGV.Valuation.LOW -> pumpkinBackgroundImage.setImageResource(R.drawable.ic_pumpkin_red)
                SGV.Valuation.GOOD -> pumpkinBackgroundImage.setImageResource(R.drawable.ic_pumpkin_orange)
                SGV.Valuation.HIGH,
                SGV.Valuation.VERY_HIGH -> pumpkinBackgroundImage.setImageResource(R.drawable.ic_pumpkin_green)
            }
        }
    }

    private fun propagateMood() {
        leftEye.setMood(mood)
        rightEye.setMood(mood)
        mouth.setMood(mood)
    }

    /**
     * Colors come from mood.color alone, and the expression resets to HAPPY. The pumpkin drawable
     * is not chosen here; it keeps the last image set by updateBackground.
     */
    fun setMood(newMood: Mood) {
        this.mood = newMood
        propagateMood()
        setExpression(Expression.HAPPY)
        karenGlasses.show(mood == Mood.KAREN)
        pumpkinBackgroundImage.show(mood == Mood.PUMPKIN)
        frostyBackgroundImage.show(mood == Mood.FROSTY)
        applyColors(ContextCompat.getColor(context, mood.color))
    }

    /**
     * Both eyes receive the same left and right pair; each Eye applies it in its own way.
     */
    fun setBrows(left: Boolean, right: Boolean) {
        leftEye.setBrows(left, right)
        rightEye.setBrows(left, right)
    }

    fun setSquint(left: Boolean, right: Boolean) {
        leftEye.setSquint(left, right)
        rightEye.setSquint(left, right)
    }

    /**
     * Reassigning layoutParams makes the new guideBegin take effect; the dp value is converted to
     * pixels first.
     */
    fun setGuidelineBegin(dp: Int) {
        val params = guideline.layoutParams as ConstraintLayout.LayoutParams
        params.guideBegin = DimensionUtils.dpToPx(dp).toInt()
        guideline.layoutParams = params
    }

    /**
     * In pumpkin mood the eyes rotate instead of blinking and the flags are ignored; for example,
     * a drawn angle of 90 turns the left eye to 90 and the right eye to -90.
     */
    fun blinkEyes(left: Boolean, right: Boolean) {
        if (mood == Mood.PUMPKIN) {
            val angles = listOf(0f, 45f, 90f, 135f, 180f, 225f)
            val angle = angles.random()
            leftEye.setAngle(angle)
            rightEye.setAngle(-angle)
        } else {
            if (left) leftEye.blink()
            if (right) rightEye.blink()
        }
    }

    fun openLids() {
        leftEye.setLids(false)
        rightEye.setLids(false)
    }

    /**
     * Removing the pending callback first leaves at most one tick queued, so repeated calls only
     * push it later.
     */
    fun scheduleTick() {
        handler.removeCallbacks(tickRunnable)
        handler.postDelayed(tickRunnable, 3000)
    }

    override fun onClick(v: View?) {
        animateFace()
    }

    /**
     * Sizes are multiples of the guideline value. For example, guideline 10, x 3 and y 4 give 30
     * by 40, and offsetY 0.5 shifts the image down 5.
     */
    fun setFrostyOffset(guideline: Int, x: Int, y: Int, offsetY: Float) {
        frostyBackgroundImage.setSize(width = (x * guideline), height = (y * guideline))
        frostyBackgroundImage.translationY = (guideline * offsetY)
    }

    fun setListener(newListener: ColorListener) {
        listener = newListener
    }

    private fun isPumpkin() = mood == Mood.PUMPKIN

    /**
     * A fun interface, so callers can pass a lambda; it receives a resolved color int, not a
     * resource id.
     */
    fun interface ColorListener {
        fun onColorChanged(color: Int)
    }

    /**
     * Passed unchanged to the mouth and both eyes, which each decide how to draw it.
     */
    enum class Expression {
        NEUTRAL,
        HAPPY,
        SAD,
    }
}
