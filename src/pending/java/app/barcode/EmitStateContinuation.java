/*
 * Continuation for FlowRouter.emit: on resume it keeps the incoming value in result, sets the top
 * bit of label, and re-enters emit with a null value and itself. It also carries a FlowCollector
 * slot, state.
 */
package app.barcode;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import app.flow.FlowRouter;

public final class EmitStateContinuation extends ContinuationImpl {
    public final FlowRouter flow;
    public Object result;
    public int label;
    public FlowCollector state;

    public EmitStateContinuation(FlowRouter flowRouter, Continuation continuation) {
        super(continuation);
        this.flow = flowRouter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit leaves the lower bits of label as they were, so label 2 becomes
        // 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
