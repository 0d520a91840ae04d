package com.quarinix.feature.abtesting.internal.remote.pricing

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object ProductConfigSerializer : GeneratedSerializer<PricingExperimentConfig.ProductConfig> {
    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.quarinix.feature.abtesting.internal.remote.pricing.PricingExperimentConfig.ProductConfig",
        generatedSerializer = this,
        elementsCount = 2,
    ).apply {
        // Both fields are required and map to indices 0 and 1 in deserialize.
        addElement("productId", false)
        addElement("plans", false)
    }

    /**
     * Must match the descriptor order; plans are decoded with the plan serializer.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        ListSerializer(PlanConfigSerializer),
    )

    public override fun serialize(encoder: Encoder, value: PricingExperimentConfig.ProductConfig) {
        val output = encoder.beginStructure(descriptor)
        PricingExperimentConfig.ProductConfig.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): PricingExperimentConfig.ProductConfig {
        val input = decoder.beginStructure(descriptor)
        var productId: String? = null
        var plans: List<PricingExperimentConfig.PlanConfig>? = null
        while (true) {
            val index = input.decodeElementIndex(descriptor)
            // Indices follow the descriptor; anything else fails with UnknownFieldException.
            when (index) {
                -1 -> break
                0 -> productId = input.decodeStringElement(descriptor, 0)
                1 -> plans = input.decodeSerializableElement(
                    descriptor,
                    1,
                    ListSerializer(PlanConfigSerializer),
                    plans,
                )

                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // A missing productId or plans throws at these checks; an empty plans list is accepted.
        return PricingExperimentConfig.ProductConfig(
            productId = productId!!,
            plans = plans!!,
        )
    }
}
