/*
 * Holds the resume state for SuspendUtilsKt.invokeOrDefault. Resuming records the result, marks
 * this object and calls invokeOrDefault again with it as the continuation.
 */
package app.flow.continuations;

import M2.e_2;

import app.support.SuspendUtilsKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallPairContinuation extends ContinuationImpl {
    public Object result;
    public e_2 target;
    /**
     * A second slot next to target; like target, it is never written in this class.
     */
    public Object extra;
    public int label;

    public SuspendCallPairContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        return SuspendUtilsKt.invokeOrDefault(null, null, null, this);
    }
}
