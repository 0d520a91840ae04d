/*
 * Byte destination that is written from a Buffer and can be flushed, closed and timed.
 */
package oi;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    /**
     * Because close and flush are overridden without a throws clause, callers need not catch
     * IOException for them.
     */
    @Override // java.io.Closeable, java.lang.AutoCloseable
    void close();

    @Override // java.io.Flushable
    void flush();

    Timeout timeout();

    void write(Buffer buffer, long j);
}
