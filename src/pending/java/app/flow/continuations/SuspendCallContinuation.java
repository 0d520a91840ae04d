/*
 * Holds the resume state for SuspendUtilsKt.invokeAndGet. Resuming records the result, marks this
 * object and calls invokeAndGet again with it.
 */
package app.flow.continuations;

import M2.e_2;

import app.support.SuspendUtilsKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallContinuation extends ContinuationImpl {
    public Object result;
    /**
     * Not assigned in this class; it is a slot kept on this object across a suspension.
     */
    public e_2 target;
    public int label;

    public SuspendCallContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        return SuspendUtilsKt.invokeAndGet(null, null, this);
    }
}
