/*
 * Holds the resume state for FlowRouter.emit. When resumed, it stores the result, marks itself and
 * re-enters emit, passing itself as the continuation.
 */
package app.flow.continuations;

import app.flow.FlowRouter;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WelroNorContinuation extends ContinuationImpl {
    public final FlowRouter emitter;
    public Object result;
    public int label;

    public WelroNorContinuation(FlowRouter onboardingFlowEventEmitter, Continuation continuation) {
        this.emitter = onboardingFlowEventEmitter;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Returns emit's outcome unchanged, whether that is a final value or the suspension
        // marker.
        return this.emitter.emit(null, this);
    }
}
