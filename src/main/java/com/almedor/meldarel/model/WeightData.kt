/*
 * Wraps a list of weight readings so they can be passed around as one object.
 */
package com.almedor.meldarel.model

data class WeightData(
    val weights: List<WeightValue>,
)
