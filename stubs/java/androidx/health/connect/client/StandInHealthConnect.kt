// Stand-in for the Health Connect client (androidx.health.connect.client): Health Connect is a host
// app on the phone that isn't here. This holder plays it: a run or test sets its availability, puts
// step records in and grants or refuses permissions; the stand-in client answers from them.
package androidx.health.connect.client

import androidx.health.connect.client.aggregate.AggregationResult
import androidx.health.connect.client.aggregate.AggregationResultGroupedByDuration
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.request.AggregateGroupByDurationRequest
import java.time.Duration
import java.time.ZoneId
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.roundToLong

object StandInHealthConnect {

    /** What getSdkStatus answers: not installed until a run or test makes it available. */
    @JvmStatic
    var sdkStatus = HealthConnectClient.SDK_UNAVAILABLE

    /** Step records on the phone, as a step counter would have written them. */
    @JvmStatic
    val stepsRecords: MutableList<StepsRecord> = CopyOnWriteArrayList()

    @JvmStatic
    val grantedPermissions: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** What the user grants on the permission screen when the app asks; nothing by default. */
    @JvmStatic
    var grantOnRequest: Set<String> = emptySet()

    @JvmStatic
    fun reset() {
        sdkStatus = HealthConnectClient.SDK_UNAVAILABLE
        stepsRecords.clear()
        grantedPermissions.clear()
        grantOnRequest = emptySet()
    }

    /** The permission screen: grants what the user grants of those asked, returns those now held. */
    internal fun answerPermissionRequest(asked: Set<String>): Set<String> {
        grantedPermissions.addAll(asked.intersect(grantOnRequest))
        return asked.intersect(grantedPermissions)
    }

    internal val client: HealthConnectClient = object : HealthConnectClient, PermissionController {

        override val permissionController: PermissionController
            get() = this

        override suspend fun getGrantedPermissions(): Set<String> = grantedPermissions.toSet()

        override suspend fun aggregateGroupByDuration(
            request: AggregateGroupByDurationRequest
        ): List<AggregationResultGroupedByDuration> {
            if (StepsRecord.COUNT_TOTAL in request.metrics && HealthPermission.READ_STEPS !in grantedPermissions) {
                throw SecurityException("Caller doesn't have ${HealthPermission.READ_STEPS}")
            }
            require(!request.timeRangeSlicer.isNegative && !request.timeRangeSlicer.isZero)
            // Local times are taken in the phone's time zone.
            val zone = ZoneId.systemDefault()
            val end = request.timeRangeFilter.localEndTime.atZone(zone).toInstant()
            var sliceStart = request.timeRangeFilter.localStartTime.atZone(zone).toInstant()
            val groups = ArrayList<AggregationResultGroupedByDuration>()
            // One group per slice that has data; a record reaching past a slice counts in it in
            // proportion to the time it overlaps.
            while (sliceStart < end) {
                val sliceEnd = minOf(sliceStart + request.timeRangeSlicer, end)
                val inSlice = stepsRecords.filter { it.startTime < sliceEnd && it.endTime > sliceStart }
                // Only the steps total is summed here; any other metric in the request gets no
                // value, and a slice is left out, where the library's client aggregates every
                // metric asked.
                if (StepsRecord.COUNT_TOTAL in request.metrics && inSlice.isNotEmpty()) {
                    // Each record's steps up to an instant, rounded, so its slices add up to its count.
                    fun upTo(r: StepsRecord, t: java.time.Instant) =
                        (r.count * Duration.between(r.startTime, t).toNanos().toDouble() / Duration.between(r.startTime, r.endTime).toNanos()).roundToLong()
                    val steps = inSlice.sumOf { upTo(it, minOf(it.endTime, sliceEnd)) - upTo(it, maxOf(it.startTime, sliceStart)) }
                    groups += AggregationResultGroupedByDuration(
                        AggregationResult(mapOf(StepsRecord.COUNT_TOTAL to steps)),
                        sliceStart,
                        sliceEnd,
                        zone.rules.getOffset(sliceStart)
                    )
                }
                sliceStart = sliceEnd
            }
            return groups
        }
    }
}
