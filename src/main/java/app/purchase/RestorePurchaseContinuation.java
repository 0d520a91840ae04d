/*
 * Resumption state for PaywallViewModel.restorePurchase: invokeSuspend stores the value it resumes
 * with, sets the sign bit of label, and calls restorePurchase again, passing itself.
 */
package app.purchase;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RestorePurchaseContinuation extends ContinuationImpl {
    public Object object;
    public int label;
    public final PaywallViewModel owner;

    public RestorePurchaseContinuation(PaywallViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.object = object;
        label |= Integer.MIN_VALUE;
        return owner.restorePurchase(this);
    }
}
