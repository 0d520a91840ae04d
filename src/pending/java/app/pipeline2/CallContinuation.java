/*
 * Continuation holding the state of a suspended ResponseHandler.handle call. On invokeSuspend it
 * stores the result, sets the sign bit of label, and calls handle again with null and itself.
 */
package app.pipeline2;

import app.util2.ResponseHandler;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class CallContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public HttpClientCall sink;

    public CallContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ResponseHandler.handle(null, this);
    }
}
