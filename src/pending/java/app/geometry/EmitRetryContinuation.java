/*
 * Stores the result it is resumed with and calls ValueCollector.emit again with a null value and
 * itself as the continuation, matching EmitContinuation step for step.
 */
package app.geometry;

import app.scanner.viewmodel.ValueCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitRetryContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ValueCollector collector;

    public EmitRetryContinuation(ValueCollector collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit, keeping the low bits of label that
        // emit left there.
        this.label |= Integer.MIN_VALUE;
        return collector.emit(null, (Continuation) this);
    }

}
