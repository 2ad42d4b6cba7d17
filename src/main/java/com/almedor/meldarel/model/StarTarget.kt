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
         * Matches against the values of [type] (the current CGM source unless given), so 100 is
         * GOOD only for non-manual sources. Any unmatched number returns OK.
         */
        fun asStarTarget(target: Int, type: CGMType = AppSettings.CgmSource.instance.current()): StarTarget = StarTarget.values().find { it.targetFor(type) == target } ?: OK
    }

    /**
     * Read on every access, so the value follows changes to the CGM source setting.
     */
    val target: Int
        get() = targetFor(AppSettings.CgmSource.instance.current())

    fun targetFor(type: CGMType): Int = when (type) {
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
