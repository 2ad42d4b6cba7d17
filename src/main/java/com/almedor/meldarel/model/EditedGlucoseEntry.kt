/*
 * Pairs an original timestamp with a replacement timestamp and newSgv value.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime

data class EditedGlucoseEntry(val timestamp: DateTime, val newTimestamp: DateTime, val newSgv: Double)
