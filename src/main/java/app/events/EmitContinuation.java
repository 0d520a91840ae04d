/*
 * Two-argument suspend lambda that takes an Event and passes it to a NavigationController's
 * navigate method. invoke builds a fresh instance that holds the event through create, then runs
 * its body once; the body never suspends and returns Unit.
 */
package app.events;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class EmitContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create on the new instance, not by the constructor, so it stays null on an instance
     * made directly.
     */
    public Object event;
    public final NavigationController handler;

    public EmitContinuation(NavigationController navigationController, Continuation continuation) {
        super(2, continuation);
        this.handler = navigationController;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        EmitContinuation emitContinuation = new EmitContinuation(this.handler, continuation);
        emitContinuation.event = obj;
        return emitContinuation;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to Event, so any other type fails here with a
        // ClassCastException before navigation starts.
        return ((EmitContinuation) create((Event) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown, so navigate is reached only on success.
        ResultKt.throwOnFailure(obj);
        Event event = (Event) this.event;
        this.handler.navigate(event);
        return Unit.INSTANCE;
    }
}
