/*
 * Saves the state of a suspended EventFlowCollector.emit call, its resume result and label, and on
 * resumption calls emit again with itself so the collector can continue from that state.
 */
package app.documents.entry;

import app.flow.events.EventFlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuationQ extends ContinuationImpl {
    /**
     * Value the coroutine was resumed with.
     */
    public Object result;
    public int label;
    public final EventFlowCollector collector;

    public EmitContinuationQ(EventFlowCollector collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the call as a resumption of the suspended emit.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
