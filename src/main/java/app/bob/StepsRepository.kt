/*
 * Reads step counts from Health Connect and uploads them. A client exists only when the SDK
 * reports it is available, and the permission check needs every read permission in
 * supportedPermissions. readSteps sums step totals into fixed-length windows between two times.
 * syncSteps reads from the last stored sync time, or today's midnight, up to now and posts the
 * samples. Only on a successful post does it move the stored sync time past the newest window and
 * refresh all data.
 */
package app.bob

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.StepsSample
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.request.AggregateGroupByDurationRequest
import androidx.health.connect.client.time.TimeRangeFilter
import app.repository.AppSettings
import app.repository.BobRepository
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime

object StepsRepository {
    /**
     * Returns the object itself, so instance and StepsRepository name the same singleton.
     */
    val instance get() = this

    /**
     * Orders samples by their end time. syncSteps uses it to find the newest window.
     */
    class StepEndComparator : Comparator<StepsSample> {

        override fun compare(a: StepsSample, b: StepsSample): Int {
            return compareValues(a.end, b.end)
        }

    }

    /**
     * Covers reads of steps and active calories burned. hasPermissions treats anything less than
     * both as not granted.
     */
    val supportedPermissions = setOf(
        HealthPermission.getReadPermission(StepsRecord::class),
        HealthPermission.getReadPermission(ActiveCaloriesBurnedRecord::class),
    )

    /**
     * Copies the fields of the DateTime in its own zone down to seconds, so milliseconds are lost:
     * 10:15:30.750 becomes 10:15:30.
     */
    private fun toLocalDateTime(time: DateTime): LocalDateTime {
        return LocalDateTime.of(
            time.year,
            time.monthOfYear,
            time.dayOfMonth,
            time.hourOfDay,
            time.minuteOfHour,
            time.secondOfMinute,
        )
    }

    /**
     * Epoch milliseconds become a DateTime in the default zone.
     */
    private fun toDateTime(instant: Instant): DateTime {
        return DateTime(instant.toEpochMilli())
    }

    /**
     * Any status other than available, such as missing or needing an update, gives null instead of
     * a client.
     */
    fun getHealthConnectClient(context: Context): HealthConnectClient? {
        val sdkStatus = HealthConnectClient.getSdkStatus(context)

        // 3 means the Health Connect SDK is available
        if (sdkStatus == HealthConnectClient.SDK_AVAILABLE) {
            return HealthConnectClient.getOrCreate(context)
        }

        return null
    }

    fun getRequiredPermissions(): Set<String> {
        return supportedPermissions
    }

    suspend fun hasPermissions(context: Context): Boolean {
        // Having no client counts as lacking permission.
        val client = getHealthConnectClient(context) ?: return false

        val grantedPermissions = client.permissionController.getGrantedPermissions()

        // If only the steps permission is granted, the result is false.
        if (grantedPermissions.containsAll(supportedPermissions)) {
            return true;
        }

        return false
    }

    /**
     * Returns null only when there is no client. A failed request is printed and swallowed, so
     * callers get the samples collected so far, usually an empty list. With the default of 10
     * minutes, a one-hour range asks for six windows.
     */
    suspend fun readSteps(
        context: Context,
        start: DateTime,
        end: DateTime,
        timeWindowMinutes: Int = 10
    ): List<StepsSample>? {
        val healthConnectClient = getHealthConnectClient(context) ?: return null

        val result = ArrayList<StepsSample>()

        try {
            val request = AggregateGroupByDurationRequest(
                setOf(StepsRecord.COUNT_TOTAL),
                TimeRangeFilter.between(
                    toLocalDateTime(start), toLocalDateTime(end)
                ),
                Duration.ofMinutes(timeWindowMinutes.toLong())
            )

            val aggregateGroupedByDuration = healthConnectClient.aggregateGroupByDuration(request)

            for (monitoringResult in aggregateGroupedByDuration) {
                val sampleCount = monitoringResult.result[StepsRecord.COUNT_TOTAL]

                // Windows with no total are skipped, so quiet periods leave gaps. The Long total
                // is narrowed to Int.
                if (sampleCount !== null) {
                    result.add(
                        StepsSample(
                            start = toDateTime(monitoringResult.startTime),
                            end = toDateTime(monitoringResult.endTime),
                            steps = sampleCount.toInt()
                        )
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    fun syncSteps(context: Context, lifeCycleOwner: LifecycleOwner) {
        // The stored time is read once, before the coroutine starts.
        var lastSync = AppSettings.Instance.lastStepsSync
        // Without a previous sync, reading starts at today's midnight.
        val start = lastSync ?: DateTime.now().withTimeAtStartOfDay()

        // Each call starts a new main-thread coroutine that is not tied to the lifecycle owner.
        CoroutineScope(
            Dispatchers.Main
        ).launch {

            // No client or no samples ends the sync without posting, and lastStepsSync stays
            // unchanged.
            val steps = StepsRepository.readSteps(context, start, DateTime.now()) ?: return@launch

            if (steps.isEmpty()) {
                return@launch
            }

            // The newest end plus one second becomes the next start. A last window ending at
            // 10:20:00 makes the next sync read from 10:20:01.
            val latestStepTimestamp = steps.sortedWith(StepEndComparator()).last().end.plusSeconds(1)

            // The observer lives as long as lifeCycleOwner. On ERROR the failure is only logged
            // and the sync time is kept, so the same range is read again next time.
            BobRepository.postSteps(steps).observe(
                lifeCycleOwner,
            ) {
                when (it.status) {
                    DataWrapper.Status.SUCCESS -> {
                        AppSettings.Instance.lastStepsSync = latestStepTimestamp
                        BobRepository.refreshAll(true)
                    }
                    DataWrapper.Status.LOADING -> {

                    }
                    DataWrapper.Status.ERROR -> {
                        Log.d("HealthConnect", "Failed to send steps: ${it.message}");
                    }
                }
            }
        }

    }
}
