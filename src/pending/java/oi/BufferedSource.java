/*
 * Source that is also a ReadableByteChannel, offering typed and whole-value reads alongside
 * InputStream and channel access.
 */
package oi;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer e();

    boolean exhausted();

    InputStream inputStream();

    boolean rangeEquals(long j, ByteString byteString);

    boolean request(long j);

    /**
     * Takes an x_2, the ByteString list defined in this package, and answers with an int.
     */
    int select(x_2 options);

    /**
     * Reads that can run out of data declare EOFException, which is a checked IOException, so
     * callers must catch it or declare it.
     */
    ByteString readByteString(long j) throws EOFException;

    byte[] readByteArray();

    String readString(Charset charset);

    String M(long j) throws EOFException;

    String k0() throws EOFException;

    int readInt() throws EOFException;

    int m0() throws EOFException;

    long readAll(BufferedSink bufferedSink);

    long A0() throws EOFException;

    long t0() throws EOFException;

    short readShort() throws EOFException;

    void g0(Buffer buffer, long j) throws EOFException;

    void readFully(byte[] bArr) throws EOFException;

    void require(long j) throws EOFException;

    long readLong() throws EOFException;

    void skip(long j) throws EOFException;

    byte readByte() throws EOFException;
}
