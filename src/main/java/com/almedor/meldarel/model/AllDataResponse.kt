/*
 * Combines a glucose reading, trend, text, star and prediction lists, CGM interval and a timeline
 * entry. Every field is nullable, so any of them may be absent.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime

data class AllDataResponse(
    val cgmFetchTimestamp: DateTime?,
    val sgvTimestamp: DateTime?,
    val starTimestamp: DateTime?,
    val starCount: Int?,
    val sgv: Double?,
    val trend: Int?,
    val text: String?,
    val stars: List<Star>?,
    val prediction: List<Star>?,
    val cgmInterval: Int?,
    val timelineItems: TimelineItemResponse.TimelineItemEntry?,
)
