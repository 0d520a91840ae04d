package io.pool;

/**
 * A pool of byte arrays of 4096 bytes each.
 */
public final class ByteArrayPool extends BasePool {

    /**
     * Creates a new 4096-byte buffer.
     */
    @Override
    public final Object createBuffer() {
        return new byte[4096];
    }

    /**
     * Capacity goes to BasePool as given; every buffer is 4096 bytes.
     */
    public ByteArrayPool(int capacity) {
        super(capacity);
    }
}
