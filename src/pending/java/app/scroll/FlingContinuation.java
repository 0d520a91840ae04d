/*
 * Holds the suspended frame of DragTracker.fling. When resumed, invokeSuspend records the result,
 * marks label and calls fling again with this frame.
 */
package app.scroll;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class FlingContinuation extends ContinuationImpl {

    public final DragTracker owner;

    public Object result;

    public int label;

    public FlingContinuation(DragTracker dragTracker,
                             Continuation continuation) {
        super(continuation);
        this.owner = dragTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit makes label negative without losing its low bits, for example 1
        // becomes Integer.MIN_VALUE | 1.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fling(this);
    }
}
