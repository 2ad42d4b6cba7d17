/*
 * Holds one history entry, where any of the Int fields may be null.
 */
package com.almedor.meldarel.model

data class TimelineItemHistoryEntry(
    val cgm: Int?,
    val insulin: Int?,
    val emotion: Int?,
    val stars: Int?,
    val challengeTarget: Int?
)
