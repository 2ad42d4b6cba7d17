/*
 * Holds one Joda DateTime timestamp identifying a deleted glucose entry.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime

data class DeletedGlucoseEntry(
    val timestamp: DateTime
) {
}
