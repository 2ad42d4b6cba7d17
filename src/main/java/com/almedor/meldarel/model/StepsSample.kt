/*
 * Holds a step count recorded over the interval from start to end.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime

data class StepsSample(
    val start: DateTime,
    val end: DateTime,
    val steps: Int
)
