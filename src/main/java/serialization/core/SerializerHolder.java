/*
 * Wraps a single KSerializer in a final public field that the constructor assigns once.
 */
package serialization.core;

import kotlinx.serialization.KSerializer;

/**
 * Holds a resolved serializer.
 */
public final class SerializerHolder {
        public final KSerializer serializer;

        public SerializerHolder(KSerializer serializer) {
                this.serializer = serializer;
        }
}
