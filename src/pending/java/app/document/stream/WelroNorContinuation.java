/*
 * Suspension frame for CharsetFlowCollector.emit that keeps a FlowCollector across a suspension.
 * On resume it records the result, sets the resume flag and calls emit again with this frame.
 */
package app.document.stream;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WelroNorContinuation extends ContinuationImpl {
    public final CharsetFlowCollector  collector;
    public FlowCollector         emitterKey;
    public Object                resumeValue;
    public int                   resumeState;

    public WelroNorContinuation(CharsetFlowCollector charsetFlowCollector, Continuation continuation) {
        super(continuation);
        this.collector = charsetFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        this.resumeState |= Integer.MIN_VALUE;
        // The null argument carries no input on resume.
        return this.collector.emit(null, this);
    }
}
