/*
 * Suspended frame for ExperimentValue.resolveVariant, keeping a pending ExperimentValue across the
 * suspension. invokeSuspend stores the result, sets the sign bit of label and calls resolveVariant
 * again with this frame.
 */
package app.experiment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveVariantContinuation extends ContinuationImpl {

    public final ExperimentValue owner;
    public ExperimentValue pending;
    public Object result;
    public int label;

    public ResolveVariantContinuation(ExperimentValue owner, Continuation resumeWith) {
        super(resumeWith);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveVariant(this);
    }
}
