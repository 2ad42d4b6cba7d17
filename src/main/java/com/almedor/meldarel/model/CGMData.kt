/*
 * Holds a single glucose reading that orders by timestamp alone and converts its mg/dL value to
 * mmol/L.
 */
package com.almedor.meldarel.model

import app.repository.AppSettings
import org.joda.time.DateTime

data class CGMData(
    val timeSlot: Long? = null,
    val timestamp: DateTime,
    val sgv: Double,
    val classification: String,
    val missing: Boolean = false
): Comparable<CGMData> {
    val sgvMgPerDl: Double
        get() = sgv

    /**
     * Divides by 18, so 180 mg/dL gives 10.0 mmol/L.
     */
    val sgvMmolPerLiter: Double
        get() = sgv / 18

    val isGood: Boolean
        get() {
            val limits = AppSettings.Instance.getSgvLimits()
            // Both limits are inclusive and are compared in mmol/L.
            return sgvMmolPerLiter >= limits.lowerGood && sgvMmolPerLiter <= limits.upperGood
        }

    override fun compareTo(other: CGMData): Int {
        return timestamp.compareTo(other.timestamp)
    }
}
