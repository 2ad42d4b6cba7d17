/*
 * Parses a dose log page from a message body into a big-endian sequence number, a twelve-byte
 * event description and a run of RawDose entries. The companion factory lets PhdSession ask for
 * this type when it receives a page.
 */
package phd

import app.meldarel.ralnenex.models.MDNFFloat
import app.meldarel.ralnenex.models.PenStatus
import app.meldarel.ralnenex.models.RawDose
import app.meldarel.ralnenex.models.SegmDataEventDescr
import app.meldarel.ralnenex.models.StatusReporter
import java.nio.ByteBuffer
import java.util.Date

class DoseLogResponse(bytes: List<Byte>) : PhdMessage(bytes) {
    /**
     * Set when the page is parsed; PhdSession copies it into every Dose built from this page.
     */
    val receivedAt = Date()
    val sequence: Int;
    val eventDescription: SegmDataEventDescr;
    val doses: List<RawDose>

    init {
        val buffer = ByteBuffer.wrap(body.toByteArray())
        buffer.position(2)
        sequence = buffer.int
        // The event description is taken from body bytes 10 through 21.
        eventDescription = SegmDataEventDescr(body.toByteArray().asList().subList(10, 22))


        buffer.position(16)
        val entryCount = buffer.int
        // Entries start at body offset 24. Each reads an int, an int and two shorts, which is 12
        // bytes, so entryCount 3 spans bytes 24 to 59.
        buffer.position(24)

        val entries = mutableListOf<RawDose>()
        for (i in 0 until entryCount) {
            entries += RawDose(
                buffer.int,
                MDNFFloat.from(buffer.int),
                StatusReporter(buffer.short),
                PenStatus(buffer.short)
            )
        }
        doses = entries
    }

    companion object {
        fun createFactory(): MessageFactory {
            return DoseLogResponseFactory()
        }

        private class DoseLogResponseFactory : MessageFactory {
            override fun create(bytes: List<Byte>): DoseLogResponse {
                return DoseLogResponse(bytes)
            }
        }
    }
}
