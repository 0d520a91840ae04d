/*
 * Holds the resume state for MultiModeFlowCollector.emit. When resumed, it stores the result,
 * marks itself and re-enters emit with itself as the continuation.
 */
package app.flow.continuations;

import app.documents.flow.MultiModeFlowCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateEmitContinuation extends ContinuationImpl {
    public final MultiModeFlowCollector emitter;
    public Object result;
    public int label;

    public StateEmitContinuation(MultiModeFlowCollector multiModeFlowCollector, Continuation continuation) {
        this.emitter = multiModeFlowCollector;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Whatever emit returns, whether a value or the suspension marker, is passed back
        // unchanged.
        return this.emitter.emit(null, this);
    }
}
