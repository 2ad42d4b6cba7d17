/*
 * Pairs one timestamped systolic and diastolic reading with an optional source.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime

data class BloodPressure(
    val timestamp: DateTime,
    val diastolic: BloodPressureValue,
    val systolic: BloodPressureValue,
    val source: String?
)
