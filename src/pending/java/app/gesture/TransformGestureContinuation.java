package app.gesture;

import r1.B_2;

import pg.c_2;

import ng.a_2;

public final class TransformGestureContinuation extends c_2 {

    public B_2 session;

    public int label;
    public Object result;

    public TransformGestureContinuation(a_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, and the lower bits of label are left as they were.
        this.label |= Integer.MIN_VALUE;
        return BarcodeListEvent.detectTransform(null, this);
    }
}
