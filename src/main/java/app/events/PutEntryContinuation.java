/*
 * Suspend lambda that wraps the value it receives in a NavigationResult and stores it under a
 * fixed key in the map it was given. Its body finishes without suspending.
 */
package app.events;

import kotlin.ResultKt;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

public final class PutEntryContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    /**
     * Each instance made by create keeps this same map reference, so the put is visible to any
     * other holder of the map.
     */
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
        // The lambda's first argument becomes the stored value; the constructor on its own leaves
        // it null.
        putEntryContinuation.value = obj;
        return putEntryContinuation;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((PutEntryContinuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Map.put replaces any earlier result under the same key, so only the latest value is
        // kept.
        this.entries.put(this.key, new NavigationResult(this.value));
        return Unit.INSTANCE;
    }
}
