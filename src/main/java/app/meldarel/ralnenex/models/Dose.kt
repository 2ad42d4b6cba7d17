package app.meldarel.ralnenex.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Parcelable record of one logged dose: the pen's clock and the wall-clock time captured at the
 * same read, the dose's pen-relative timestamp, the amount dispensed, and status and identity
 * fields. absoluteTimestamp combines the two clocks to place the dose in wall-clock time.
 */
@Parcelize
data class Dose(
    val currentPenTimestampAtRead: Int,
    private val currentAbsoluteTimestampAtRead: Date,
    val relativeTimestamp: Int,
    val doseDispensed: MDNFFloat,
    val statusReporter: StatusReporter,
    val penStatus: PenStatus,
    val systemId: String,
    val serialNumber: String
) : Parcelable {
    // Shifts the read time back by the pen's seconds elapsed since the dose
    fun absoluteTimestamp(): Date {
        // The Long result keeps the later multiplication by 1000 from overflowing. Example: pen
        // clock 5000 at read and dose at 4400 give 600 s, so a read at 12:00:00 dates the dose
        // 11:50:00.
        val difference = currentPenTimestampAtRead.toLong() - relativeTimestamp
        // Date is mutable; working on a clone leaves the stored read time unchanged.
        val date = currentAbsoluteTimestampAtRead.clone() as Date
        date.time = date.time - (difference * 1000)
        return date
    }

    override fun toString(): String {
        return "Dose\n" +
                "\trelativeTimestamp: ${this.relativeTimestamp}\n" +
                "\tcurrentPenTimestampAtRead: ${this.currentPenTimestampAtRead}\n" +
                "\tcurrentAbsoluteTimestampAtRead: ${this.currentAbsoluteTimestampAtRead}\n" +
                "\tabsoluteTimestamp: ${this.absoluteTimestamp()}\n" +
                "\tsecondsSinceDose: ${this.currentPenTimestampAtRead - this.relativeTimestamp}\n" +
                "\tdoseDispensed: ${this.doseDispensed}\n" +
                "\tpenStatus: ${this.penStatus}\n" +
                "\tstatusReporter: ${this.statusReporter}\n" +
                "\tsystemId: ${this.systemId}\n" +
                "\tserialNumber: ${this.serialNumber}\n"
    }
}
