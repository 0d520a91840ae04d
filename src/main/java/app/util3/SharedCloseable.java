/*
 * Offers a single shared Closeable whose close does nothing, so callers that need one can use
 * EMPTY instead of allocating.
 */
package app.util3;

import java.io.Closeable;

public final class SharedCloseable implements Closeable {
    public static final SharedCloseable EMPTY = new SharedCloseable();

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        // Nothing to release.
    }
}
