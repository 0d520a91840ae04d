/*
 * Hand-written kotlinx serializer for PricingExperimentConfig, which has two required fields: a
 * name string and a list of product configs handled by ProductConfigSerializer. The descriptor
 * fixes these at element indices 0 and 1, and deserialize and serialize both depend on that order.
 * Decoding accepts the fields in whatever order the decoder yields them, records which ones were
 * seen in a bitmask, and fails if either is absent.
 */
package pricing.experiment

import com.quarinix.feature.abtesting.internal.remote.pricing.PricingExperimentConfig
import com.quarinix.feature.abtesting.internal.remote.pricing.ProductConfigSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object PricingExperimentConfigSerializer : GeneratedSerializer<PricingExperimentConfig> {
    /**
     * The class name is the serial name reported in missing-field errors, and both elements are
     * marked required.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.quarinix.feature.abtesting.internal.remote.pricing.PricingExperimentConfig") {
        element("name", String.serializer().descriptor, isOptional = false)
        element("products", ListSerializer(ProductConfigSerializer).descriptor, isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Index 1 of this array is the list serializer that deserialize uses to decode products.
        val childSerializers = arrayOf<KSerializer<*>>(String.serializer(), ListSerializer(ProductConfigSerializer))
        return arrayOf(String.serializer(), childSerializers[1])
    }

    override fun deserialize(decoder: Decoder): PricingExperimentConfig {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = childSerializers()
        var localName: String? = null
        // Bit 0x1 marks name as seen and bit 0x2 marks products as seen, so 0x3 means both.
        var mask0 = 0
        var localProducts: List<*>? = null
        var shouldContinue = true
        while (shouldContinue) {
            when (val elementIndex = composite.decodeElementIndex(descriptor)) {
                -1 -> {
                    // -1 is the decoder's done signal, which ends the loop.
                    shouldContinue = false
                }
                0 -> {
                    localName = composite.decodeStringElement(descriptor, 0)
                    mask0 = mask0 or 0x1
                }
                1 -> {
                    localProducts = composite.decodeSerializableElement(descriptor, 1, childSerializers[1], localProducts) as List<*>?
                    mask0 = mask0 or 0x2
                }
                else -> throw SerializationException("An unknown field for index $elementIndex")
            }
        }
        composite.endStructure(descriptor)
        // Reports the first missing field, for example mask 0x1 (only name) names products, while
        // mask 0 or 0x2 names name.
        if (mask0 != 0x3) throw MissingFieldException(if (mask0 and 0x1 == 0) "name" else "products", descriptor.serialName)
        // The cast holds because element 1 is decoded with
        // ListSerializer(ProductConfigSerializer).
        @Suppress("UNCHECKED_CAST")
        return PricingExperimentConfig(localName!!, localProducts as List<PricingExperimentConfig.ProductConfig>)
    }

    override fun serialize(encoder: Encoder, value: PricingExperimentConfig) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.name)
        // Elements are written in descriptor index order, name and then products.
        composite.encodeSerializableElement(descriptor, 1, ListSerializer(ProductConfigSerializer), value.productConfigs)
        composite.endStructure(descriptor)
    }

    /**
     * Empty because PricingExperimentConfig has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
