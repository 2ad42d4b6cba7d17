/*
 * Wraps the per-slot lists under entries; TimelineItemEntry carries the same six lists
 * TimelineItem takes, but no timeSlot.
 */
package com.almedor.meldarel.model

/**
 * Response model for timeline item data
 */
data class TimelineItemResponse(
    val entries: TimelineItemEntry
) {
    data class TimelineItemEntry(
        val cgmData: List<CGMData>?,
        val insulinData: List<InsulinDose>?,
        val emotionData: List<EmotionData>?,
        val veggies: List<VeggiesItem>?,
        val water: List<WaterItem>?,
        val exercises: List<StepsItem>?
    )
}
