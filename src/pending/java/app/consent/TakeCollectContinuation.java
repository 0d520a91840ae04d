/*
 * Keeps the suspended state of MappingCollector.emit; resuming stores the result in vertices, sets
 * the sign bit of count and re-enters emit with null and itself.
 */
package app.consent;

import app.flow.MappingCollector;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class TakeCollectContinuation extends ContinuationImpl {
    public int count;
    public final MappingCollector parent;
    public Object vertices;

    public TakeCollectContinuation(MappingCollector collector, Continuation continuation) {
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
