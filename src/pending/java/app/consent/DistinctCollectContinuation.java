/*
 * Holds the suspended state of PayloadFlowCollector.emit, with token keeping a FlowCollector; on
 * resume it stores the result in vertices, sets the sign bit of count and re-enters emit with null
 * and itself.
 */
package app.consent;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class DistinctCollectContinuation extends ContinuationImpl {
    public int count;
    public final PayloadFlowCollector parent;
    public FlowCollector token;
    public Object vertices;

    public DistinctCollectContinuation(PayloadFlowCollector collector, Continuation continuation) {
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
