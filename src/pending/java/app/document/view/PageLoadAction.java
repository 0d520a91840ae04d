/*
 * Turns a page index into a PageLoadEvent and dispatches it through the repository. invoke unboxes
 * its first argument as a Number, create stores it as pageIndex on a fresh copy, and invokeSuspend
 * sends the event without suspending. PageSyncCollector passes an instance, together with its
 * page-index flow, to CollectFlow.
 */
package app.document.view;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.mvi.ActionDispatcher;

import app.util2.EventDispatch;
import kotlin.ResultKt;

import document.PageLoadEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PageLoadAction extends SuspendLambda implements Function2 {
    /**
     * Set only by create; an instance built by the constructor keeps 0 until it is copied.
     */
    public int pageIndex;
    public final ActionDispatcher repository;

    public PageLoadAction(ActionDispatcher repository, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        PageLoadAction copy = new PageLoadAction(repository, continuation);
        copy.pageIndex = ((Number) value).intValue();
        return copy;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // A first argument that is not a Number throws ClassCastException here, and a Long or
        // Double is truncated by intValue.
        int pageIndex = ((Number) first).intValue();
        Continuation continuation = (Continuation) second;
        return ((PageLoadAction) create(Integer.valueOf(pageIndex), continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        int pageIndex = this.pageIndex;
        PageLoadEvent event = new PageLoadEvent(pageIndex);
        EventDispatch.dispatch(repository, event);
        return Unit.INSTANCE;
    }
}
