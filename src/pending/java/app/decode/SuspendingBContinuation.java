/*
 * Carries the suspended state of a FormatDecoder decode call. Resuming records the result, then
 * calls decode again with null arguments and this object.
 */
package app.decode;

import kotlin.coroutines.Continuation;
import app.coroutines.internal.ContinuationImpl;

public final class SuspendingBContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FormatDecoder this$0;

    public SuspendingBContinuation(FormatDecoder formatDecoder, Continuation continuation) {
        super(continuation);
        this.this$0 = formatDecoder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and leaves its low bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.decode(null, null, null, this);
    }
}
