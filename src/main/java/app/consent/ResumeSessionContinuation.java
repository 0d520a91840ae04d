/*
 * Holds the suspended state of PaywallGate.shouldShowPaywall; when resumed it keeps the result in
 * vertices, sets the sign bit of count and calls shouldShowPaywall again with itself, so the gate
 * continues from the fields saved here.
 */
package app.consent;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ResumeSessionContinuation extends ContinuationImpl {
    public int count;
    public final PaywallGate parent;
    public PaywallGate src;
    public Object vertices;

    public ResumeSessionContinuation(PaywallGate gate, Continuation continuation) {
        super(continuation);
        this.parent = gate;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.vertices = obj;
        this.count |= Integer.MIN_VALUE;
        return this.parent.shouldShowPaywall(this);
    }
}
