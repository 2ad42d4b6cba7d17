package app.meldarel.ralnenex.models

import android.os.Parcelable
import app.bytes.ByteUtils
import kotlinx.parcelize.Parcelize

/**
 * A decoded medical float: either an ordinary number or one of five special markers. The factory
 * from maps a raw Int to a subclass, sending the five listed values to markers and everything else
 * to ByteUtils.decodeDecimalFloat. The subclasses are plain classes, so equality, hashing and text
 * are written by hand. Two separately created markers of the same kind are therefore equal.
 */
@Parcelize
sealed class MDNFFloat : Parcelable {
    class Float(val value: kotlin.Float) : MDNFFloat()
    class ReservedForFutureUse : MDNFFloat()
    class NegativeInfinity : MDNFFloat()
    class PositiveInfinity : MDNFFloat()
    class NaN : MDNFFloat()
    class NRes : MDNFFloat()

    companion object {
        // A few raw values are reserved markers; everything else is an encoded float
        fun from(value: Int): MDNFFloat {
            // Matching is on the exact Int. For example, 0x7fffff yields NaN, while a neighbouring
            // value such as 0x7ffffd is decoded as a number.
            when (value) {
                0x800001 -> {
                    return ReservedForFutureUse()
                }
                0x7ffffe -> {
                    return NegativeInfinity()
                }
                0x800002 -> {
                    return PositiveInfinity()
                }
                0x7fffff -> {
                    return NaN()
                }
                0x800000 -> {
                    return NRes()
                }
                else -> {
                    return Float(ByteUtils.decodeDecimalFloat(value))
                }
            }
        }
    }

    /**
     * As an expression over the sealed type, this when must cover every subclass, so adding one
     * fails to compile until equals and toString handle it.
     */
    override fun equals(other: Any?): Boolean {
        return when (this) {
            is Float -> other is Float && other.value == this.value
            is NaN -> other is NaN
            is NegativeInfinity -> other is NegativeInfinity
            is PositiveInfinity -> other is PositiveInfinity
            is NRes -> other is NRes
            is ReservedForFutureUse -> other is ReservedForFutureUse
        }
    }

    // Equal values hash alike: a Float by its value, the markers by their class.
    override fun hashCode(): Int = if (this is Float) value.hashCode() else javaClass.hashCode()

    override fun toString(): String {
        return when (this) {
            is Float -> "MDNFFloat.Float(${this.value})"
            is NaN -> "MDNFFloat.NaN"
            is NegativeInfinity -> "MDNFFloat.NegativeInfinity"
            is PositiveInfinity -> "MDNFFloat.PositiveInfinity"
            is NRes -> "MDNFFloat.NRes"
            is ReservedForFutureUse -> "MDNFFloat.ReservedForFutureUse"
        }
    }
}
