/*
 * Wraps a list of insulin doses as one entries container.
 */
package com.almedor.meldarel.model

data class InsulinDoseBody (
    val entries: List<InsulinDose>,
)
