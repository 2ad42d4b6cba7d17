package com.almedor.meldarel.model

import org.joda.time.DateTime

/**
 * Response model for timeline item history data
 */
data class TimelineItemHistoryData(
    val entries: Map<DateTime, TimelineItemHistoryEntry>
)
