/*
 * Suspend lambda of one argument that reads the store's source through OnboardUtilsKt.read and
 * returns the value field of the result, without suspending.
 */
package app.consent;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import onboard.OnboardUtilsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;

public final class ReadOnboardingLambda extends SuspendLambda implements Function1 {
    public final OnboardingStore store;

    public ReadOnboardingLambda(OnboardingStore onboardingStore, Continuation continuation) {
        super(1, continuation);
        this.store = onboardingStore;
    }

    /**
     * A fresh instance per call keeps each read on its own object with the same store.
     */
    @Override
    public final Continuation create(Continuation continuation) {
        return new ReadOnboardingLambda(this.store, continuation);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return ((ReadOnboardingLambda) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before any read happens.
        ResultKt.throwOnFailure(obj);
        return OnboardUtilsKt.read(this.store.source).value;
    }
}
