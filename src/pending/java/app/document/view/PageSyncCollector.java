/*
 * Connects a flow of the pager's page index to PageLoadAction within a given coroutine scope.
 * create keeps the scope as item. invokeSuspend builds the flow from ComposeRuntime.observe over a
 * kind-0 ProgressSupplier, pairs it with a PageLoadAction through CollectFlow and hands it to
 * launchIn on that scope. The body returns Unit right after this rather than waiting for
 * collection.
 */
package app.document.view;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.documents.flow.CollectFlow;
import kotlinx.coroutines.flow.Flow;
import app.documents.flow.FlowKt;

import app.mvi.ActionDispatcher;

import kotlin.ResultKt;

import app.compose.ComposeRuntime;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.pager.PagerState;
import app.pager.PagerStateImpl;

import app.coroutines.scope.CoroutineScope;

public final class PageSyncCollector extends SuspendLambda implements Function2 {
    public Object item;
    /**
     * Typed as PagerState but always a PagerStateImpl, because the constructor accepts only that;
     * create relies on this when it casts back.
     */
    public final PagerState owner;
    public final ActionDispatcher repository;

    public PageSyncCollector(PagerStateImpl owner, ActionDispatcher repository, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.repository = repository;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ActionDispatcher repository = this.repository;
        PageSyncCollector copy = new PageSyncCollector((PagerStateImpl) owner, repository, continuation);
        copy.item = value;
        return copy;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        return ((PageSyncCollector) create((CoroutineScope) first, (Continuation) second)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // item holds the scope that invoke passed to create, which invoke has already cast to
        // CoroutineScope.
        CoroutineScope scope = (CoroutineScope) item;
        Flow flow = FlowKt.asFlow(ComposeRuntime.observe(new ProgressSupplier(owner, 0)));
        PageLoadAction action = new PageLoadAction(repository, null);
        FlowKt.launchIn(new CollectFlow(flow, action, 4), scope);
        return Unit.INSTANCE;
    }
}
