/*
 * A hand-written kotlinx.serialization serializer for one pricing plan entry. The descriptor
 * declares three elements by index: planTag at 0, alternativePlanTag at 1 and isDefault at 2.
 * serialize and deserialize address fields by those same indices, so the descriptor,
 * childSerializers and the index constants must change together. Encoding leaves out optional
 * fields that hold their defaults. Decoding starts from those defaults and overwrites whichever
 * elements the input supplies, in any order.
 */
package com.quarinix.feature.abtesting.internal.remote.pricing

import kotlinx.serialization.KSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object PlanConfigSerializer : GeneratedSerializer<PricingExperimentConfig.PlanConfig> {
    public override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.quarinix.feature.abtesting.internal.remote.pricing.PricingExperimentConfig.PlanConfig",
    ) {
        element("planTag", String.serializer().descriptor, isOptional = false)
        // Optional, so an input without it decodes to null, the same starting value deserialize
        // uses.
        element("alternativePlanTag", String.serializer().nullable.descriptor, isOptional = true)
        element("isDefault", Boolean.serializer().descriptor, isOptional = true)
    }

    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer().nullable,
        Boolean.serializer(),
    )

    public override fun serialize(encoder: Encoder, value: PricingExperimentConfig.PlanConfig) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.planTag)
        // A null alternativePlanTag is skipped entirely rather than written as JSON null.
        if (value.alternativePlanTag != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.alternativePlanTag)
        }
        // Only true is written; false is omitted and deserialize restores it from its false
        // starting value, so {"planTag":"a"} decodes with isDefault = false.
        if (value.isDefault) output.encodeBooleanElement(descriptor, 2, true)
        output.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): PricingExperimentConfig.PlanConfig {
        val input = decoder.beginStructure(descriptor)
        var planTag: String? = null
        var alternativePlanTag: String? = null
        var isDefault = false
        while (true) {
            // decodeElementIndex returns the next element's index in input order, or -1
            // (DECODE_DONE) once the object ends.
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break
                0 -> planTag = input.decodeStringElement(descriptor, 0)
                1 -> alternativePlanTag = input.decodeNullableSerializableElement(
                    descriptor,
                    1,
                    String.serializer(),
                    alternativePlanTag,
                )

                2 -> isDefault = input.decodeBooleanElement(descriptor, 2)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // planTag is required: if the input never supplied it, the !! throws a
        // NullPointerException rather than a SerializationException.
        return PricingExperimentConfig.PlanConfig(
            planTag = planTag!!,
            alternativePlanTag = alternativePlanTag,
            isDefault = isDefault,
        )
    }
}
