package serialization.core;

import serialization.internal.ByteWriter;

/**
 * A serializer that exposes the serializers of its child elements
 * and of its type parameters.
 */
public interface GeneratedSerializer extends ByteWriter {
    /**
     * Serializers for the child elements of this type.
     */
    ByteWriter[] childSerializers();

    /**
     * Serializers for the type parameters of this type.
     */
    ByteWriter[] typeParametersSerializers();
}
