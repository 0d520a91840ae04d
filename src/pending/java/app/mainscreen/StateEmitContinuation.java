/*
 * Suspended frame for MainScreenStateCollector.emit. invokeSuspend stores the resumed result, sets
 * the sign bit of label and calls emit again with a null value and this frame.
 */
package app.mainscreen;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateEmitContinuation extends ContinuationImpl {

    public final MainScreenStateCollector owner;
    public Object result;
    public int label;

    public StateEmitContinuation(MainScreenStateCollector owner, Continuation resumeWith) {
        super(resumeWith);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit changes; for example, label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
