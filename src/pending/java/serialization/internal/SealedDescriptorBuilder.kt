package serialization.internal

import app.util2.BuiltinSerializers
import app.util2.DescriptorFactory
import descriptors.DescriptorBuilder
import descriptors.ParserStep
import descriptors.SerialKinds
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import serialization.core.PrimitiveSerializers

/**
 * Fills a DescriptorBuilder for a sealed hierarchy owned by a ParseCallback. The outer instance
 * builds the "value" descriptor with a nested instance in mode 0, so the per-subclass elements sit
 * inside "value" rather than at the top level.
 */
internal class SealedDescriptorBuilder(
    val owner: ParseCallback<*>,
    val mode: Int,
) : Lambda<Unit>(1), Function1<DescriptorBuilder, Unit> {
    /**
     * Mode 0 adds one element per subclass serializer; any other mode adds
     * the "type" and "value" elements and the class annotations.
     */
    override fun invoke(builder: DescriptorBuilder) {
        when (mode) {
            0 -> {
                owner.serialNameToSerializer.entries.forEach {
                    // Each element is named by its serial name and uses that serializer's
                    // descriptor, with no annotations and not optional.
                    builder.element(it.key as String, (it.value as ByteWriter<*>).descriptor, emptyList<Annotation>(), false)
                }
            }

            else -> {
                BuiltinSerializers.serializer(String.Companion)
                val elementAnnotations = emptyList<Annotation>()
                builder.element("type", PrimitiveSerializers.descriptor, elementAnnotations, false)
                builder.element(
                    "value",
                    DescriptorFactory.build(
                        "kotlinx.serialization.Sealed<" + owner.baseClass.simpleName + ">",
                        SerialKinds.CONTEXTUAL,
                        arrayOf<ParserStep>(),
                        SealedDescriptorBuilder(owner, 0)
                    ),
                    elementAnnotations,
                    false
                )
                // The owner's annotations go on the outer descriptor, not on its elements.
                builder.annotations = owner.annotations
            }
        }
    }
}
