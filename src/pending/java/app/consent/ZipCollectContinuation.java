/*
 * Carries the suspended state of MappingCollector.emit; on resume the result is kept in vertices,
 * the sign bit of count is set and emit is called with null and this object.
 */
package app.consent;

import app.flow.MappingCollector;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ZipCollectContinuation extends ContinuationImpl {
    public int count;
    public final MappingCollector parent;
    public Object vertices;

    public ZipCollectContinuation(MappingCollector collector, Continuation continuation) {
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
