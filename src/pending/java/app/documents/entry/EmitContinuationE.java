/*
 * Saves the state of a suspended ForwardingCollector.emit: the resume result, the label, two
 * FlowCollector references and a boolean. On resumption it calls the owner's emit again with
 * itself.
 */
package app.documents.entry;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class EmitContinuationE extends ContinuationImpl {

    public Object result;

    public int label;

    /**
     * Kept across the suspension together with secondValue and flag.
     */
    public FlowCollector firstValue;

    public FlowCollector secondValue;

    public boolean flag;

    public final ForwardingCollector owner;

    public EmitContinuationE(ForwardingCollector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the call as a resumption of the suspended emit.
        this.label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
