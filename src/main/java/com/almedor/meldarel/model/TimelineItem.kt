/*
 * Holds the optional readings of one timeline slot and derives display values from them. CGM
 * entries are picked by classification, insulin totals and type use only actual doses, and the
 * other lists reduce to flags and sums.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime

/**
 * Represents a single time slot in the timeline with all associated data
 */
data class TimelineItem(
    val timeSlot: Long,
    val cgmData: List<CGMData>?,
    val insulinData: List<InsulinDose>?,
    val emotionData: List<EmotionData>?,
    val veggies: List<VeggiesItem>?,
    val water: List<WaterItem>?,
    val exercises: List<StepsItem>?
) : Comparable<TimelineItem> {
    
    // Each time slot spans 300 seconds
    val date: DateTime
        get() = DateTime(timeSlot * 1000 * 300)
    
    val manualCGMData: CGMData?
        get() = cgmData?.find { it.classification == "manual" }
    
    val primaryCGMData: CGMData?
        get() = cgmData?.find { it.classification == "interpolated" }
    
    /**
     * Every insulin total and the insulin type read this filtered list, so doses failing isActual
     * never count.
     */
    val actualDoses: List<InsulinDose>?
        get() = insulinData?.filter { it.isActual() }
    
    /**
     * Null when insulinData is null; a null dose adds 0.0, so doses 2.0, null and 3.0 sum to 5.0.
     */
    val totalFastInsulinDosage: Double?
        get() = actualDoses?.filter { it.insulinType == "fast" }?.sumOf { it.dose ?: 0.0 }
    
    val totalLongInsulinDosage: Double?
        get() = actualDoses?.filter { it.insulinType == "long" }?.sumOf { it.dose ?: 0.0 }
    
    val totalInsulinDosage: Double?
        get() = actualDoses?.sumOf { it.dose ?: 0.0 }
    
    val hasCGM: Boolean
        get() = primaryCGMData != null
    
    val hasInsulin: Boolean
        get() = actualDoses?.isNotEmpty() == true && totalInsulinDosage != null
    
    val hasExercises: Boolean
        get() = exercises?.isNotEmpty() == true
    
    val hasVeggies: Boolean
        get() = veggies?.isNotEmpty() == true
    
    val hasWater: Boolean
        get() = water?.isNotEmpty() == true
    
    val hasEmotions: Boolean
        get() = emotionData?.isNotEmpty() == true
    
    /**
     * A null list gives 0 here, unlike the insulin totals, which stay null.
     */
    val totalSteps: Int
        get() = exercises?.sumOf { it.steps } ?: 0
    
    val totalVeggiesPortions: Int
        get() = veggies?.sumOf { it.value } ?: 0
    
    val totalWaterPortions: Int
        get() = water?.sumOf { it.value } ?: 0
    
    val insulinType: RalneNex.InsulinType?
        get() = if (hasInsulin) {
            // Only the first actual dose sets the type, even when fast and long doses are mixed.
            RalneNex.InsulinType.fromString(actualDoses?.firstOrNull()?.insulinType)
        } else null
    
    /**
     * Declared in the body, so equals, hashCode and copy ignore this and isPrediction.
     */
    var isLatest: Boolean = false
    var isPrediction: Boolean = false
    
    /**
     * Only timeSlot is compared, so items with equal slots but different data compare as 0.
     */
    override fun compareTo(other: TimelineItem): Int = timeSlot.compareTo(other.timeSlot)
}
