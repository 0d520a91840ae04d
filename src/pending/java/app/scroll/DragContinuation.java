/*
 * Holds the suspended frame of DragTracker.drag. On resumption it stores the result, marks label
 * and re-enters drag with a null first argument and this frame. The session field is not written
 * in this class.
 */
package app.scroll;

import yd.d_2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class DragContinuation extends ContinuationImpl {

    public int label;
    public d_2 session;
    public final DragTracker owner;
    public Object result;

    public DragContinuation(DragTracker dragTracker,
                            Continuation continuation) {
        super(continuation);
        this.owner = dragTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is OR-ed in with the low bits kept, so label 2 becomes Integer.MIN_VALUE |
        // 2.
        this.label |= Integer.MIN_VALUE;
        return this.owner.drag(null, this);
    }
}
