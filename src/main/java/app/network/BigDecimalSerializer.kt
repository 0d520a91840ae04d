package app.network

import java.math.BigDecimal
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A [KSerializer] for [BigDecimal] objects.
 *
 * This serializer uses plain string representation for serialization and deserialization of [BigDecimal].
 * The [BigDecimal.toPlainString] is used to ensure that decimal numbers are represented without scientific notation.
 */
object BigDecimalSerializer : KSerializer<BigDecimal> {
    /**
     * Descriptor for [BigDecimal] serialization using a string representation.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("BigDecimal", PrimitiveKind.STRING)

    /**
     * Serializes a [BigDecimal] object into a string representation.
     *
     * @param encoder The [Encoder] used for serialization.
     * @param value The [BigDecimal] value to be serialized.
     */
    override fun serialize(
        encoder: Encoder,
        value: BigDecimal,
    ) {
        // toPlainString keeps the scale but never uses an exponent, so BigDecimal("1E+3") is sent
        // as "1000" and 1.50 stays "1.50".
        val plainString = value.toPlainString()
        encoder.encodeString(plainString)
    }

    /**
     * Deserializes a string representation into a [BigDecimal] object.
     *
     * @param decoder The [Decoder] used for deserialization.
     * @return The deserialized [BigDecimal] object, or throws an exception if the string is malformed.
     */
    override fun deserialize(decoder: Decoder): BigDecimal {
        val stringValue = decoder.decodeString()
        // Malformed text gives null from toBigDecimalOrNull, and the !! then throws
        // NullPointerException rather than NumberFormatException.
        return stringValue.toBigDecimalOrNull()!!
    }
}
