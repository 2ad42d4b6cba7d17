/*
 * Groups current readings, timestamps, text and a prediction list; every field is nullable, so any
 * may be absent.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime

data class CurrentDataResponse(
        val cgmFetchTimestamp: DateTime?,
        val sgvTimestamp: DateTime?,
        val starTimestamp: DateTime?,
        val starCount: Int?,
        val sgv: Double?,
        val trend: Int?,
        val text: String?,
        val cgmInterval: Int?,
        val prediction: List<Star>?
)
