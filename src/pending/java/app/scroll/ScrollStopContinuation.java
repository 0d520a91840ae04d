package app.scroll;

import yh.q_2;

import pg.c_2;

import ng.a_2;

public final class ScrollStopContinuation extends c_2 {

    public final ScrollHandler owner;
    public int label;
    public ScrollHandler handler;
    public q_2 session;
    public Object result;

    public ScrollStopContinuation(ScrollHandler scrollHandler,
                                  a_2 continuation) {
        super(continuation);
        this.owner = scrollHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label flags a resumption and the low bits are kept. stopScroll then runs
        // again with this same frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.stopScroll(null, this);
    }
}
