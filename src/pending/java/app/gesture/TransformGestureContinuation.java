/*
 * Holds the suspended frame of BarcodeListEvent.detectTransform. On resumption it stores the
 * result, marks label and re-enters detectTransform with a null first argument and this frame.
 */
package app.gesture;

import r1.B_2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class TransformGestureContinuation extends ContinuationImpl {

    public B_2 session;

    public int label;
    public Object result;

    public TransformGestureContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is OR-ed in with the low bits kept, so label 1 becomes Integer.MIN_VALUE |
        // 1.
        this.label |= Integer.MIN_VALUE;
        return BarcodeListEvent.detectTransform(null, this);
    }
}
