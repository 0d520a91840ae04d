package uuid

import app.util2.HexCodec
import java.io.Serializable

/**
 * An immutable 128-bit identifier.
 */
class Uuid(
    /**
     * The most significant 64 bits of this identifier's 128 bit value.
     */
    private val mostSignificantBits: Long,
    /**
     * The least significant 64 bits of this identifier's 128 bit value.
     */
    private val leastSignificantBits: Long,
) : Serializable {
    /**
     * Returns a `String` object representing this `Uuid`.
     *
     *
     * The string is laid out as hyphen-separated hex groups:
     * <blockquote><pre>{@code
     * UUID                   = <time_low> "-" <time_mid> "-"
     * <time_high_and_version> "-"
     * <variant_and_sequence> "-"
     * <node>
     * time_low               = 4*<hexOctet>
     * time_mid               = 2*<hexOctet>
     * time_high_and_version  = 2*<hexOctet>
     * variant_and_sequence   = 2*<hexOctet>
     * node                   = 6*<hexOctet>
     * }</pre></blockquote>
     *
     * @return  A string representation of this `Uuid`
     */
    override fun toString(): String {
        // 36 bytes hold 32 hex digits plus hyphens at offsets 8, 13, 18 and 23.
        val chars = ByteArray(36)
        var lsb = leastSignificantBits
        // Groups are filled right to left. The node occupies offsets 24 to 35 and the sequence
        // group 19 to 22.
        HexCodec.writeHex(lsb, chars, 24, 6)
        chars[23] = '-'.code.toByte()
        HexCodec.writeHex(lsb ushr 48, chars, 19, 2)
        chars[18] = '-'.code.toByte()
        var msb = mostSignificantBits
        HexCodec.writeHex(msb, chars, 14, 2)
        chars[13] = '-'.code.toByte()
        HexCodec.writeHex(msb ushr 16, chars, 9, 2)
        chars[8] = '-'.code.toByte()
        HexCodec.writeHex(msb ushr 32, chars, 0, 4)
        // All bytes are ASCII hex digits or hyphens, so decoding gives one char per byte.
        return String(chars, Charsets.UTF_8)
    }

    /**
     * Returns a hash code for this `Uuid`.
     *
     * @return  A hash code value for this `Uuid`
     */
    override fun hashCode(): Int {
        // Folds all 128 bits into 32 by xor, so equal values always hash equally.
        val hilo: Long = mostSignificantBits xor leastSignificantBits
        return (hilo shr 32).toInt() xor hilo.toInt()
    }

    /**
     * Compares this object to the specified object.  The result is `true` if and only if
     * the argument is a `Uuid` object that contains the same value, bit for bit,
     * as this `Uuid`.
     *
     * @param   obj
     * The object to be compared
     *
     * @return  `true` if the objects are the same; `false` otherwise
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        // Equality compares only the two 64-bit halves.
        return if (obj !is Uuid) {
            false
        } else (mostSignificantBits == obj.mostSignificantBits
                && leastSignificantBits == obj.leastSignificantBits)
    }

    companion object {
        val NIL: Uuid = Uuid(0, 0)
    }
}
