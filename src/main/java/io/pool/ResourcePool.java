package io.pool;

import java.io.Closeable;

/**
 * A basic resource pool abstraction.
 *
 * <p>Resources are obtained with {@link #acquire()}, handed back with
 * {@link #release(Object)}, and the pool itself is released via {@link #close()}.</p>
 */
public interface ResourcePool extends Closeable {

    /**
     * Acquires a resource from the pool.
     *
     * @return a resource instance
     */
    Object acquire();

    /**
     * Releases a previously acquired resource back to the pool.
     *
     * @param resource the resource to return
     */
    void release(Object resource);
}
