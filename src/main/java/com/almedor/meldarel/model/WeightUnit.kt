/*
 * Weight units, each with the text label that WeightValue compares its unit string against.
 */
package com.almedor.meldarel.model

enum class WeightUnit(
    val unit: String,
) {
    KG("kg"),
    LBS("lbs"),
}
