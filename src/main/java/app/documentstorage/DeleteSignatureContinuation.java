/*
 * Suspension frame for SignatureRepository.deleteSignature that saves the signature string, the
 * force flag and a repository reference between suspensions; resuming calls deleteSignature with
 * null, false and this frame.
 */
package app.documentstorage;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteSignatureContinuation extends ContinuationImpl {

    public int i;
    public final SignatureRepository this$0;
    public String signature;
    public SignatureRepository signatures;
    public boolean force;
    public Object result;

    public DeleteSignatureContinuation(SignatureRepository repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption. The null and false passed here carry no data; the saved
        // signature and force fields persist across the suspension.
        this.i |= Integer.MIN_VALUE;
        return this.this$0.deleteSignature(null, false, this);
    }

}
