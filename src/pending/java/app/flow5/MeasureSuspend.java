/*
 * Suspending block that reports a layout once. It reads the current start point and end size from
 * two Compose states, converts both with the captured timeMillis, and passes a PageObjectLayout to
 * the callback. It never suspends and completes with Unit. create copies all four captured values
 * into a new instance for each invoke.
 */
package app.flow5;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.util2.PackedVectorMath;
import kotlin.ResultKt;

import editor.model.PageObjectLayout;

import geometry.PointValue;
import geometry.SizeValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import coroutines.scope.CoroutineScope;

public final class MeasureSuspend extends SuspendLambda implements Function2 {
    public final Function1 callback;
    public final MutableState endState;
    public final MutableState startState;
    public final long timeMillis;

    public MeasureSuspend(Function1 callback, MutableState startState, long timeMillis, MutableState endState, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.startState = startState;
        this.timeMillis = timeMillis;
        this.endState = endState;
    }

    @Override // coroutines.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new MeasureSuspend(this.callback, this.startState, this.timeMillis, this.endState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((MeasureSuspend) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // coroutines.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, so the callback never runs on failure.
        ResultKt.throwOnFailure(result);
        // The same time value feeds both toPosition and toSize.
        long time = this.timeMillis;
        // The states are read when the block runs, not when it is built, so the latest values are
        // reported. A state that holds something other than PointValue or SizeValue throws
        // ClassCastException.
        this.callback.invoke(new PageObjectLayout(PackedVectorMath.toPosition(((PointValue) this.startState.getValue()).packedValue, time), PackedVectorMath.toSize(((SizeValue) this.endState.getValue()).packedValue, time), 0.0f));
        return Unit.INSTANCE;
    }
}
