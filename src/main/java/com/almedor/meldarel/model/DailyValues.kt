/*
 * Holds three non-null Double values: tir, steps and avg.
 */
package com.almedor.meldarel.model

data class DailyValues(
        val tir: Double,
        val steps: Double,
        val avg: Double
)
