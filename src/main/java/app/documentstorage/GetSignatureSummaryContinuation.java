/*
 * Suspension frame for SignatureRepository.getSignatureSummary that keeps only the label and the
 * last delivered result.
 */
package app.documentstorage;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetSignatureSummaryContinuation extends ContinuationImpl {

    public int i;
    public final SignatureRepository this$0;
    public Object result;

    public GetSignatureSummaryContinuation(SignatureRepository repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flagging the sign bit marks a resumption, and getSignatureSummary is called again with
        // null and this frame.
        this.i |= Integer.MIN_VALUE;
        return this.this$0.getSignatureSummary(null, this);
    }

}
