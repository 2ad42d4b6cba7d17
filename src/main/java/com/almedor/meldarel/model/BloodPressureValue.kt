/*
 * Holds one integer pressure reading with its unit kept as text.
 */
package com.almedor.meldarel.model

data class BloodPressureValue (
    val value: Int,
    val unit: String
)
