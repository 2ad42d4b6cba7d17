/*
 * Wraps an outgoing APDU in a single-record NDEF message whose payload is the header byte followed
 * by the APDU bytes. ApduConstants supplies the request bytes for each step of PhdSession's
 * exchange. It also builds the confirmation sent after each dose log page.
 */
package phd

import android.nfc.NdefMessage
import android.nfc.NdefRecord
import app.meldarel.ralnenex.models.SegmDataEventDescr
import java.nio.ByteBuffer

class NdefApduRequest(private val apdu: ByteArray, private val headerByte: Byte) {
    abstract class ApduConstants {
        companion object {
            fun associationBytes(): ByteArray {
                return byteArrayOf()
            }

            fun configurationBytes(): ByteArray {
                return byteArrayOf()
            }

            fun mdsRequestBytes(): ByteArray {
                return byteArrayOf()
            }

            fun segmentInfoBytes(): ByteArray {
                return byteArrayOf()
            }

            fun triggerTransferBytes(): ByteArray {
                return byteArrayOf()
            }

            /**
             * Fills a 34-byte buffer with the page's payload length and then its event description
             * with the manager-confirm flag. array() returns all 34 bytes, so any unwritten tail
             * stays zero.
             */
            fun buildDataTransfer(payloadLength: Short, eventDescription: SegmDataEventDescr): ByteArray {
                // Java ByteBuffer default byte order is Big Endian
                return ByteBuffer.allocate(34).apply {
                    put(byteArrayOf())
                    putShort(payloadLength)

                    put(byteArrayOf())

                    put(eventDescription.bytesWithManagerConfirmFlag().toByteArray())
                }.array()
            }
        }
    }

    fun toNdefMessage(): NdefMessage {
        // A 5-byte APDU gives a 6-byte payload: the header at index 0 and the APDU at 1 through 5.
        val bytes = ByteArray(apdu.size + 1)

        bytes[0] = headerByte

        var i = 1;
        for (b in apdu) {
            bytes[i] = b
            i++
        }

        val record = NdefRecord(
            NdefRecord.TNF_WELL_KNOWN,
            byteArrayOf(), byteArrayOf(), bytes
        )

        return NdefMessage(arrayOf(record))
    }
}
