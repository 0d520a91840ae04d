/*
 * Stream helpers: copyStream pumps bytes through one reusable buffer and counts them, and
 * readBytes uses it to collect a whole stream in memory.
 */
package app.util2

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

@Throws(IOException::class)
public fun InputStream.copyStream(out: OutputStream, bufferSize: Int): Long {
    val buf = ByteArray(bufferSize)
    var bytesWritten: Long = 0
    // The loop stops only on a negative read result, so a zero-byte read writes nothing and reads
    // again.
    var bytesRead: Int = read(buf)
    while (bytesRead >= 0) {
        out.write(buf, 0, bytesRead)
        bytesWritten += bytesRead
        bytesRead = read(buf)
    }
    return bytesWritten
}

public fun Int.intsEqual(other: Int): Boolean = this == other

/**
 * Read all bytes from the input stream.
 */
public fun InputStream.readBytes(): ByteArray {
    // Starts at least at DEFAULT_BUFFER_SIZE, e.g. available() of 100 gives capacity 8192; the
    // stream is left open.
    val buffer = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, available()))
    copyStream(buffer, DEFAULT_BUFFER_SIZE)
    return buffer.toByteArray()
}
