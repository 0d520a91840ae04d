/*
 * Suspension frame for IxriDexRepository.rotate that keeps a repository reference, a value and the
 * int i between suspensions; resuming calls rotate again with null, 0 and this frame.
 */
package app.documentstorage;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for IxriDexRepository.rotate; j, not i, is the label.
 */
public final class RotateSecondContinuation extends ContinuationImpl {

    public int i;
    public final IxriDexRepository this$0;
    public IxriDexRepository texts;
    public int j;
    public Object value;
    public Object result;

    public RotateSecondContinuation(IxriDexRepository repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of j marks the call as a resumption; the null and 0 arguments carry
        // nothing, since the values needed afterwards live in the fields.
        this.j |= Integer.MIN_VALUE;
        return this.this$0.rotate(null, 0, this);
    }

}
