/*
 * A continuation frame that, when resumed, stores the result, sets the top bit of label, and
 * re-enters the step function with itself.
 */
package app.coroutine;

import app.util2.StateMachineStep;

import app.continuation.Resumable;

import app.suspending.ContinuationFrame;

public final class SuspendResultContinuation extends ContinuationFrame {

    public Object result;
    public int label;

    public SuspendResultContinuation(Resumable continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR keeps the lower bits, so a label of 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return StateMachineStep.resume(null, this);
    }
}
