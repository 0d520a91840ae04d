/*
 * Suspension state for AccountApi.registerPushToken: it keeps the host, label and last result, and
 * on resumption calls registerPushToken again with itself as continuation.
 */
package api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChunkWriteContinuation extends ContinuationImpl {
    public final AccountApi host;
    public int label;
    public Object result;


    public ChunkWriteContinuation(AccountApi host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        this.result = invokeSuspend;
        // OR-ing in Integer.MIN_VALUE flags the resumption without disturbing the saved step
        // number in the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.host.registerPushToken(null, this);
    }
}
