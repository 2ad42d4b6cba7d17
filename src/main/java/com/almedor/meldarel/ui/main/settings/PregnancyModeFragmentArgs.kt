/*
 * Carries the pregnancy-mode screen's one navigation flag and rebuilds it from a Bundle, where a
 * missing key reads as false.
 */
package com.almedor.meldarel.ui.main.settings

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of nav_graph's pregnancyModeFragment. */
data class PregnancyModeFragmentArgs(val isSubscribed: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PregnancyModeFragmentArgs(bundle.getBoolean("isSubscribed", false))
    }
}
