package app.documentstorage;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for PageEmitter.emit that holds just the label and the last delivered result.
 */
public final class EmitSecondContinuation extends ContinuationImpl {

    public int i;
    public final PageEmitter this$0;
    public Object result;

    public EmitSecondContinuation(PageEmitter emitter, Continuation continuation) {
        super(continuation);
        this.this$0 = emitter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, and emit is called again with null and this frame.
        this.i |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }

}
