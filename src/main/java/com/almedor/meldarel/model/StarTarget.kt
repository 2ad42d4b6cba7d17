package com.almedor.meldarel.model

import app.repository.AppSettings

enum class StarTarget {
    OK,
    GOOD,
    GREAT,
    EXCELLENT,
    AMAZING;

    companion object {
        /**
         * Matches against the current CGM source's values, so 100 is GOOD only for non-manual
         * sources. Any unmatched number returns OK.
         */
        fun asStarTarget(target: Int): StarTarget = StarTarget.values().find { it.target == target } ?: OK
    }

    /**
     * Read on every access, so the value follows changes to the CGM source setting.
     */
    val target: Int
        get() = when (AppSettings.CgmSource.instance.current()) {
            CGMType.MANUAL -> when (this) {
                OK -> 4
                GOOD -> 8
                GREAT -> 16
                EXCELLENT -> 24
                AMAZING -> 32
            }
            else -> when (this) {
                OK -> 30
                GOOD -> 100
                GREAT -> 200
                EXCELLENT -> 300
                AMAZING -> 400
            }
        }
}
