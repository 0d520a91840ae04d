package serialization.core;

import kotlinx.serialization.KSerializer;

/**
 * A serializer that exposes the serializers of its child elements
 * and of its type parameters.
 */
public interface GeneratedSerializer extends KSerializer {
    /**
     * Serializers for the child elements of this type.
     */
    KSerializer[] childSerializers();

    /**
     * Serializers for the type parameters of this type.
     */
    KSerializer[] typeParametersSerializers();
}
