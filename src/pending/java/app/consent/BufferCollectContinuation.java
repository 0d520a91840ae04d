/*
 * Holds the suspended state of a MappingCollector.emit call; on resume it stores the result in
 * vertices, sets the sign bit of count and calls emit again with null and itself.
 */
package app.consent;

import app.flow.MappingCollector;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class BufferCollectContinuation extends ContinuationImpl {
    public int count;
    public final MappingCollector parent;
    public Object vertices;

    public BufferCollectContinuation(MappingCollector collector, Continuation continuation) {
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
