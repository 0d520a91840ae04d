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
 * Wired like StartMovingCollector, feeding events from scope to a SizeCollector that shares
 * sizeState and minSize.
 */
public final class StartResizingCollector extends SuspendLambda implements Function2 {
    public final x0_2 scope;
    public final MutableState sizeState;
    public final float minSize;
    public Object value;

    public StartResizingCollector(x0_2 scope, MutableState sizeState, float minSize, Continuation completion) {
        super(2, completion);
        this.scope = scope;
        this.sizeState = sizeState;
        this.minSize = minSize;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        StartResizingCollector collector = new StartResizingCollector(
                this.scope, this.sizeState, this.minSize, completion
        );
        collector.value = value;
        return collector;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StartResizingCollector) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(result);
        CoroutineScope runScope = (CoroutineScope) this.value;
        // A null completion is fine here because SizeCollector.invoke always copies itself with
        // the caller's continuation.
        SizeCollector collector = new SizeCollector(this.sizeState, this.minSize, null);
        I_2 flow = new I_2(this.scope, collector, 4);
        F0.z(flow, runScope);
        return Unit.INSTANCE;
    }
}
