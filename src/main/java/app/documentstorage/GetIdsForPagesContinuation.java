/*
 * Suspension frame for SettledSignatureRepository.getIdsForPages that stores only the label and
 * the last delivered result.
 */
package app.documentstorage;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetIdsForPagesContinuation extends ContinuationImpl {

    public int i;
    public final SettledSignatureRepository this$0;
    public Object result;

    public GetIdsForPagesContinuation(SettledSignatureRepository repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit flags a resumption, and getIdsForPages is re-entered with null and
        // this frame.
        this.i |= Integer.MIN_VALUE;
        return this.this$0.getIdsForPages(null, this);
    }

}
