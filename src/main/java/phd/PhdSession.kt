/*
 * Drives a dose log read over an IsoDep tag as a fixed sequence of NDEF reads and writes. It runs
 * association and configuration, then an MDS request whose reply gives the system ID and serial
 * number, then segment info and a transfer trigger. Dose log pages follow until one carries the
 * last-entry flag. Every send and receive updates lastInvokeId, which sets the header byte of the
 * next request, and results reach the caller only through onComplete.
 */
package phd

import android.nfc.NdefMessage
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.util.Log
import app.meldarel.ralnenex.models.Dose
import app.meldarel.ralnenex.models.DoseLog
import app.meldarel.ralnenex.models.SegmEvtStatus
import kotlin.experimental.or
import nfc.Type4TagReader
import phd.NdefApduRequest.ApduConstants

class PhdSession {
    // State
    internal val transport: Type4TagReader
    /**
     * Holds the header byte last sent or last received.
     */
    var lastInvokeId: Byte = 0
    /**
     * Set empty only in the constructor, so a second readDoseLog call on the same session appends
     * to the records of the first.
     */
    var doseRecords: List<Dose>


    constructor(tag: Tag) {
        transport = Type4TagReader(IsoDep.get(tag))
        doseRecords = listOf()
    }

    /**
     * Adds one, keeps the low seven bits and sets the high bit, without changing lastInvokeId. For
     * example 0x05 gives 0x86, 0x85 also gives 0x86, and 0x7F or 0xFF gives 0x80.
     */
    fun nextInvokeId(): Byte {
        var next = lastInvokeId
        next++
        next = next.mod(128).toByte()

        // Add highest bit
        next = next or 0b10000000u.toByte()

        return next;
    }

    /**
     * Runs on the calling thread and sleeps on it too. It calls onComplete once: with every record
     * on success, with the records read so far if a later step throws, or with null if none were
     * read.
     */
    fun readDoseLog(onComplete: (DoseLog?) -> Unit) {
        try {
            Log.d("PHDSession", "Will read dose log from $transport")

            transport.connectAndSelect()

            Log.d("PHDSession", "Association")
            // In these two steps the tag speaks first, so its message is read before the reply is
            // written.
            receiveThenSend(ApduConstants.associationBytes())

            Log.d("PHDSession", "Configuration")
            receiveThenSend(ApduConstants.configurationBytes())

            Log.d("PHDSession", "Read the empty message")
            receiveMessage(PhdMessage.createFactory())

            Log.d("PHDSession", "")
            val rawMdsResponse = sendAndReceive(ApduConstants.mdsRequestBytes(), SystemInfoMessage.createFactory())

            val mdsResponse = rawMdsResponse ?: throw Exception("Could not parse MDS response")

            Log.d("PHDSession", "Get segment info")
            sendAndReceive(ApduConstants.segmentInfoBytes(), PhdMessage.createFactory())

            Log.d("PHDSession", "Trigger data transfer")
            sendAndReceive(ApduConstants.triggerTransferBytes(), PhdMessage.createFactory())

            sendEmptyApdu()

            // Wait a bit
            Thread.sleep(100)

            var hasReadAllRecords = false

            do {
                // The casts hold because the MDS reply was parsed with the SystemInfoMessage
                // factory.
                val (newDoseRecords, allRecordsRead) = readDosePage(
                    (mdsResponse.response as SystemInfoMessage).systemId,
                    (mdsResponse.response as SystemInfoMessage).productSpecification.serialNumber()
                )

                newDoseRecords?.let { doseRecords = doseRecords.plus(it) }

                hasReadAllRecords = allRecordsRead
            } while (hasReadAllRecords == false)


            transport.close()

            return onComplete(DoseLog(doseRecords))
        } catch (ex: Exception) {
            Log.e("PHDSession", "Could not read dose log: ${ex}")
            transport.close()
            if (doseRecords.isNotEmpty()) {
                return onComplete(DoseLog(doseRecords))
            } else {
                return onComplete(null)
            }
        }
    }

    private fun receiveMessage(apduFactory: MessageFactory): PhdAgentMessage? {
        val rawResponse: NdefMessage? = transport.readNdefMessage()

        val response: PhdAgentMessage? =
            if (rawResponse != null) PhdAgentMessage(rawResponse, apduFactory) else null

        // When nothing was read, the ID still advances as if a message had arrived.
        lastInvokeId = if (response != null) response.headerByte else nextInvokeId()

        return response
    }

    private fun receiveThenSend(apdu: ByteArray): PhdAgentMessage? {
        val response = receiveMessage(PhdMessage.createFactory())
        sendApdu(apdu)
        return response
    }

    private fun readDosePage(systemId: String, serialNumber: String): Pair<List<Dose>?, Boolean> {
        // A missing page throws, which ends the loop through the catch in readDoseLog with the
        // records gathered so far.
        val unmappedDoseLogPage = (receiveMessage(DoseLogResponse.createFactory())
            ?: throw Exception()).response as DoseLogResponse

        val doseLogRecords = unmappedDoseLogPage.doses.map {
            Dose(
                unmappedDoseLogPage.sequence, unmappedDoseLogPage.receivedAt, it.relativeTimestamp, it.doseDispensed, it.statusReporter,
                it.penStatus, systemId, serialNumber
            )
        }

        // Confirms the page by echoing its payload length and event description before the next
        // page is read.
        sendApdu(ApduConstants.buildDataTransfer(unmappedDoseLogPage.header.payloadLength, unmappedDoseLogPage.eventDescription))

        return Pair(
            doseLogRecords, unmappedDoseLogPage.eventDescription.eventStatus.contains(
                SegmEvtStatus.Flag.SEVTSTA_LAST_ENTRY)
        )
    }

    private fun sendEmptyApdu() {
        sendApdu(byteArrayOf())
    }

    private fun sendApdu(apdu: ByteArray) {
        val message = NdefApduRequest(apdu, nextInvokeId()).toNdefMessage()

        // nextInvokeId does not change lastInvokeId, so this yields the same byte just written
        // into the message header.
        lastInvokeId = nextInvokeId()

        transport.writeNdefMessage(message)
    }

    private fun sendAndReceive(apdu: ByteArray, apduFactory: MessageFactory): PhdAgentMessage? {
        sendApdu(apdu)
        return receiveMessage(apduFactory)
    }
}
