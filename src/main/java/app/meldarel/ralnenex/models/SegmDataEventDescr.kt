/*
 * Parses a 12-byte big-endian segment event descriptor and can re-emit it with the manager-confirm
 * status bit set.
 */
package app.meldarel.ralnenex.models

import java.nio.ByteBuffer

class SegmDataEventDescr(private var bytes: List<Byte>) {
    val segmentInstance: Short
    val firstEntryIndex: Int
    val entryCount: Int
    val eventStatus: SegmEvtStatus

    init {
        // Needs at least 12 bytes, or ByteBuffer throws BufferUnderflowException.
        val buffer = ByteBuffer.wrap(bytes.toByteArray())

        segmentInstance = buffer.short
        firstEntryIndex = buffer.int
        entryCount = buffer.int
        eventStatus = SegmEvtStatus(buffer.short)
    }

    /**
     * Keeps the first 10 bytes and rewrites the status short, e.g. 0xC000 becomes 0xC080.
     */
    fun bytesWithManagerConfirmFlag(): List<Byte> {
        val buffer = ByteBuffer.allocate(12)

        buffer.put(bytes.take(10).toByteArray())
        buffer.putShort(eventStatus.withManagerConfirmFlag().flags)

        return buffer.array().toList()
    }
}
