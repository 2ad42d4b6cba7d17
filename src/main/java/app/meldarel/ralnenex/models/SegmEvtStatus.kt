/*
 * Wraps a segment event status bitmask, tests flags by bitwise AND and derives a copy with the
 * manager-confirm bit added.
 */
package app.meldarel.ralnenex.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.experimental.and
import kotlin.experimental.or

@Parcelize
class SegmEvtStatus(val flags: Short) : Parcelable {
    operator fun contains(flag: Flag): Boolean {
        return (flags and flag.value) != 0.toShort()
    }
    /**
     * Returns a new instance and leaves this one unchanged; if the bit is already set, the value
     * stays the same.
     */
    fun withManagerConfirmFlag(): SegmEvtStatus {
        return SegmEvtStatus((this.flags or Flag.SEVTSTA_MANAGER_CONFIRM.value))
    }

    enum class Flag(val value: Short) {
        /**
         * Literals above 0x7FFF need toShort(), which keeps the bit pattern as a negative Short.
         */
        SEVTSTA_FIRST_ENTRY(0x8000.toShort()),
        SEVTSTA_LAST_ENTRY(0x4000.toShort()),
        SEVTSTA_AGENT_ABORT(0x0800.toShort()),
        SEVTSTA_MANAGER_CONFIRM(0x0080.toShort()),
        SEVTSTA_MANAGER_ABORT(0x0008.toShort())
    }

    override fun toString(): String {
        return Flag.values().filter { contains(it) }.joinToString(" | ")
    }
}
