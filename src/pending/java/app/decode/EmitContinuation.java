/*
 * Carries the suspended state of a FlowCollector emit call. Resuming stores the result, then calls
 * emit again with a null value and this object.
 */
package app.decode;

import kotlin.coroutines.Continuation;
import app.coroutines.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public FlowCollector parentFlow;
    public final FlowCollector this$0;
    public Object value;

    public EmitContinuation(FlowCollector flowCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = flowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label while keeping its lower bits.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
