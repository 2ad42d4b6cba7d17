/*
 * Wraps a 16-bit status-reporter bitmask and renders its set flags as names joined by " | ", in
 * enum order.
 */
package app.meldarel.ralnenex.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.experimental.and

@Parcelize
class StatusReporter(val flags: Short): Parcelable {
    /**
     * Works for the top bit too: 0x8000 is a negative Short, but AND still isolates it.
     */
    operator fun contains(flag: Flag): Boolean =
        (flags and flag.value) != 0.toShort()

    enum class Flag(val value: Short) {
        MEDICATION_NOT_DISPENSED_AS_EXPECTED(0x8000.toShort()),
        MEDICATION_COURSE_COMPLETE(0x0800.toShort()),
        MEDICATION_TAKEN_INCORRECTLY(0x0400.toShort()),
        MONITOR_INOPERABLE(0x0020.toShort())
    }

    override fun toString(): String = Flag.values().filter { contains(it) }.joinToString(" | ")
}
