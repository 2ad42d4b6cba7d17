/*
 * Pairs a step count with an optional time slot that defaults to null.
 */
package com.almedor.meldarel.model

data class StepsItem(
    val timeSlot: Long? = null,
    val steps: Int
)
