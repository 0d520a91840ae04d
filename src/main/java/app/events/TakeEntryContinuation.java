/*
 * Suspend lambda that looks up a NavigationResult under a fixed key, hands it to a callback and
 * then removes it, so a stored result is consumed once per successful delivery. It reads maps of
 * the shape PutEntryContinuation fills.
 */
package app.events;

import kotlin.ResultKt;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

public final class TakeEntryContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Map entries;
    public final Function1 callback;
    public final String key;

    public TakeEntryContinuation(Map map, String str, Function1 function1, Continuation continuation) {
        super(2, continuation);
        this.entries = map;
        this.key = str;
        this.callback = function1;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.key;
        Function1 function1 = this.callback;
        // The incoming argument, which invoke casts to CoroutineScope, is not kept; only the map,
        // key and callback carry over.
        return new TakeEntryContinuation(this.entries, str, function1, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((TakeEntryContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Map map = this.entries;
        String str = this.key;
        NavigationResult navigationResult = (NavigationResult) map.get(str);
        // A missing key, or a key mapped to null, leaves the map untouched and skips the callback.
        if (navigationResult != null) {
            this.callback.invoke(navigationResult);
            // Removal comes after the callback, so if the callback throws, the entry stays and can
            // be delivered again.
            map.remove(str);
        }
        return Unit.INSTANCE;
    }
}
