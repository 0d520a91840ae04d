/*
 * Resuming stores the delivered value in result and calls IxriDexRepository.deleteForPages again,
 * with null for its first argument and this frame as the continuation.
 */
package app.documentstorage;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds IxriDexRepository.deleteForPages state, including the iterator, across suspensions.
 */
public final class DeleteForPagesSecondContinuation extends ContinuationImpl {

    public int i;
    public final IxriDexRepository this$0;
    public IxriDexRepository texts;
    public Iterator it;
    public Object result;

    public DeleteForPagesSecondContinuation(IxriDexRepository repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on the label is the Kotlin marker for a resumed call, which separates this
        // frame from a continuation handed in by a fresh caller.
        this.i |= Integer.MIN_VALUE;
        return this.this$0.deleteForPages(null, this);
    }

}
