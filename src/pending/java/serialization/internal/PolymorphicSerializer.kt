/*
 * Serializer for an open polymorphic base class. Its descriptor is built once, on first access,
 * and its subclass list is always empty.
 */
package serialization.internal

import descriptors.ParserStep
import initializers.LazyInitializer
import reflection.ClassReference
import serialization.core.AbstractPolymorphicSerializer

internal class PolymorphicSerializer<T : Any>(override val baseClass: ClassReference) : AbstractPolymorphicSerializer<T>() {
    override val descriptor: ParserStep by lazy(LazyThreadSafetyMode.PUBLICATION, LazyInitializer(this, 22))

    val subclassSerializers: List<ByteWriter<out T>> = emptyList()

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
