package app.bob

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.StepsSample
import f2.k0_2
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

    class StepEndComparator : Comparator<StepsSample> {

        /**
         * Orders samples by end time, earliest first.
         */
        override fun compare(a: StepsSample, b: StepsSample): Int {
            return compareValues(a.end, b.end)
        }

    }

    val supportedPermissions = setOf(
        d2.a_2.a.b(k0_2::class),
        d2.a_2.a.b(f2.a_2::class),
    )

    /**
     * Takes the DateTime's own local fields, dropping its time zone and milliseconds.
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

    private fun toDateTime(instant: Instant): DateTime {
        return DateTime(instant.toEpochMilli())
    }

    fun getHealthConnectClient(context: Context): q1.a_2? {
        val sdkStatus = q1.a_2.b_2.d(q1.a_2.a, context, null, 2, null)

        // 3 means the Health Connect SDK is available
        if (sdkStatus == 3) {
            return q1.a_2.b_2.b(q1.a_2.a, context, null, 2, null)
        }

        // Any other status yields no client, and callers treat that as unavailable.
        return null
    }

    fun getRequiredPermissions(): Set<String> {
        return supportedPermissions
    }

    suspend fun hasPermissions(context: Context): Boolean {
        val client = getHealthConnectClient(context) ?: return false

        val grantedPermissions = client.b().c()

        // Every supported permission must be granted; a partial grant counts as false.
        if (grantedPermissions.containsAll(supportedPermissions)) {
            return true;
        }

        return false
    }

    /**
     * Null means no client. An exception is swallowed and returns whatever samples were collected
     * before it, possibly none.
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
            val request = h2.a_2(
                setOf(k0_2.b),
                i2.a_2.e.a(
                    toLocalDateTime(start), toLocalDateTime(end)
                ),
                Duration.ofMinutes(timeWindowMinutes.toLong())
            )

            // One result per window; a one-hour range with 10-minute windows gives up to 6.
            val aggregateGroupedByDuration = healthConnectClient.a(request)

            for (monitoringResult in aggregateGroupedByDuration) {
                val sampleCount = monitoringResult.b().a(k0_2.b)

                // Windows without a step value are skipped, not recorded as zero.
                if (sampleCount !== null) {
                    result.add(
                        StepsSample(
                            start = toDateTime(monitoringResult.c()),
                            end = toDateTime(monitoringResult.a()),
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
        var lastSync = AppSettings.Instance.lastStepsSync
        // Without a previous sync, reading starts at today's midnight hour and minute; seconds and
        // milliseconds are kept from now.
        val start = lastSync ?: DateTime.now().withHourOfDay(0).withMinuteOfHour(0)

        CoroutineScope(
            Dispatchers.Main
        ).launch {

            val steps = StepsRepository.readSteps(context, start, DateTime.now()) ?: return@launch

            if (steps.isEmpty()) {
                return@launch
            }

            val latestStepTimestamp = steps.sortedWith(StepEndComparator()).first().end.plusSeconds(1)

            BobRepository.postSteps(steps).observe(
                lifeCycleOwner,
            ) {
                when (it.status) {
                    // The sync mark moves only on success, so a failed post re-reads the same
                    // range next time.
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
