/*
 * Suspension frame for StreamDecoder.decode, keeping the charset, type info, media range, initial
 * value and a decoder reference across a suspension. On resume it saves the result, flags
 * resumeState and re-enters decode with this frame.
 */
package app.document.stream;

import media.MediaRange;

import reflect.typeinfo.TypeInfo;

import java.nio.charset.Charset;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DecodeFlowContinuation extends ContinuationImpl {
    public Charset             charset;
    public StreamDecoder       decoder;
    public final StreamDecoder decoder2;
    public TypeInfo            decoderConfig;
    public MediaRange          decodeOptions;
    public Object              initialValue;
    public Object              resumeValue;
    public int                 resumeState;

    public DecodeFlowContinuation(StreamDecoder decoder, Continuation continuation) {
        super(continuation);
        this.decoder2 = decoder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        this.resumeState |= Integer.MIN_VALUE;
        // decoder2 is the final decoder fixed in the constructor; the four nulls carry no input.
        return this.decoder2.decode(null, null, null, null, this);
    }
}
