/*
 * Holds one award's name, last view and award times, and award count.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime

data class MyAward(
    val award: String,
    val lastViewed: DateTime?,
    val lastAwarded: DateTime?,
    val timesAwarded: Int?
)
