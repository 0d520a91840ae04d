package serialization.core;

import serialization.internal.ByteWriter;

/**
 * Holds a resolved serializer.
 */
public final class SerializerHolder {
        /**
         * Set once in the constructor; holds null if null is passed.
         */
        public final ByteWriter serializer;

        public SerializerHolder(ByteWriter serializer) {
                this.serializer = serializer;
        }
}
