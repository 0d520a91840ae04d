package serialization.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds a concurrent map used as a cache.
 */
public final class SerializerCache {
    /**
     * Raw-typed and shared across threads; ConcurrentHashMap rejects null keys and values.
     */
    public final ConcurrentHashMap cache = new ConcurrentHashMap<>();
}
