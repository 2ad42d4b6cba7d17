/*
 * Holds weight values and blood pressure readings side by side in one object.
 */
package com.almedor.meldarel.model

data class HealthDataResponse(val weights:List<WeightValue>,val bloodPressures:List<BloodPressure>)
