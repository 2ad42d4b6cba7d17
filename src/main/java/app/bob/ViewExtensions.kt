/*
 * Extension functions that change a view's visibility, margins or size, or animate its position
 * and text size. Top-level wrappers take the view as their first argument for Java callers. shake
 * and animateTextSize convert units through DeviceInfo, so they need DeviceInfo.init to have run.
 */
package app.bob

import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat

fun View.fadeIn() {
    // Alpha is reset first so the fade always starts from fully transparent.
    alpha = 0f
    visibility = View.VISIBLE
    // The listener is cleared so that one left by an earlier animate() call on this view does not
    // fire at the end.
    animate()
            .alpha(1f)
            .setDuration(500)
            .setListener(null)
}

/**
 * GONE also frees the view's layout space, unlike makeInvisible.
 */
fun View.hide() {
    visibility = View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
	// Throws if the params are not MarginLayoutParams. A null argument keeps that side's current
	// margin.
	val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
	layoutParams.setMargins(left?: layoutParams.leftMargin,
                            top?: layoutParams.topMargin,
                            right?: layoutParams.rightMargin,
                            bottom?: layoutParams.bottomMargin)
    setLayoutParams(layoutParams)
}

@JvmName("setSizeOf")
fun setSize(view: View, width: Int, height: Int) = view.setSize(height, width)

fun View.setSize(height: Int, width: Int) {
	// Changes the params in place without requesting a layout, so the new size shows only on the
	// next layout pass.
	layoutParams.height = height
	layoutParams.width = width
}

fun View.shake() {
	// At density 2.0 the shake moves 8 px each way.
	val delta = DeviceInfo.instance.dpToPx(4).toFloat()
	// Moves 4 dp right, then 4 dp left, then back to rest over 600 ms.
	val animator = ObjectAnimator.ofFloat(this, "translationX", 0f, delta, -delta, 0f)
	animator.interpolator = AccelerateDecelerateInterpolator()
	animator.startDelay = 1
	animator.duration = 600
	animator.start()
}

/**
 * With no argument it shows the view; false behaves like hide.
 */
fun View.show(show: Boolean = true) {
	visibility = if (show) View.VISIBLE else View.GONE
}

fun View.setVisible(visible: Boolean) {
	visibility = if (visible) View.VISIBLE else View.GONE
}

fun TextView.animateTextSize(from: Float, to: Float) {
	val device = DeviceInfo.instance
	// Both values go through pxToSp, so from and to are given in pixels.
	val animator = ObjectAnimator.ofFloat(this, "textSize", device.pxToSp(from), device.pxToSp(to))
	animator.duration = 300
	animator.start()
}

fun Drawable.setTint(color: Int) = DrawableCompat.setTint(this, color)

// The same helpers called with the view as their first argument (the settings screen calls them so).
@JvmName("hideView")
fun hide(view: View) = view.hide()

/**
 * show is called with its default argument, so this wrapper can only make the view visible.
 */
@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

@JvmName("animateTextSizeOf")
fun animateTextSize(view: TextView, from: Float, to: Float) = view.animateTextSize(from, to)

@JvmName("setTintOf")
fun setTint(drawable: Drawable, color: Int) = drawable.setTint(color)
