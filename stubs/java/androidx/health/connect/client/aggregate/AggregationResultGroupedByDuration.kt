// Stand-in for the Health Connect client (androidx.health.connect.client): Health Connect is a host
// app on the phone that isn't here.
package androidx.health.connect.client.aggregate

import java.time.Instant
import java.time.ZoneOffset

class AggregationResultGroupedByDuration internal constructor(
    val result: AggregationResult,
    val startTime: Instant,
    val endTime: Instant,
    val zoneOffset: ZoneOffset
) {
    init {
        require(startTime.isBefore(endTime)) { "start time must be before end time" }
    }
}
