/*
 * One water entry: an integer value, its timestamp and an optional time slot.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime

data class WaterItem(
    val timeSlot: Long? = null,
    val timestamp: DateTime,
    val value: Int,
)
