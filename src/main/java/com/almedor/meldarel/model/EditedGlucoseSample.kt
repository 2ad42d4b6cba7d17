/*
 * Wraps exactly one EditedGlucoseEntry as its value, adding no other fields.
 */
package com.almedor.meldarel.model

data class EditedGlucoseSample(val value: EditedGlucoseEntry)
