package com.almedor.meldarel.model

import android.content.Context
import com.almedor.meldarel.R

enum class Region {
    US,
    INTERNATIONAL,
    ;

    /**
     * Lowercase identifier, which differs from the enum constant name.
     */
    val value: String
        get() {
            return when (this) {
                US -> "us"
                INTERNATIONAL -> "international"
            }
        }

    companion object {
        // Returns the region for a country code
        fun getRegionForCountry(countryCode: String): Region {
            // Either case matches: detected SIM and network codes are lower case ("us").
            if (countryCode.equals("US", ignoreCase = true)) {
                return US
            }
            return INTERNATIONAL
        }
    }

    fun displayName(context: Context): String = when (this) {
        US -> context.getString(R.string.login_region_us)
        INTERNATIONAL -> context.getString(R.string.login_region_international)
    }
}
