package com.almedor.meldarel.ui.registration.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class RegistrationViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Off by default and left off by the fragment, so swipe gestures are ignored and pages change
     * by setting currentItem.
     */
    var swipePagingEnabled = false

    // While swiping is disabled, touches are neither intercepted nor handled by the pager itself
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (swipePagingEnabled) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (swipePagingEnabled) super.onTouchEvent(ev) else false
    }
}
