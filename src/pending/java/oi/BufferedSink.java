/*
 * Sink that is also a WritableByteChannel; its write methods return a BufferedSink so calls can be
 * chained.
 */
package oi;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    Buffer e();

    @Override // oi.Sink, java.io.Flushable
    void flush();

    BufferedSink write(ByteString byteString);

    BufferedSink write(byte[] bArr);

    BufferedSink write(byte[] bArr, int i, int i2);

    /**
     * Unlike the write methods it returns a long instead of the sink, so it ends a chain.
     */
    long writeAll(Source source);

    BufferedSink F(int i);

    BufferedSink d0(long j);

    BufferedSink y0(long j);

    BufferedSink x(int i);

    BufferedSink y(int i);

    BufferedSink writeUtf8(String str);

    BufferedSink K();

    BufferedSink v();
}
