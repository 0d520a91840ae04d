/*
 * Continuation that records a resumed result, sets the sign bit of label and re-enters
 * ValueCollector.emit with a null value and itself.
 */
package app.geometry;

import app.scanner.viewmodel.ValueCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ValueCollector collector;
    public EmitContinuation(ValueCollector collector, Continuation cont) {
        super(cont);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit changes; the lower bits of label stay as emit left them.
        this.label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }

}
