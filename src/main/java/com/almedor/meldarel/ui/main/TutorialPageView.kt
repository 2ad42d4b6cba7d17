/*
 * Builds one tutorial page from the tutorial_page layout. It shows the given text in a 100 dp band
 * pinned to the bottom and raised by bottomMargin. The next button advances through the
 * NextListener, while taps anywhere else only shake that button.
 */
package com.almedor.meldarel.ui.main

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.bob.DeviceInfo
import app.bob.shake
import com.almedor.meldarel.R

class TutorialPageView : RelativeLayout {
    interface NextListener {
        fun onNext()
    }

    constructor(context: Context, text: String?, bottomMargin: Int, callback: NextListener) : super(context) {
        val view = inflate(context, R.layout.tutorial_page, this)
        val textView: TextView = view.findViewById(R.id.text)
        textView.text = text

        val textLayout: RelativeLayout = view.findViewById(R.id.textLayout)
        // The height is converted from dp to pixels because layout params take pixels.
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceInfo.instance.dpToPx(100).toInt())
        params.bottomMargin = bottomMargin
        params.addRule(ALIGN_PARENT_BOTTOM)
        textLayout.layoutParams = params

        val nextButton = view.findViewById<View>(R.id.nextButton)
        nextButton.setOnClickListener { onNextClicked(callback, it) }

        val root = view.findViewById<View>(R.id.root)
        // Taps outside the button land on the root, so they never advance the page.
        root.setOnClickListener { v -> onRootClicked(nextButton, v) }
    }

    private fun onNextClicked(callback: NextListener, v: Any) {
        callback.onNext()
    }

    private fun onRootClicked(nextButton: View, v: Any) {
        nextButton.shake()
    }
}
