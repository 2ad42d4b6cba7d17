/*
 * Describes one dose record keyed by pen id and pen-relative timestamp. Equality and hashing use
 * only those two keys, so records differing in date, amount or category count as the same dose.
 * Sorting orders by relative timestamp alone.
 */
package com.almedor.meldarel.model

import app.meldarel.ralnenex.models.PenStatus
import app.meldarel.ralnenex.models.StatusReporter
import org.joda.time.DateTime

data class NovoDose(
    val penId: String,
    val penRelativeTimestamp: Int,
    val date: DateTime,
    val amount: Double?,
    val statusReporter: StatusReporter,
    val penStatus: PenStatus,
    var category: InsulinDoseCategory
) : Comparable<NovoDose> {
    override fun equals(other: Any?): Boolean {
        if (other is NovoDose) {
            return other.penId == penId && other.penRelativeTimestamp == penRelativeTimestamp
        }
        return false
    }

    /**
     * Returns 0 for doses from different pens with equal timestamps, though equals treats them as
     * different.
     */
    override fun compareTo(other: NovoDose): Int {
        return penRelativeTimestamp.compareTo(other.penRelativeTimestamp)
    }

    // Only the fields compared in equals take part, so equal doses hash alike
    override fun hashCode(): Int {
        var result = penId.hashCode()
        result = 31 * result + penRelativeTimestamp
        return result
    }
}
