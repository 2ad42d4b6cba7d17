/*
 * Maps each CGM source to its stored string value and to a display-name string resource.
 */
package com.almedor.meldarel.model

import com.almedor.meldarel.R

enum class CGMType(val value: String) {
    NONE("none"),
    MANUAL("manual"),
    DEXCOM_OAUTH2("dexcomOAuth2"),
    FREESTYLE_LIBRE("freeStyleLibre"),
    SIMULATOR_1MIN("simulator1min"),
    SIMULATOR_5MIN("simulator5min"),
    SIMULATOR_15MIN("simulator15min");

    fun getDisplayName():Int {
        return when(this) {
            NONE -> R.string.settings_cgm_none
            MANUAL -> R.string.settings_cgm_manual
            DEXCOM_OAUTH2 -> R.string.settings_cgm_dexcom
            FREESTYLE_LIBRE -> R.string.settings_cgm_freeStyleLibre
            // All three simulator speeds share one display name.
            SIMULATOR_1MIN -> R.string.settings_cgm_simulator
            SIMULATOR_5MIN -> R.string.settings_cgm_simulator
            SIMULATOR_15MIN -> R.string.settings_cgm_simulator
        }
    }

    companion object {
        fun asCGMType(value: String): CGMType {
            // Any string that matches no value exactly, case included, falls back to NONE instead
            // of throwing.
            return CGMType.entries.find { it.value == value } ?: NONE
        }
    }
}
