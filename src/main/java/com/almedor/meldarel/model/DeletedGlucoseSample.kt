/*
 * Wraps a single DeletedGlucoseEntry under the field name value.
 */
package com.almedor.meldarel.model

data class DeletedGlucoseSample(
    val value: DeletedGlucoseEntry
) {
}
