/*
 * Suspension frame for SettledSignatureRepository.rotate that keeps a repository reference, a
 * value and two ints between suspensions; resuming calls rotate with null, 0 and this frame.
 */
package app.documentstorage;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RotateContinuation extends ContinuationImpl {

    public int i;
    public final SettledSignatureRepository this$0;
    public SettledSignatureRepository signatures;
    public int j;
    public Object value;
    public Object result;

    public RotateContinuation(SettledSignatureRepository repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Here j, not i, receives the sign bit, so j is the label field and i is plain saved data;
        // the null and 0 passed to rotate carry no data.
        this.j |= Integer.MIN_VALUE;
        return this.this$0.rotate(null, 0, this);
    }

}
