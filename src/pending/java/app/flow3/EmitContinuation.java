/*
 * Resumes an EventCollector's emit. invokeSuspend stores the incoming result, sets the top bit of
 * stateFlags and calls emit(null, this) again with itself as the continuation.
 */
package app.flow3;

import app.flow.events.EventCollector;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int stateFlags;
    public final EventCollector emitter;

    public EmitContinuation(EventCollector emitter, Continuation continuation) {
        super(continuation);
        this.emitter = emitter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateFlags |= 0x80000000;
        return emitter.emit(null, this);
    }
}
