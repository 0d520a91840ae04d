/*
 * Continuation with no context of its own; invokeSuspend rethrows a failed result and otherwise
 * returns the result unchanged.
 */
package app.coroutines2;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

import kotlin.coroutines.Continuation;

public final class d_2 extends RestrictedContinuationImpl {
    public d_2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return obj;
    }
}
