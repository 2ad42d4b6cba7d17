/*
 * Decodes one entry: a big-endian type code from the first two bytes and a string read by
 * ByteUtils from byte 4 onward.
 */
package app.meldarel.ralnenex.models

import app.bytes.ByteUtils
import java.nio.ByteBuffer

class ProductSpecificationEntry(bytes: List<Byte>) {
    val type: Type
    val value: String

    enum class Type(val id: Short) {
        SerialNumber(0x0001),
        PartNumber(0x0002),
        HWRevision(0x0003),
        SWRevision(0x0004);

        companion object {
            /**
             * Throws NoSuchElementException for any id outside the four listed types.
             */
            fun from(s: Short): Type = values().first { it.id == s }
        }
    }

    init {
        val buffer = ByteBuffer.wrap(bytes.toByteArray())

        type = Type.from(buffer.short)
        value = ByteUtils.lengthPrefixedToString(bytes.drop(4).toByteArray())
    }
}
