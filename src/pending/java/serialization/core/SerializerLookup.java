package serialization.core;

import reflect.KClass;
import serialization.internal.ByteWriter;

/**
 * Looks up the serializer for a class.
 */
public interface SerializerLookup {
    /**
     * Returns the ByteWriter for the given class; the raw KClass accepts any class.
     */
    ByteWriter serializerByType(KClass kClass);
}
