/*
 * Holds one recorded insulin dose. Its category is parsed from the classification string on every
 * read, and doses sort by timestamp alone.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime

data class InsulinDose (
    val timeSlot: Long? = null,
    val timestamp: DateTime,
    val date: DateTime,
    val dose: Double?,
    val penId: String,
    val penstamp: Int,
    val classification: String,
    val insulinType: String,
    val insulinBrand: String,
    val ralneNexStatus: String,
    val novoStatusReporter: String,
) : Comparable<InsulinDose> {
    val doseCategory: InsulinDoseCategory
        get() =
            InsulinDoseCategory.fromString(classification)

    fun isActual() : Boolean {
        return doseCategory == InsulinDoseCategory.ACTUAL
    }

    /**
     * Because this is declared outside the constructor, the data class's equals, hashCode, copy
     * and toString all ignore it.
     */
    var glucose: Double? = null

    override fun compareTo(other: InsulinDose): Int {
        return timestamp.compareTo(other.timestamp)
    }
}
