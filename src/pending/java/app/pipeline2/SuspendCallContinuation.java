/*
 * Continuation for a suspended HttpClientCall.execute. It keeps the call it belongs to, records
 * the resume result, flags label with its sign bit and re-enters execute on that same call.
 */
package app.pipeline2;

import reflect.typeinfo.TypeInfo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SuspendCallContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final HttpClientCall owner;
    /**
     * sink and state start null and are not set anywhere in this class.
     */
    public HttpClientCall sink;
    public TypeInfo state;

    public SuspendCallContinuation(HttpClientCall httpClientCall, Continuation continuation) {
        super(continuation);
        this.owner = httpClientCall;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
