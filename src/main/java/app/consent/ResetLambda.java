/*
 * Suspend lambda of two arguments that, when run, calls createNotificationChannel on the held
 * ConsentManager and returns Unit without ever suspending; its first argument must be a
 * FlowCollector but is otherwise unused.
 */
package app.consent;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;

public final class ResetLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConsentManager controller;

    public ResetLambda(ConsentManager manager, Continuation continuation) {
        super(2, continuation);
        this.controller = manager;
    }

    /**
     * Each invocation gets a fresh instance carrying the same manager, so separate runs share no
     * lambda state.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetLambda(this.controller, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetLambda) create((FlowCollector) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, so the channel is never created after a failure.
        ResultKt.throwOnFailure(obj);
        this.controller.createNotificationChannel();
        return Unit.INSTANCE;
    }
}
