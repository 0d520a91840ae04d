/*
 * Base decoder that serves as both Decoder and CompositeDecoder on one instance, so structures,
 * elements and inline values all decode through the same object. Subclasses must supply the byte,
 * short, int and long reads. They also must supply decodeElementIndex, which is left abstract
 * here. Boolean, char, float, double, string and enum reads throw SerializationException unless
 * overridden.
 */
package app.serial

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

abstract class AbstractValueDecoder : Decoder, CompositeDecoder {

    // Primitives
    override fun decodeBoolean(): Boolean = throwUntypedError()
    /**
     * Only these four integer reads are declared abstract here, so a subclass can compile while
     * handling no other primitive kind.
     */
    abstract override fun decodeByte(): Byte
    abstract override fun decodeShort(): Short
    override fun decodeChar(): Char = throwUntypedError()
    abstract override fun decodeInt(): Int
    abstract override fun decodeLong(): Long
    override fun decodeFloat(): Float = throwUntypedError()
    override fun decodeDouble(): Double = throwUntypedError()
    override fun decodeString(): String = throwUntypedError()
    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = throwUntypedError()

    /**
     * Open so a subclass can change the failure; the message names the runtime class of the
     * decoder.
     */
    open fun throwUntypedError(): Nothing =
        throw SerializationException("${this::class} can't retrieve untyped values")


    /**
     * Returns this rather than a child decoder, so nested structures read from the same state and
     * endStructure has nothing to close.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = this

    override fun decodeNotNullMark(): Boolean = true

    override fun endStructure(descriptor: SerialDescriptor) {}

    /**
     * Every element read ignores the descriptor and index and delegates to the plain read, so
     * values come out in whatever order the subclass's primitive reads yield them.
     */
    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean = decodeBoolean()
    override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte = decodeByte()
    override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short = decodeShort()
    override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char = decodeChar()
    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int = decodeInt()
    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long = decodeLong()
    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float = decodeFloat()
    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double = decodeDouble()

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String = decodeString()

    override fun <T : Any> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T?>,
        previousValue: T?
    ): T? = if (deserializer.descriptor.isNullable || decodeNotNullMark()) decodeSerializableValue(deserializer) else null

    override fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T>,
        previousValue: T?
    ): T = decodeSerializableValue(deserializer)

    override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T = deserializer.deserialize(this)

    override fun decodeInline(descriptor: SerialDescriptor): Decoder = this

    /**
     * Passes the element's own descriptor, so an overriding decodeInline sees the inline type
     * rather than the containing class.
     */
    override fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder =
        decodeInline(descriptor.getElementDescriptor(index))

}
