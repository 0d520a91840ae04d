package app.documentstorage;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for PageEmitter.emit that keeps only the label and the last delivered result.
 */
public final class EmitThirdContinuation extends ContinuationImpl {

    public int i;
    public final PageEmitter this$0;
    public Object result;

    public EmitThirdContinuation(PageEmitter emitter, Continuation continuation) {
        super(continuation);
        this.this$0 = emitter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the label's sign bit flags a resumed call; emit is re-entered with null and this
        // frame.
        this.i |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }

}
