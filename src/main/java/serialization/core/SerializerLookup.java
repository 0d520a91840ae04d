package serialization.core;

import kotlin.reflect.KClass;
import kotlinx.serialization.KSerializer;

/**
 * Looks up the serializer for a class.
 */
public interface SerializerLookup {
    /**
     * Returns the KSerializer for the given class; the raw KClass accepts any class.
     */
    KSerializer serializerByType(KClass kClass);
}
