package app.scroll;

import yd.d_2;

import pg.c_2;

import ng.a_2;

public final class DragContinuation extends c_2 {

    public int label;
    public d_2 session;
    public final DragTracker owner;
    public Object result;

    public DragContinuation(DragTracker dragTracker,
                            a_2 continuation) {
        super(continuation);
        this.owner = dragTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumption, and the lower bits of label are left
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.drag(null, this);
    }
}
