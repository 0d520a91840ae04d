/*
 * Continuation used when an EventCollector's emit suspends. On resumption it stores the result,
 * sets the sign bit of label, and calls emit again with a null value and this same object. The
 * marked label lets emit tell that it is resuming earlier work rather than starting a fresh call.
 */
package app.marker;

import crop.feature.EventCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationWrapper extends ContinuationImpl {
    public final EventCollector owner;
    public Object result;
    public int label;

    public ContinuationWrapper(EventCollector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
