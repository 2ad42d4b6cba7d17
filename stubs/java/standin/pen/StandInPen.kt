// Stand-in for the insulin pen (a device that can't be had here), used by runs and tests: it
// answers the NFC exchange of nfc/Type4TagReader.kt and phd/PhdSession.kt APDU by APDU, as an
// NFC Forum Type 4 tag holding a CC file and an NDEF file. Of what the phone writes, only the
// NDEF file's length (NLEN) is checked.
package standin.pen

import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.TagLostException
import java.nio.ByteBuffer

/** A dose the pen holds: [time] on the pen's clock in seconds, [units] dispensed, and the two flag words. */
data class PenDose(val time: Int, val units: Double, val statusReporter: Short = 0, val penStatus: Short = 0)

/**
 * [penId] is hex digits (the phone reads them back in lower case as Dose.systemId), [serial] is
 * ASCII (Dose.serialNumber), [clock] is the pen's time at the read. The doses go out in the given
 * order, [dosesPerPage] to a page (at most 38, so that a message fits the phone's two reads).
 * After [breakAfter] answers every further APDU throws TagLostException, as when the pen is taken away.
 */
class StandInPen(
    val penId: String,
    val serial: String,
    val doses: List<PenDose>,
    val clock: Int = doses.maxOfOrNull { it.time } ?: 0,
    val dosesPerPage: Int = 10,
    var breakAfter: Int = Int.MAX_VALUE,
) {
    /** APDUs answered so far. */
    var answers = 0
        private set

    private val pageCount = maxOf(1, (doses.size + dosesPerPage - 1) / dosesPerPage)
    private var ccSelected = false
    private var step = 0
    private var file = message(0)
    private var messageRead = false

    @Throws(TagLostException::class)
    fun transceive(apdu: ByteArray): ByteArray {
        if (answers >= breakAfter) throw TagLostException("Tag was lost.")
        answers++
        val offset = ((apdu[2].toInt() and 0xFF) shl 8) or (apdu[3].toInt() and 0xFF)
        when (apdu[1]) {
            SELECT -> if (apdu[2] == 0x04.toByte()) {
                // Selecting the NDEF application starts a new session.
                step = 0; file = message(0); messageRead = false
            } else {
                ccSelected = apdu.last() == 0x03.toByte()
            }
            READ_BINARY -> {
                val source = if (ccSelected) CC_FILE else file
                if (!ccSelected && offset >= 2) messageRead = true
                val end = minOf(offset + (apdu[4].toInt() and 0xFF), source.size)
                return source.copyOfRange(minOf(offset, end), end) + OK
            }
            UPDATE_BINARY -> {
                val data = apdu.copyOfRange(5, apdu.size)
                // A file written whole must start with the length (NLEN) of the message after it.
                if (offset == 0 && data.size >= 2 && ((data[0].toInt() and 0xFF) shl 8 or (data[1].toInt() and 0xFF)) != data.size - 2) return byteArrayOf(0x6A, 0x80.toByte())
                if (file.size < offset + data.size) file = file.copyOf(offset + data.size)
                data.copyInto(file, offset)
                // The first write after the pen's message was read clears the file; the next one is
                // the phone's message, which the pen answers with its next message.
                if (messageRead) messageRead = false else file = message(++step)
            }
            else -> return byteArrayOf(0x6D, 0x00)
        }
        return OK
    }

    /** The NDEF file (NLEN, then the message) for the pen's [index]th message of a session. */
    private fun message(index: Int): ByteArray {
        val apdu = when (index) {
            2 -> byteArrayOf() // the empty message
            3 -> withHeader(systemInfo())
            in 6 until 6 + pageCount -> withHeader(dosePage(index - 6))
            in 0..5 -> withHeader(byteArrayOf())
            else -> byteArrayOf()
        }
        val record = NdefRecord(NdefRecord.TNF_WELL_KNOWN, "PHD".toByteArray(Charsets.US_ASCII), byteArrayOf(),
            byteArrayOf((0x80 or (index and 0x7F)).toByte()) + apdu)
        val bytes = NdefMessage(record).toByteArray()
        return ByteBuffer.allocate(2 + bytes.size).putShort(bytes.size.toShort()).put(bytes).array()
    }

    /** The 12 bytes PhdMessage reads as its header, the body's length as payloadLength, then the body. */
    private fun withHeader(body: ByteArray): ByteArray =
        ByteBuffer.allocate(12 + body.size).position(6).putShort(body.size.toShort()).position(12).put(body).array()

    /** SystemInfoMessage: 6 bytes it skips, then System-Id and Production-Spec with one serial entry. */
    private fun systemInfo(): ByteArray {
        val id = ByteArray(penId.length / 2) { penId.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        val serialBytes = serial.toByteArray(Charsets.US_ASCII)
        return ByteBuffer.allocate(6 + 4 + 2 + id.size + 4 + 4 + 6 + serialBytes.size).position(6)
            .putShort(0x0984).putShort((2 + id.size).toShort()).putShort(id.size.toShort()).put(id)
            .putShort(0x092D).putShort((4 + 6 + serialBytes.size).toShort())
            .putShort(1).putShort((6 + serialBytes.size).toShort()) // entry count and length, skipped by the phone
            .putShort(1).putShort(0).putShort(serialBytes.size.toShort()).put(serialBytes) // serial entry
            .array()
    }

    /** DoseLogResponse: the pen's clock at 2, the segment descriptor at 10, 12 bytes a dose from 24. */
    private fun dosePage(page: Int): ByteArray {
        val first = page * dosesPerPage
        val entries = doses.drop(first).take(dosesPerPage)
        var status = 0
        if (page == 0) status = status or 0x8000
        if (page == pageCount - 1) status = status or 0x4000
        val buffer = ByteBuffer.allocate(24 + 12 * entries.size).position(2).putInt(clock)
            .position(10).putShort(0).putInt(first).putInt(entries.size).putShort(status.toShort())
            .position(24)
        for (dose in entries) {
            buffer.putInt(dose.time).putInt(decimalFloat(dose.units))
                .putShort(dose.statusReporter).putShort(dose.penStatus)
        }
        return buffer.array()
    }

    /** Top byte a signed decimal exponent (0 to -3), low 24 bits a signed mantissa. */
    private fun decimalFloat(units: Double): Int {
        var exponent = 0
        var mantissa = units
        while (exponent > -3 && Math.abs(mantissa - Math.rint(mantissa)) > 1e-6) {
            mantissa *= 10
            exponent--
        }
        return (exponent shl 24) or (Math.round(mantissa).toInt() and 0xFFFFFF)
    }

    private companion object {
        const val SELECT = 0xA4.toByte()
        const val READ_BINARY = 0xB0.toByte()
        const val UPDATE_BINARY = 0xD6.toByte()
        val OK = byteArrayOf(0x90.toByte(), 0x00)

        // Capability container: mapping 2.0, reads and writes up to 255 bytes, NDEF file E104 of 1 KiB.
        val CC_FILE = byteArrayOf(0x00, 0x0F, 0x20, 0x00, 0xFF.toByte(), 0x00, 0xFF.toByte(),
            0x04, 0x06, 0xE1.toByte(), 0x04, 0x04, 0x00, 0x00, 0x00)
    }
}
