/*
 * Resumption state for BillingExecutor.execute: resuming records the result, sets the sign bit of
 * label, and calls execute on the owner again with this object as its continuation.
 */
package app.billing2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExecuteContinuation extends ContinuationImpl {
    public BillingExecutor savedExecutor;
    public Object result;
    public int label;
    public final BillingExecutor owner;

    public ExecuteContinuation(BillingExecutor executor, Continuation continuation) {
        super(continuation);
        this.owner = executor;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}
