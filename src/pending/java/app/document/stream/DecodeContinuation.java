/*
 * Suspension frame for StreamDecoder.decodeChunk, keeping a charset, a source stream and a decoder
 * reference across a suspension. invokeSuspend stores the result in resumeValue2, flags the frame
 * and calls decodeChunk again.
 */
package app.document.stream;

import io.ktor.utils.io.s_2;

import java.nio.charset.Charset;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DecodeContinuation extends ContinuationImpl {
    public Charset                     charset;
    public final StreamDecoder         decoder;
    public Object                      resumeValue;
    public s_2                         sourceStream;
    public StreamDecoder               sourceHolder;
    public Object                      resumeValue2;
    public int                         resumeState;

    public DecodeContinuation(StreamDecoder decoder, Continuation continuation) {
        super(continuation);
        this.decoder = decoder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue2 = obj;
        this.resumeState |= Integer.MIN_VALUE;
        // The three null arguments carry no input on resume.
        return this.decoder.decodeChunk(null, null, null, this);
    }
}
