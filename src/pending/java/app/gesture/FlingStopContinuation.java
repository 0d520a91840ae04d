package app.gesture;

import l0.d0_2;

import pg.c_2;

import ng.a_2;

public final class FlingStopContinuation extends c_2 {

    public d0_2 session;

    public Object result;

    public int label;

    public final d0_2 owner;

    public FlingStopContinuation(d0_2 gestureSession,
                                 a_2 continuation) {
        super(continuation);
        this.owner = gestureSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label flags a resumption and the low bits are kept. d then runs again
        // with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.d(this);
    }
}
