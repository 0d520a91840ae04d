/*
 * Holds the suspended frame of ScrollHandler.startScroll. On resumption it stores the result,
 * marks label and re-enters startScroll with this frame. The handler and session fields are public
 * slots that are not written here.
 */
package app.scroll;

import yh.q_2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ScrollStartContinuation extends ContinuationImpl {

    public ScrollHandler handler;

    public int label;

    public q_2 session;

    public final ScrollHandler owner;

    public Object result;

    public ScrollStartContinuation(ScrollHandler scrollHandler,
                                   Continuation continuation) {
        super(continuation);
        this.owner = scrollHandler;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit keeps the low bits, so label 1 turns into Integer.MIN_VALUE | 1.
        this.label |= Integer.MIN_VALUE;
        return this.owner.startScroll(this);
    }
}
