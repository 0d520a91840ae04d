/*
 * Holds the resume value and state label for one BillingFlowMapper.emit call, and calls emit again
 * with itself as the frame when resumed.
 */
package welronor;

import app.billing3.BillingFlowMapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of the suspending {@code BillingFlowMapper.emit} call.
 */
@SuppressWarnings({"unused", "rawtypes", "unchecked"})
public final class EmitContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final BillingFlowMapper emitter;

    public EmitContinuation(BillingFlowMapper $this, Continuation completion) {
        super(completion);
        this.emitter = $this;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;

        // emit is re-entered with a null value; the value delivered on resume is in this frame's
        // result field instead.
        return emitter.emit(null, this);
    }
}
