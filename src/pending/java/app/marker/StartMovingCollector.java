package app.marker;

import Bh.F0;
import Bh.I_2;
import Bh.x0_2;

import androidx.compose.runtime.MutableState;

import S6.m0_2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;

/**
 * Pairs scope with an OffsetUpdater and hands the pair to F0.z in the CoroutineScope received by
 * invoke. It returns Unit without suspending.
 */
public final class StartMovingCollector extends SuspendLambda implements Function2 {
    public final MutableState offsetState;
    public final x0_2 scope;
    public Object value;

    public StartMovingCollector(x0_2 scope, MutableState offsetState, Continuation completion) {
        super(2, completion);
        this.scope = scope;
        this.offsetState = offsetState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        StartMovingCollector collector = new StartMovingCollector(
                this.scope, this.offsetState, completion
        );
        collector.value = value;
        return collector;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StartMovingCollector) create((CoroutineScope) scope,
                (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(result);
        CoroutineScope runScope = (CoroutineScope) this.value;
        // A null completion is fine here because OffsetUpdater.invoke always builds a fresh copy
        // with the caller's continuation.
        OffsetUpdater updater = new OffsetUpdater(this.offsetState, null);
        I_2 flow = new I_2(this.scope, updater, 4);
        F0.z(flow, runScope);
        return Unit.INSTANCE;
    }
}
