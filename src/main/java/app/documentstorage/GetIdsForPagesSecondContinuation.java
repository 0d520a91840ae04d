/*
 * Resuming saves the delivered value in result and calls IxriDexRepository.getIdsForPages again,
 * with null for its argument and this frame as the continuation.
 */
package app.documentstorage;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for IxriDexRepository.getIdsForPages; it stores the label and the last result.
 */
public final class GetIdsForPagesSecondContinuation extends ContinuationImpl {

    public int i;
    public final IxriDexRepository this$0;
    public Object result;

    public GetIdsForPagesSecondContinuation(IxriDexRepository repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The label's sign bit is the Kotlin marker for a resumed call; no other state is kept, so
        // nothing besides label and result crosses a suspension.
        this.i |= Integer.MIN_VALUE;
        return this.this$0.getIdsForPages(null, this);
    }

}
