/*
 * Holds the suspended frame of d0_2.d. When resumed, invokeSuspend records the result, marks label
 * and re-enters d with this frame. The owner field fixes which object is resumed.
 */
package app.gesture;

import l0.d0_2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class FlingStopContinuation extends ContinuationImpl {

    public d0_2 session;

    public Object result;

    public int label;

    public final d0_2 owner;

    public FlingStopContinuation(d0_2 gestureSession,
                                 Continuation continuation) {
        super(continuation);
        this.owner = gestureSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit keeps the low bits intact, so label 2 becomes Integer.MIN_VALUE |
        // 2.
        this.label |= Integer.MIN_VALUE;
        return this.owner.d(this);
    }
}
