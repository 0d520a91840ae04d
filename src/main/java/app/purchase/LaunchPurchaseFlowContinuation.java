/*
 * Resumption state for PaywallPurchaseUseCase.launchPurchaseFlow: each resume saves the result,
 * sets the sign bit of label, and calls launchPurchaseFlow again with null for both arguments and
 * itself as the continuation.
 */
package app.purchase;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LaunchPurchaseFlowContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PaywallPurchaseUseCase owner;

    public LaunchPurchaseFlowContinuation(PaywallPurchaseUseCase owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        label |= Integer.MIN_VALUE;
        return owner.launchPurchaseFlow(null, null, this);
    }
}
