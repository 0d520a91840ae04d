/*
 * Suspended frame for ExperimentValue.resolveStarted, holding a pending ExperimentValue and two
 * ExperimentVariant slots across the suspension. invokeSuspend records the result, sets the sign
 * bit of label and re-enters resolveStarted with this frame.
 */
package app.experiment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveStartedContinuation extends ContinuationImpl {

    public final ExperimentValue owner;
    public ExperimentValue pending;
    public ExperimentVariant first;
    public ExperimentVariant second;
    public Object result;
    public int label;

    public ResolveStartedContinuation(ExperimentValue owner, Continuation resumeWith) {
        super(resumeWith);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveStarted(this);
    }
}
