package serialization.core;

import kotlin.reflect.KClass;

import java.util.ArrayList;

/**
 * Creates an object for a class and a list of arguments.
 */
public interface SerializerFactory {
    /**
     * Arguments must be an ArrayList; other List types are not accepted.
     */
    Object create(KClass kClass, ArrayList arguments);
}
