/*
 * Suspension frame for FlowRouter.emit that keeps only the label and the last delivered result.
 */
package app.camera.listeners;

import app.flow.FlowRouter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitFifthContinuation extends ContinuationImpl {

    public int i;
    public final FlowRouter this$0;
    public Object result;

    public EmitFifthContinuation(FlowRouter router, Continuation continuation) {
        super(continuation);
        this.this$0 = router;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, and emit is re-entered with null and this
        // frame.
        this.i |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }

}
