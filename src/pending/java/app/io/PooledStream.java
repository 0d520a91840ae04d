/*
 * Wraps a Source that belongs to an entry in a StreamPool. Closing it closes the wrapped source
 * every time. The pool bookkeeping runs once only: it lowers the entry's open count under the
 * pool's lock, and if the count reaches zero while the entry is marked for removal, it asks the
 * pool to remove that entry.
 */
package app.io;

import java.io.IOException;

import kotlin.Unit;

import app.io.stream.ForwardingSource;
import app.io.stream.Source;

public final class PooledStream extends ForwardingSource {
    public final StreamPool pool;
    public final PoolEntry entry;
    public boolean closed;

    public PooledStream(Source source, StreamPool streamPool, PoolEntry poolEntry) {
        super(source);
        this.pool = streamPool;
        this.entry = poolEntry;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        // The closed flag means repeated close calls lower the count only once.
        if (!this.closed) {
            this.closed = true;
            StreamPool streamPool = this.pool;
            PoolEntry poolEntry = this.entry;
            // The decrement and the zero check run together under the pool's monitor, so the
            // removal decision matches the count.
            synchronized (streamPool) {
                poolEntry.openCount = poolEntry.openCount - 1;
                if (poolEntry.openCount == 0 && poolEntry.pendingRemoval) {
                    streamPool.removeEntry(poolEntry);
                }
                Unit unit = Unit.INSTANCE;
            }
        }
    }
}
