/*
 * Parses one attribute record: a two-byte id and a two-byte length, both big-endian by
 * ByteBuffer's default order, followed by the payload.
 */
package app.meldarel.ralnenex.models

import app.bytes.ByteUtils
import java.nio.ByteBuffer

class Attribute {
    val attributeId: Short
    val attributeLength: Short
    val data: List<Byte>

    constructor(bytes: List<Byte>) {
        val buffer = ByteBuffer.wrap(bytes.toByteArray())
        // Fewer than four input bytes make these reads throw BufferUnderflowException.
        attributeId = buffer.short
        attributeLength = buffer.short
        // Keeps at most attributeLength bytes after the header, and fewer if the input is short.
        data = bytes.drop(4).take(attributeLength.toInt())
    }

    fun asProductSpecification(): ProductSpecification {
        return ProductSpecification(data)
    }

    fun asVariableLengthOctetString(): String {
        return ByteUtils.lengthPrefixedToHex(data.toByteArray())
    }
}
