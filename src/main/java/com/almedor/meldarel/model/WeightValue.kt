/*
 * Keeps a weight in the unit it was recorded in and converts it on read. asUserUnit checks
 * AppSettings on every access, so it follows later changes to the setting.
 */
package com.almedor.meldarel.model

import app.repository.AppSettings

import org.joda.time.DateTime

data class WeightValue(
    val timestamp: DateTime,
    val value: Double,
    val unit: String,
    val source: String?,
) {
    val asKg: Double
        get() {
            // Any unit other than "kg" is treated as pounds, so a value of 22.0462 lbs gives 10.0
            // kg.
            return when (unit) {
                WeightUnit.KG.unit -> value
                else -> value / 2.20462
            }
        }

    val asLbs: Double
        get() {
            return when (unit) {
                WeightUnit.LBS.unit -> value
                else -> value * 2.20462
            }
        }

    val asUserUnit: Double
        get() {
            return when (AppSettings.Instance.getWeightUnit()) {
                WeightUnit.KG -> asKg
                else -> asLbs
            }
        }
}
