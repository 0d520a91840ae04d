/*
 * Holds the resume state for ViewerSubsInfoAdapter.canOpenTextRecognizer. When resumed, it records
 * the result, marks itself and calls that method again with itself as the continuation.
 */
package app.flow.textrecognizer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TextRecognizerCheckContinuation extends ContinuationImpl {
    public final ViewerSubsInfoAdapter owner;
    /**
     * Not assigned in this class; it is a slot kept on this object across a suspension.
     */
    public ViewerSubsInfoAdapter scanner;
    public Object result;
    public int label;

    public TextRecognizerCheckContinuation(ViewerSubsInfoAdapter viewerSubsInfoAdapter, Continuation continuation) {
        super(continuation);
        this.owner = viewerSubsInfoAdapter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Returns whatever the re-entered call returns, which is either its final value or the
        // suspension marker.
        return this.owner.canOpenTextRecognizer(this);
    }
}
