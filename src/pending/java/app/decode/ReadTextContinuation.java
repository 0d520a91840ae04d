package app.decode;

import io.ktor.utils.io.v_2;

import java.nio.charset.Charset;

import kotlin.coroutines.Continuation;
import app.coroutines.internal.ContinuationImpl;
import serialization.internal.ByteWriter;

public final class ReadTextContinuation extends ContinuationImpl {
    /**
     * These fields keep decodeInto's working state between suspensions.
     */
    public Charset charset;
    public v_2 channel;
    public ByteWriter state;
    public int label;
    public Object returnValue;
    public Object text;
    public Object value;
    public DecodeContext context;
    public final FormatDecoder this$0;

    public ReadTextContinuation(FormatDecoder formatDecoder, Continuation continuation) {
        super(continuation);
        this.this$0 = formatDecoder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Holds the value or failure the suspended call resumed with.
        this.returnValue = obj;
        this.label |= Integer.MIN_VALUE;
        // Instance call on the decoder. The null arguments are ignored on resume
        // because the state comes from this object.
        return this.this$0.decodeInto(null, null, null, null, this);
    }
}
