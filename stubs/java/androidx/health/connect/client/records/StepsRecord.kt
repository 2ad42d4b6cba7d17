// Stand-in for the Health Connect client (androidx.health.connect.client): Health Connect is a host
// app on the phone that isn't here. A run or test puts these in StandInHealthConnect.stepsRecords.
package androidx.health.connect.client.records

import androidx.health.connect.client.aggregate.AggregateMetric
import java.time.Instant
import java.time.ZoneOffset

class StepsRecord(
    val startTime: Instant,
    val startZoneOffset: ZoneOffset?,
    val endTime: Instant,
    val endZoneOffset: ZoneOffset?,
    val count: Long
) : Record {

    init {
        require(count in 0..1_000_000) { "count must be within 0 and 1000000" }
        require(startTime.isBefore(endTime)) { "startTime must be before endTime." }
    }

    companion object {
        @JvmField
        val COUNT_TOTAL: AggregateMetric<Long> = AggregateMetric("Steps", "total", "count")
    }
}
