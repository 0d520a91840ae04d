/*
 * Resuming records the delivered value and re-enters IxriDexRepository.getForPages with null and
 * this frame, so the method picks up from the label stored here.
 */
package app.documentstorage;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for IxriDexRepository.getForPages; only the label and result survive a suspension.
 */
public final class GetForPagesSecondContinuation extends ContinuationImpl {

    public int i;
    public final IxriDexRepository this$0;
    public Object result;

    public GetForPagesSecondContinuation(IxriDexRepository repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit set on the label is the Kotlin coroutine marker that this frame is being
        // resumed rather than newly passed in.
        this.i |= Integer.MIN_VALUE;
        return this.this$0.getForPages(null, this);
    }

}
