/*
 * Wraps a list of StepsSample entries as a single value.
 */
package com.almedor.meldarel.model

data class StepsData(
    val entries: List<StepsSample>
)
