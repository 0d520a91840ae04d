/*
 * Coroutine body that refreshes the captured PreferenceReader once and completes with Unit,
 * without any suspension point.
 */
package app.ui.search;

import app.util2.Results;

import continuations.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import prefs.PreferenceReader;

import scope.CoroutineScope;

public final class LaunchedActionContent extends SuspendLambda implements Function2 {
    public final PreferenceReader preferenceReader;

    public LaunchedActionContent(PreferenceReader preferenceReader, Continuation continuation) {
        super(2, continuation);
        this.preferenceReader = preferenceReader;
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        // Each launch gets a new instance carrying the same reader, so every run has its own
        // continuation state.
        return new LaunchedActionContent(preferenceReader, continuation);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // invoke builds that instance from the scope and continuation, then runs its body at once
        // with Unit as the resumed value.
        return ((LaunchedActionContent) create((CoroutineScope) o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the value resumed with is a failure result, this rethrows before any refresh happens.
        Results.throwOnFailure(o);
        preferenceReader.refresh();
        return Unit.INSTANCE;
    }
}
