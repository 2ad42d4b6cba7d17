/*
 * Helpers for reading and printing big-endian byte data: two-byte values, length-prefixed fields,
 * hex text and a packed decimal float. The ByteUtils object forwards each call to the extension of
 * the same name.
 */
package app.bytes

import java.nio.ByteBuffer
import kotlin.math.pow

/**
 * Needs at least two elements; only the first two are read, the first as the high byte, so [0x01,
 * 0xFF] gives 511.
 */
fun List<Byte>.toUnsignedShort(): Int {
    val high = (this[0].toInt() and 0xFF) shl 8
    val low = this[1].toInt() and 0xFF
    return high or low
}

fun ByteArray.concat(other: ByteArray): ByteArray {
    val result: ByteArray = ByteArray(this.size + other.size)
    System.arraycopy(this, 0, result, 0, this.size)
    System.arraycopy(other, 0, result, this.size, other.size)
    return result
}

/**
 * The two-byte prefix is read as a signed big-endian short, so a prefix above 0x7FFF is negative
 * and take() throws; a prefix longer than the data just yields what remains.
 */
fun ByteArray.lengthPrefixedToHex(): String = this.drop(2).take(ByteBuffer.wrap(this).short.toInt()).toByteArray().toHex()
fun ByteArray.lengthPrefixedToString(): String = this.drop(2).take(ByteBuffer.wrap(this).short.toInt()).toByteArray().toString(Charsets.US_ASCII)

// Top byte is a signed decimal exponent, the low 24 bits a signed mantissa
fun Int.decodeDecimalFloat(): Float {
    val unsignedDecimalExponent = this shr 24 and 0xFF
    val signedDecimalExponent = unsignedDecimalExponent.toByte()
    // Bit 23 is the mantissa sign; when set, the top byte is filled with ones to sign-extend.
    // Example: 0xFE000019 has exponent byte 0xFE = -2 and mantissa 25, giving 0.25.
    val mantissa = if (this and 0x800000 == 0) {
        this.and(0x00FFFFFF)
    } else {
        this.or(0xFF000000.toInt())
    }.toFloat()

    return mantissa * (10.0.pow(signedDecimalExponent.toDouble())).toFloat()
}

fun ByteArray.toHex(): String {
    return this.joinToString(separator = "") { byteToHex(it) }
}

/**
 * With a Byte argument, %x prints negative values as unsigned, so -1 becomes "ff", and every byte
 * gives two digits.
 */
fun byteToHex(num: Byte): CharSequence {
    return String.format("%02x", num)
}

object ByteUtils {
    fun toUnsignedShort(bytes: List<Byte>): Int = bytes.toUnsignedShort()
    fun concat(first: ByteArray, second: ByteArray): ByteArray = first.concat(second)
    fun lengthPrefixedToHex(bytes: ByteArray): String = bytes.lengthPrefixedToHex()
    fun lengthPrefixedToString(bytes: ByteArray): String = bytes.lengthPrefixedToString()
    fun decodeDecimalFloat(value: Int): Float = value.decodeDecimalFloat()
    fun toHex(bytes: ByteArray): String = bytes.toHex()
}
