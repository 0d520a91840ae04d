/*
 * Continuation tied to a given coroutine context; invokeSuspend rethrows a failed result and
 * otherwise returns it unchanged.
 */
package app.coroutines2;

import kotlin.ResultKt;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class e_2 extends ContinuationImpl {
    /**
     * The parameters arrive context first, but the superclass takes the continuation first, so
     * their order is swapped here.
     */
    public e_2(CoroutineContext coroutineContext, Continuation continuation) {
        super(continuation, coroutineContext);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return obj;
    }
}
