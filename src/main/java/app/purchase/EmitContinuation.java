/*
 * Resumes a suspended emit call of a FlowCollector: it stores the resumed result, sets the sign
 * bit of label and calls owner.emit again with a null value and itself.
 */
package app.purchase;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Object object;
    public int label;
    public final FlowCollector owner;

    public EmitContinuation(FlowCollector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.object = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
