/*
 * Closeable byte origin that reads into a Buffer and has its own Timeout.
 */
package oi;

import java.io.Closeable;

public interface Source extends Closeable {
    long read(Buffer buffer, long j);

    Timeout timeout();
}
