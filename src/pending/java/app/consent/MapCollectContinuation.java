/*
 * Carries the suspended state of PayloadFlowCollector.emit, keeping a FlowCollector in token;
 * resuming stores the result in vertices, sets the sign bit of count and calls emit again with
 * null and itself.
 */
package app.consent;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class MapCollectContinuation extends ContinuationImpl {
    public int count;
    public final PayloadFlowCollector parent;
    public FlowCollector token;
    public Object vertices;

    public MapCollectContinuation(PayloadFlowCollector collector, Continuation continuation) {
        super(continuation);
        this.parent = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.vertices = obj;
        this.count |= Integer.MIN_VALUE;
        return this.parent.emit(null, this);
    }
}
