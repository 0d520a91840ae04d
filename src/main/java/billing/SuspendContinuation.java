/*
 * Holds the resume value and state label for one BillingClientHolder.ensureConnected call, and
 * re-enters that method with itself each time it is resumed.
 */
package billing;

import kotlinx.coroutines.sync.Mutex;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of the suspending {@code BillingClientHolder.ensureConnected} call.
 */
@SuppressWarnings({"unused", "rawtypes", "unchecked"})
public final class SuspendContinuation extends ContinuationImpl {

    public Object spilledValue;
    public Mutex spilledReference;
    public Object result;
    public int label;
    public final BillingClientHolder owner;

    public SuspendContinuation(BillingClientHolder suspendContext, Continuation completion) {
        super(completion);
        this.owner = suspendContext;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit marks this object as an already-started frame before it is passed
        // back into ensureConnected.
        this.label |= Integer.MIN_VALUE;

        return owner.ensureConnected(this);
    }
}
