package app.marker;

import Bh.F0;
import Bh.I_2;
import Bh.x0_2;

import androidx.compose.runtime.MutableState;
import M0.c0_2;
import M0.f1_2;

import S6.m0_2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;

/**
 * Wired like the other Start collectors, feeding events from scope to a RotationCollector that
 * shares the rotation, angle and radius states.
 */
public final class StartRotatingCollector extends SuspendLambda implements Function2 {
    public final f1_2 angleState;
    public final x0_2 scope;
    public final f1_2 radiusState;
    public final MutableState rotationState;
    public Object value;

    /**
     * rotationState must be a c0_2, because create and invokeSuspend cast it back when building
     * copies.
     */
    public StartRotatingCollector(x0_2 scope, c0_2 rotationState, f1_2 angleState, f1_2 radiusState, Continuation completion) {
        super(2, completion);
        this.scope = scope;
        this.rotationState = rotationState;
        this.angleState = angleState;
        this.radiusState = radiusState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        StartRotatingCollector collector = new StartRotatingCollector(
                this.scope, (c0_2) this.rotationState, this.angleState, this.radiusState, completion
        );
        collector.value = value;
        return collector;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StartRotatingCollector) create((CoroutineScope) scope,
                (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(result);
        CoroutineScope runScope = (CoroutineScope) this.value;
        // A null completion is fine here because RotationCollector.invoke always copies itself
        // with the caller's continuation.
        RotationCollector collector = new RotationCollector(
                (c0_2) this.rotationState, this.angleState, this.radiusState, null
        );
        I_2 flow = new I_2(this.scope, collector, 4);
        F0.z(flow, runScope);
        return Unit.INSTANCE;

    }
}
