package app.util

class SnapshotStore {
    // Current key/value map, read without locking
    @Volatile
    private var current: Any = emptyMap<Any?, Any?>()

    /**
     * Returns null both for a missing key and for a key mapped to null.
     */
    @Suppress("UNCHECKED_CAST")
    fun lookup(key: Any): Any? = (current as Map<Any?, Any?>)[key]
}
