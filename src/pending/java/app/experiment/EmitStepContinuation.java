/*
 * Suspended frame for FlowRouter.emit that also keeps a pending Bh.k field across the suspension.
 * invokeSuspend stores the resumed result, sets the sign bit of label and calls emit again with
 * this frame.
 */
package app.experiment;

import app.flow.FlowRouter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitStepContinuation extends ContinuationImpl {

    public final FlowRouter owner;
    public Bh.k pending;
    public Object result;
    public int label;

    public EmitStepContinuation(FlowRouter owner, Continuation resumeWith) {
        super(resumeWith);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
