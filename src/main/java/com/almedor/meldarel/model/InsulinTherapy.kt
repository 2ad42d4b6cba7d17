/*
 * Lists insulin therapy modes, each with a stored string value and a display string resource, and
 * parses stored strings back with a no-insulin default.
 */
package com.almedor.meldarel.model

import com.almedor.meldarel.R

enum class InsulinTherapy(val value: String) {
    PEN_SYRINGES("penSyringes"), PUMP("pump"), NO_INSULIN("noInsulin");

    val displayName: Int
        get() {
            return when (this) {
                PEN_SYRINGES -> R.string.settings_insulinTherapy_penSyringes
                PUMP -> R.string.settings_insulinTherapy_pump
                NO_INSULIN -> R.string.settings_insulinTherapy_noInsulin
            }
        }

    companion object {
        fun asInsulinTherapy(s: String?): InsulinTherapy {
            // Null, empty or unmatched input, such as "Pump", yields NO_INSULIN, because matching
            // is exact.
            return if (s == null || s.isEmpty()) NO_INSULIN else {
                values().firstOrNull { it.value == s }
                    ?: NO_INSULIN
            }
        }
    }
}
