package com.quarinix.scanner.data.network

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Written in the same shape as a plugin-generated serializer, with two elements in the fixed order
 * result, error.
 */
@OptIn(ExperimentalSerializationApi::class)
object ResultWithErrorSerializer : GeneratedSerializer<ResultWithError> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.quarinix.scanner.data.network.ResultWithError",
        this,
        2
    ).apply {
        // Both elements are marked required, but deserialize does not enforce this. An absent
        // field stays null and its bit stays unset.
        addElement("result", false)
        addElement("error", false)
    }

    override fun serialize(encoder: Encoder, `value`: ResultWithError) {
        val composite = encoder.beginStructure(descriptor)
        ResultWithError.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ResultWithError {
        val composite = decoder.beginStructure(descriptor)
        // Bit mask of the fields seen: 0x1 is result and 0x2 is error. A body with only "error"
        // gives 0x2, and one with both gives 0x3.
        var guardSet = 0
        var result: String? = null
        var errorDetails: ErrorDetails? = null
        while (true) {
            // Only indices 0 and 1 exist in the descriptor; any other index is rejected below.
            val index = composite.decodeElementIndex(descriptor)
            when(index) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    result = composite.decodeNullableSerializableElement(descriptor,
                        0, NullableStringSerializer, result)
                    guardSet = guardSet or 0x1
                }
                1 -> {
                    errorDetails = composite.decodeNullableSerializableElement(descriptor,
                        1, ErrorDetailsSerializer, errorDetails)
                    guardSet = guardSet or 0x2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return ResultWithError(seen0 = guardSet, result = result, error = errorDetails, serializationConstructorMarker = null)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Must match the serializers used in deserialize, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(NullableStringSerializer.nullable,
        ErrorDetailsSerializer.nullable)
}
