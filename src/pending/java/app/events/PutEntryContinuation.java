package app.events;

import app.util2.ResultKt;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.coroutines2.CoroutineSingletons;

import pg.SuspendLambda;

import ng.Continuation;

/**
 * Stores the received value under the key, wrapped so that even a null value counts as a result.
 */
public final class PutEntryContinuation extends SuspendLambda implements Function2 {
    public Object value;
    public final Map entries;
    public final String key;

    public PutEntryContinuation(String str, Map map, Continuation continuation) {
        super(2, continuation);
        this.entries = map;
        this.key = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Map map = this.entries;
        PutEntryContinuation putEntryContinuation = new PutEntryContinuation(this.key, map, continuation);
        // The value arrives through create, so each invocation stores its own value.
        putEntryContinuation.value = obj;
        return putEntryContinuation;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((PutEntryContinuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Overwrites any earlier result for the same key; only the latest one is kept.
        this.entries.put(this.key, new NavigationResult(this.value));
        return Unit.a;
    }
}
