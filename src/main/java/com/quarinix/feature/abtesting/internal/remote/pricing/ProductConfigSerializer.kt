/*
 * A hand-written kotlinx.serialization serializer for one product entry, pairing a product id with
 * its list of plans. Each plan is handled by PlanConfigSerializer through ListSerializer. The
 * descriptor's element order, productId at 0 and plans at 1, is the index contract used by
 * serialize, deserialize and childSerializers, so all three must change together. Both elements
 * are required and always written.
 */
package com.quarinix.feature.abtesting.internal.remote.pricing

import kotlinx.serialization.KSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object ProductConfigSerializer : GeneratedSerializer<PricingExperimentConfig.ProductConfig> {
    public override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.quarinix.feature.abtesting.internal.remote.pricing.PricingExperimentConfig.ProductConfig",
    ) {
        element("productId", String.serializer().descriptor, isOptional = false)
        // The list descriptor wraps PlanConfigSerializer's descriptor, so plan fields are
        // described by that serializer.
        element("plans", ListSerializer(PlanConfigSerializer).descriptor, isOptional = false)
    }

    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        ListSerializer(PlanConfigSerializer),
    )

    public override fun serialize(encoder: Encoder, value: PricingExperimentConfig.ProductConfig) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.productId)
        output.encodeSerializableElement(descriptor, 1, ListSerializer(PlanConfigSerializer), value.plans)
        output.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): PricingExperimentConfig.ProductConfig {
        val input = decoder.beginStructure(descriptor)
        var productId: String? = null
        var plans: List<PricingExperimentConfig.PlanConfig>? = null
        while (true) {
            // Elements may arrive in any order; -1 marks the end of the object.
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break
                0 -> productId = input.decodeStringElement(descriptor, 0)
                // The current plans value is passed as the previous value, which the decoder may
                // use if the element repeats; on first sight it is null.
                1 -> plans = input.decodeSerializableElement(
                    descriptor,
                    1,
                    ListSerializer(PlanConfigSerializer),
                    plans,
                )

                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // A missing productId or plans makes the !! throw a NullPointerException; an empty plans
        // array is accepted and gives an empty list.
        return PricingExperimentConfig.ProductConfig(
            productId = productId!!,
            plans = plans!!,
        )
    }
}
