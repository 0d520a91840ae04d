/*
 * Holds the resume state for SettingsEventMapper.emit. When resumed, it stores the result, marks
 * itself and re-enters emit with itself as the continuation.
 */
package app.flow.events;

import app.cyravio.SettingsEventMapper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EventEmitContinuation extends ContinuationImpl {
    public final SettingsEventMapper emitter;
    public Object result;
    public int label;

    public EventEmitContinuation(SettingsEventMapper settingsEventMapper, Continuation continuation) {
        this.emitter = settingsEventMapper;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Returns whatever emit returns, whether a completed value or the suspension marker,
        // without change.
        return this.emitter.emit(null, this);
    }
}
