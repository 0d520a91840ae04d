/*
 * Holds the resume state for EventEmitter.emit. When resumed, it keeps the result, marks itself
 * and calls emit again with itself as the continuation.
 */
package app.flow.events;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EventChainContinuation extends ContinuationImpl {
    public final EventEmitter emitter;
    public Object result;
    public int label;

    public EventChainContinuation(EventEmitter fileEventEmitter, Continuation continuation) {
        super(continuation);
        this.emitter = fileEventEmitter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Returns emit's result unchanged, which may be the suspension marker.
        return this.emitter.emit(null, this);
    }
}
