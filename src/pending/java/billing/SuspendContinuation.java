package billing;

import Ih.d_2;
import ng.a_2;
import pg.c_2;

/**
 * Continuation state of the suspending {@code BillingClientHolder.ensureConnected} call.
 */
@SuppressWarnings({"unused", "rawtypes", "unchecked"})
public final class SuspendContinuation extends c_2 {

    public Object spilledValue;
    public d_2 spilledReference;
    public Object result;
    public int label;
    public final BillingClientHolder owner;

    public SuspendContinuation(BillingClientHolder suspendContext, a_2 completion) {
        super(completion);
        this.owner = suspendContext;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the sign bit but keeps the lower bits of label, which still hold the state to
        // resume at.
        this.label |= Integer.MIN_VALUE;

        return owner.ensureConnected(this);
    }
}
