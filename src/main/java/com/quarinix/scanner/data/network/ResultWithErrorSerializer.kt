/*
 * Reads and writes ResultWithError as a JSON object with a result string and an error object, both
 * nullable. serialize writes element 0 and then element 1. deserialize asks the decoder for
 * element indices until DECODE_DONE, so the keys may come in any order and a missing key leaves
 * its field null.
 */
package com.quarinix.scanner.data.network

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object ResultWithErrorSerializer : GeneratedSerializer<ResultWithError> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.quarinix.scanner.data.network.ResultWithError"
    ) {
        // Indices 0 and 1 must match those used in serialize, deserialize and childSerializers,
        // and the key result fills the resultJson property.
        element("result", NullableStringSerializer.nullable.descriptor, isOptional = false)
        element("error", ErrorDetailsSerializer.nullable.descriptor, isOptional = false)
    }

    override fun serialize(encoder: Encoder, `value`: ResultWithError) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeNullableSerializableElement(descriptor, 0, NullableStringSerializer, value.resultJson)
        composite.encodeNullableSerializableElement(descriptor, 1, ErrorDetailsSerializer, value.error)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ResultWithError {
        val composite = decoder.beginStructure(descriptor)
        // Bit 0x1 records that result was seen, and 0x2 that error was seen.
        var guardSet = 0
        var result: String? = null
        var errorDetails: ErrorDetails? = null
        while (true) {
            val index = composite.decodeElementIndex(descriptor)
            // Any index other than 0, 1 or DECODE_DONE throws a SerializationException.
            when(index) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    // The value decoded so far is passed in as the previous value for this
                    // element.
                    result = composite.decodeNullableSerializableElement(descriptor,
                        0, NullableStringSerializer, result)
                    guardSet = guardSet or 0x1
                }
                1 -> {
                    errorDetails = composite.decodeNullableSerializableElement(descriptor,
                        1, ErrorDetailsSerializer, errorDetails)
                    guardSet = guardSet or 0x2
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        composite.endStructure(descriptor)
        // With neither key present, for example an empty object, both fields are null.
        return ResultWithError(result, errorDetails)
    }

    /**
     * ResultWithError has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(NullableStringSerializer.nullable,
        ErrorDetailsSerializer.nullable)
}
