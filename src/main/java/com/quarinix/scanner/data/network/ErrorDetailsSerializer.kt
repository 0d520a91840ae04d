/*
 * Converts ErrorDetails to and from a three-element structure by hand: code, message and an
 * optional info string. It follows the shape of a kotlinx.serialization generated serializer.
 * Decoding accepts elements in whatever order the decoder reports them and records each one in a
 * bit mask, then checks that the required ones arrived. Encoding writes all three elements in
 * index order, passing info through NullableStringSerializer.
 */
package com.quarinix.scanner.data.network

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object ErrorDetailsSerializer : GeneratedSerializer<ErrorDetails> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.quarinix.scanner.data.network.ErrorDetails") {
        element("code", String.serializer().descriptor, isOptional = false)
        element("message", String.serializer().descriptor, isOptional = false)
        // Only info is optional, so input without it still decodes and info stays null.
        element("info", NullableStringSerializer.nullable.descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), NullableStringSerializer.nullable)

    override fun deserialize(decoder: Decoder): ErrorDetails {
        val descriptor: SerialDescriptor = descriptor
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // Bit mask of the elements that were present in the input
        var seen = 0
        var code: String? = null
        var message: String? = null
        var info: String? = null
        var status = true
        while (status) {
            val decodeElementIndex: Int = compositeDecoder.decodeElementIndex(descriptor)
            // The decoder returns -1 (DECODE_DONE) once the structure has no more elements, which
            // ends the loop.
            if (decodeElementIndex != -1) {
                if (decodeElementIndex != 0) {
                    if (decodeElementIndex != 1) {
                        // An index above 2 cannot match the descriptor and is rejected rather than
                        // skipped.
                        if (decodeElementIndex != 2) throw SerializationException(
                            "An unknown field for index $decodeElementIndex"
                        )
                        // The earlier info value is passed in, so a repeated key ends with the
                        // last value read.
                        info = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            NullableStringSerializer, info
                        )
                        seen = seen or 4
                    } else {
                        message = compositeDecoder.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                } else {
                    code = compositeDecoder.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
            } else status = false
        }
        compositeDecoder.endStructure(descriptor)
        // Bit 1 stands for code and bit 2 for message. With seen = 5 (code and info only), 5 and 3
        // gives 1, so the check fails, and because bit 1 is set the exception names "message".
        if (seen and 3 != 3) throw MissingFieldException(if (seen and 1 == 0) "code" else "message", descriptor.serialName)
        // The !! cannot throw here, because the mask check above guarantees that both code and
        // message were decoded.
        return ErrorDetails(code!!, message!!, info)
    }

    override fun serialize(
        encoder: Encoder,
        value: ErrorDetails
    ) {
        val descriptor: SerialDescriptor = descriptor
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.code)
        compositeEncoder.encodeStringElement(descriptor, 1, value.message)
        // The third element is written from value.infoJson, while decoding fills the constructor's
        // third argument.
        compositeEncoder.encodeNullableSerializableElement(descriptor, 2, NullableStringSerializer, value.infoJson)
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
