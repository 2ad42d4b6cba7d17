// Stand-in for the Health Connect client (androidx.health.connect.client): Health Connect is a host
// app on the phone that isn't here.
package androidx.health.connect.client.time

import java.time.LocalDateTime

class TimeRangeFilter internal constructor(
    internal val localStartTime: LocalDateTime,
    internal val localEndTime: LocalDateTime
) {
    companion object {
        @JvmStatic
        fun between(startTime: LocalDateTime, endTime: LocalDateTime): TimeRangeFilter {
            require(startTime.isBefore(endTime)) { "end time needs be after start time" }
            return TimeRangeFilter(startTime, endTime)
        }
    }
}
