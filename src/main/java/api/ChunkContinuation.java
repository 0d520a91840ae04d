/*
 * Suspension state for AccountApi.postAccountIds, holding the host, the resume label and the last
 * result, and re-entering postAccountIds with this object each time the coroutine is resumed.
 */
package api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChunkContinuation extends ContinuationImpl {
    public final AccountApi host;
    public int label;
    public Object result;


    public ChunkContinuation(AccountApi host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        this.result = invokeSuspend;
        // The sign bit is set as a resume flag, while the lower bits still hold the saved
        // suspension point.
        this.label |= Integer.MIN_VALUE;
        return this.host.postAccountIds(null, this);
    }
}
