/*
 * Reads the day count from a navigation Bundle under the key numberOfDays, using 7 when the key is
 * absent.
 */
package com.almedor.meldarel.ui.main

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of addBloodPressureDialogFragment (nav_graph): the days of stats to refresh after a save. */
data class AddBloodPressureDialogFragmentArgs(val days: Int = 7) : NavArgs {
    companion object {
        /**
         * The Bundle key differs from the property name, so the sender must put the value under
         * numberOfDays.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AddBloodPressureDialogFragmentArgs(bundle.getInt("numberOfDays", 7))
    }
}
