/*
 * Suspension frame for PageEmitter.emit that stores only the label and the last delivered result.
 */
package app.camera.listeners;

import app.documentstorage.PageEmitter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitFourthContinuation extends ContinuationImpl {

    public int i;
    public final PageEmitter this$0;
    public Object result;

    public EmitFourthContinuation(PageEmitter emitter, Continuation continuation) {
        super(continuation);
        this.this$0 = emitter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The label's sign bit flags a resumed call; emit is invoked again with null and this
        // frame.
        this.i |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }

}
