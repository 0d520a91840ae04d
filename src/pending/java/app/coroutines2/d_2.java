package app.coroutines2;

import app.util2.ResultKt;

import pg.g_2;

import ng.Continuation;

public final class d_2 extends g_2 {
    public d_2(Continuation continuation) {
        super(continuation);
    }

    /**
     * Rethrows a failed result; otherwise returns the resumed value unchanged.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return obj;
    }
}
