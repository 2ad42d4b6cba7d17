/*
 * Pairs a glucose value with its date, comparing by date alone so sorting ignores sgv and missing.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime

data class Star(
    val date: DateTime, val sgv: Double, val missing: Boolean = false
) : Comparable<Star> {
    override fun compareTo(other: Star): Int {
        return date.compareTo(other.date)
    }
}
