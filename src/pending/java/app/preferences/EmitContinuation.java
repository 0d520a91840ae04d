/*
 * Suspension state for FlowRouter.emit within app.preferences. It keeps the collector, label and
 * last result, and every resumption records the result and re-enters emit with this object.
 */
package app.preferences;

import app.flow.FlowRouter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public final FlowRouter collector;
    public int label;
    public Object result;

    public EmitContinuation(FlowRouter collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        this.result = invokeSuspend;
        // OR-ing in Integer.MIN_VALUE sets the resume flag and keeps the saved step in the low
        // bits.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
