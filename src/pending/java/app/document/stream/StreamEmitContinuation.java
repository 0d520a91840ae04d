/*
 * Suspension frame for TextDecodingFlow.emit that keeps a FlowCollector across a suspension.
 * invokeSuspend stores the result, flags the frame as resuming and calls emit again with this
 * frame.
 */
package app.document.stream;

import kotlinx.coroutines.flow.FlowCollector;

import decoding.TextDecodingFlow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StreamEmitContinuation extends ContinuationImpl {
    public final TextDecodingFlow decodingFlow;
    public FlowCollector           emitterKey;
    public Object                  resumeValue;
    public int                     resumeState;

    public StreamEmitContinuation(TextDecodingFlow textDecodingFlow, Continuation continuation) {
        super(continuation);
        this.decodingFlow = textDecodingFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        this.resumeState |= Integer.MIN_VALUE;
        // The null argument carries no input on resume.
        return this.decodingFlow.emit(null, this);
    }
}
