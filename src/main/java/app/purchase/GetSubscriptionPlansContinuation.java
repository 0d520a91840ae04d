/*
 * Carries PaywallViewModel.getSubscriptionPlans across suspensions. On resume it records the
 * result, sets the sign bit of label to mark re-entry, and calls getSubscriptionPlans again with
 * itself as the continuation.
 */
package app.purchase;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetSubscriptionPlansContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Object first;
    public Object second;
    public final PaywallViewModel owner;

    public GetSubscriptionPlansContinuation(PaywallViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getSubscriptionPlans(this);
    }
}
