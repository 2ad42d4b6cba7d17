/*
 * Reads six big-endian shorts in order from the front of the bytes, so the twelve-byte slice
 * PhdMessage passes fills every field.
 */
package phd

import java.nio.ByteBuffer

class MessageHeader(bytes: List<Byte>) {
    val protocolVersion: Short;
    val flags: Short;
    val reserved: Short;
    val payloadLength: Short;
    val offset: Short;
    val checksum: Short;

    init {
        val buffer = ByteBuffer.wrap(bytes.toByteArray())
        protocolVersion = buffer.short
        flags = buffer.short
        reserved = buffer.short
        payloadLength = buffer.short
        offset = buffer.short
        checksum = buffer.short
    }
}
