/*
 * Carries the CGM type string, Dexcom area and challenge target together.
 */
package com.almedor.meldarel.model

data class CGMSettingsBody(
    val cgmType: String,
    val dexcomArea: String,
    val challengeTarget: Int
)
