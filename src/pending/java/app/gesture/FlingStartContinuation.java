/*
 * Holds the suspended frame of d0_2.a. When resumed, invokeSuspend stores the incoming result,
 * marks label and calls a again with this frame, so the state kept here carries the call across
 * suspension.
 */
package app.gesture;

import l0.d0_2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class FlingStartContinuation extends ContinuationImpl {

    public d0_2 session;

    public Object result;

    public int label;

    public final d0_2 owner;

    public FlingStartContinuation(d0_2 gestureSession,
                                  Continuation continuation) {
        super(continuation);
        this.owner = gestureSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit keeps the low bits and makes label negative, for example 1
        // becomes Integer.MIN_VALUE | 1.
        this.label |= Integer.MIN_VALUE;
        return this.owner.a(this);
    }
}
