/*
 * Decodes an incoming NDEF message. The first record must carry the PHD type, and its first
 * payload byte is kept as headerByte. The payloads of all records are joined without that byte and
 * handed to the given factory, and each failed check logs and throws.
 */
package phd

import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.util.Log

class PhdAgentMessage {
    val headerByte: Byte
    val response: PhdMessage

    constructor(ndefMessage: NdefMessage, apduFactory: MessageFactory) {
        val firstRecord = ndefMessage.records.firstOrNull() ?: run {
            Log.d("PHDAgentMessage", "Empty message")
            throw Exception("Empty message")
        }

        if (firstRecord.isPhdRecord().not()) {
            Log.d("PHDAgentMessage", "Not a PHD message")
            throw Exception("Empty message")
        }

        headerByte = firstRecord.payload.firstOrNull() ?: run {
            Log.d("PHDAgentMessage", "No header byte")
            throw Exception("No header byte")
        }

        // For records with payloads [H, a, b] and [c, d], the factory receives [a, b, c, d]. Only
        // the first record's type is checked.
        response = apduFactory.create(
            ndefMessage.records.foldIndexed(listOf()) { index: Int, acc: List<Byte>, currentRecord: NdefRecord ->
                acc + if (index == 0) currentRecord.payload.toList()
                    .drop(1) // Drop the first byte because it holds the header byte
                else currentRecord.payload.toList()
            })
    }
}
