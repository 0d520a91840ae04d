/*
 * Serializes either an object singleton or a class whose serializer is resolved at runtime from
 * the serializers module. The mode set by the chosen constructor decides how the shared fields
 * instanceOrClass, annotations and descriptorSource are read. Mode 0 hands encoding and decoding
 * to the contextual serializer from the encoder's or decoder's module. Other modes write and read
 * an empty structure and return the stored instance.
 */
package serialization.internal

import app.util2.DescriptorFactory
import builders.BuilderAction
import descriptors.ContextualDescriptor
import descriptors.ParserStep
import descriptors.SerialKinds
import encoding.Decoder
import encoding.Encoder
import reflection.ClassReference
import serialization.core.ClassNameUtils
import serialization.core.HandlerTask

/**
 * Serializer with two modes: 0 looks the serializer of a class up in the
 * contextual module, any other mode handles an object instance without elements.
 */
internal class ObjectSerializer<T : Any> : ByteWriter<T> {
    /**
     * Set by each constructor: 1 for the object form, 0 for the contextual class form.
     */
    var mode: Int

    // the object instance, or the serializable class in mode 0
    val instanceOrClass: Any

    // class annotations, or the type argument serializers in mode 0
    var annotations: List<*>

    // a contextual descriptor in mode 0, else a lazy descriptor
    val descriptorSource: Any

    override val descriptor: ParserStep
        get() = when (mode) {
            0 -> descriptorSource as ContextualDescriptor
            else -> (descriptorSource as Lazy<*>).value as ParserStep
        }

    constructor(serialName: String, objectInstance: T) {
        this.mode = 1
        this.instanceOrClass = objectInstance
        this.annotations = emptyList<Annotation>()
        // PUBLICATION lets threads race to build the descriptor but keeps the first finished
        // value.
        this.descriptorSource = lazy(LazyThreadSafetyMode.PUBLICATION, HandlerTask(serialName, 2, this))
    }

    /**
     * Builds the object form first, then replaces its empty annotation list with the given class
     * annotations.
     */
    constructor(serialName: String, objectInstance: T, classAnnotations: Array<out Annotation>) : this(serialName, objectInstance) {
        this.annotations = classAnnotations.asList()
    }

    constructor(serializableClass: ClassReference, typeArgumentsSerializers: Array<out ByteWriter<*>>) {
        this.mode = 0
        this.instanceOrClass = serializableClass
        this.annotations = typeArgumentsSerializers.asList()
        // The contextual descriptor has kind CONTEXTUAL and no element descriptors.
        val contextualDescriptor = DescriptorFactory.build(
            "kotlinx.serialization.ContextualSerializer",
            SerialKinds.CONTEXTUAL,
            arrayOf<ParserStep>(),
            BuilderAction(this, 12)
        )
        this.descriptorSource = ContextualDescriptor(contextualDescriptor, serializableClass)
    }

    override fun serialize(encoder: Encoder, value: T) {
        when (mode) {
            0 -> {
                val serializableClass = instanceOrClass as ClassReference
                // A missing contextual serializer raises SerializerException with the class's
                // not-found message, and nothing is written.
                val serializer = encoder.serializersModule.getContextual(serializableClass, annotations)
                    ?: throw SerializerException(ClassNameUtils.notFoundMessage(serializableClass))
                encoder.encodeSerializableValue(serializer, value)
            }

            else -> {
                // An object has no elements, so the structure is begun and ended at once.
                encoder.beginStructure(descriptor).endStructure(descriptor)
            }

        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): T {
        when (mode) {

            0 -> {
                val serializableClass = instanceOrClass as ClassReference
                val serializer = decoder.serializersModule.getContextual(serializableClass, annotations)
                    ?: throw SerializerException(ClassNameUtils.notFoundMessage(serializableClass))
                return decoder.decodeSerializableValue(serializer) as T
            }

            else -> {
                val desc = descriptor
                val dec = decoder.beginStructure(desc)
                val index = dec.decodeElementIndex(desc)
                // -1 means no further element
                if (index != -1) throw SerializerException("Unexpected index $index")
                dec.endStructure(desc)

                // The stored instance is returned, so every decode yields the same object.
                return instanceOrClass as T
            }
        }
    }
}
