/*
 * Enables or disables the given view as the user types: empty or null text disables it and dims
 * the label to half opacity, and any text enables it and restores full opacity.
 */
package com.almedor.meldarel.ui.main.teams

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

class StatusTextWatcher(private val view: View, private val textView: TextView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val isEmpty = s.isNullOrEmpty()
        view.isEnabled = !isEmpty
        textView.alpha = when {
            isEmpty -> 0.5f
            else -> 1f
        }
    }

    override fun afterTextChanged(s: Editable?) { }

}
