/*
 * Holds the suspended frame of ScrollHandler.stopScroll. When resumed, it records the result,
 * marks label and re-enters stopScroll with a null first argument and this frame. The handler and
 * session fields are not written in this class.
 */
package app.scroll;

import yh.q_2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ScrollStopContinuation extends ContinuationImpl {

    public final ScrollHandler owner;
    public int label;
    public ScrollHandler handler;
    public q_2 session;
    public Object result;

    public ScrollStopContinuation(ScrollHandler scrollHandler,
                                  Continuation continuation) {
        super(continuation);
        this.owner = scrollHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The low bits survive the OR, so label 3 becomes Integer.MIN_VALUE | 3.
        this.label |= Integer.MIN_VALUE;
        return this.owner.stopScroll(null, this);
    }
}
