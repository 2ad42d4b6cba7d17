/*
 * Wraps a 16-bit pen status bitmask, tests and lists its set bits through the Flag enum, and
 * carries the mask across Android parcels.
 */
package app.meldarel.ralnenex.models

import android.os.Parcel
import android.os.Parcelable
import kotlin.experimental.and

class PenStatus(val flags: Short): Parcelable {
    /**
     * True when any bit of the flag's mask is also set in flags.
     */
    operator fun contains(flag: Flag): Boolean =
        (flags and flag.value) != 0.toShort()

    fun hasAnyFlags(): Boolean = flags != 0.toShort()

    enum class Flag(val value: Short) {
        ST_WARNING_EOL(0x0001),
        ST_SENSOR_ERR(0x0002),
        ST_INTERRUPTED_DOSE(0x0004),
        ST_RECOVERABLE_ERR(0x0008),
        ST_UNRECOVERABLE_ERR(0x0010),
        ST_BIG_DOSE(0x0020),
        ST_CRC_CORRUPTED(0x0100),
        ST_EXP_END_OF_LIFE(0x0200),
        ST_DOSE_IN_PROGRESS(0x0400)
    }

    /**
     * Lists the names of set flags in enum order, e.g. 0x0022 gives "ST_SENSOR_ERR | ST_BIG_DOSE";
     * empty when no listed bit is set.
     */
    override fun toString(): String = Flag.values().filter { contains(it) }.joinToString(" | ")
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.flags.toInt())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PenStatus> = object : Parcelable.Creator<PenStatus> {
            // Mirrors writeToParcel: the int is narrowed back to the original 16 bits.
            override fun createFromParcel(parcel: Parcel): PenStatus = PenStatus(parcel.readInt().toShort())
            override fun newArray(size: Int): Array<PenStatus?> = arrayOfNulls(size)
        }
    }
}
