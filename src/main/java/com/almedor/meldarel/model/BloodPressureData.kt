/*
 * Wraps a list of blood pressure readings as one container.
 */
package com.almedor.meldarel.model

data class BloodPressureData (
    val bloodPressures: List<BloodPressure>
)
