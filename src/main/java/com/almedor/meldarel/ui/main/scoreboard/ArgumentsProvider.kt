/*
 * Supplies a fragment's arguments Bundle on each call, and fails with an error when the fragment
 * has none.
 */
package com.almedor.meldarel.ui.main.scoreboard

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class ArgumentsProvider(
    private val fragment: Fragment
        ) : Function0<Bundle> {
    override fun invoke(): Bundle = fragment.arguments
        ?: error("Fragment ${fragment} has null arguments")
}
