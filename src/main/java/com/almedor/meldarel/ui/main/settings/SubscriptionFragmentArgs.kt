/*
 * Holds the subscription screen's navigation flag and rebuilds it from a Bundle, where a missing
 * fromMain key reads as false, matching the constructor default.
 */
package com.almedor.meldarel.ui.main.settings

import android.os.Bundle
import androidx.navigation.NavArgs

/** The subscription screen's nav args: fromMain when the home screen opens it. */
data class SubscriptionFragmentArgs(val fromMain: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubscriptionFragmentArgs =
            SubscriptionFragmentArgs(bundle.getBoolean("fromMain", false))
    }
}
