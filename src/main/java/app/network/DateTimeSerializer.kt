package app.network

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A [KSerializer] for [Date] objects.
 *
 * This serializer uses the [SimpleDateFormat] with a specific pattern ("yyyy-MM-dd'T'HH:mm:ss") to serialize and deserialize [Date] objects.
 * The [SimpleDateFormat] ensures that the date is represented in a consistent format in both serialization and deserialization.
 */
object DateTimeSerializer : KSerializer<Date> {
    /**
     * Locale.US keeps digits and separators fixed whatever the device locale. No time zone is set,
     * so both formatting and parsing use the device's default zone, and the text carries no
     * offset.
     */
    private val formatter: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

    /**
     * Descriptor for [Date] serialization using a string representation.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("DateTime", PrimitiveKind.STRING)

    /**
     * Serializes a [Date] object into a string representation.
     *
     * @param encoder The [Encoder] used for serialization.
     * @param value The [Date] value to be serialized.
     */
    override fun serialize(
        encoder: Encoder,
        value: Date,
    ) {
        // The pattern has no milliseconds, so a round trip through this serializer drops any
        // sub-second part of the Date.
        val dateString = formatter.format(value)
        encoder.encodeString(dateString)
    }

    /**
     * Deserializes a string representation into a [Date] object.
     *
     * @param decoder The [Decoder] used for deserialization.
     * @return The deserialized [Date] object, or throws an exception if the string is malformed.
     */
    override fun deserialize(decoder: Decoder): Date = formatter.parse(decoder.decodeString())!!
}
