/*
 * Resets three Compose states to the camera's current layout and clears an error state, as a
 * three-argument suspend function. invoke ignores its first two arguments, builds a fresh instance
 * that shares the same states, and runs invokeSuspend at once without suspending.
 */
package app.geometry;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.SnapshotMutableFloatStateImpl;
import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;

import app.marker.PackedGeometry;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class ResetPointsContinuation extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public final CameraLayoutState $view;
    public final MutableState $stateError;
    public final MutableState $state;
    public final MutableState $sizeState;
    public final MutableFloatState $scaleSetter;

    public ResetPointsContinuation(CameraLayoutState cameraLayoutState, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableFloatState animatableFloat, Continuation continuation) {
        super(3, continuation);
        this.$view = cameraLayoutState;
        this.$stateError = mutableState;
        this.$state = mutableState2;
        this.$sizeState = mutableState3;
        this.$scaleSetter = animatableFloat;
    }

    @Override // xg.SuspendFunction
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Continuation continuation = (Continuation) obj3;
        return new ResetPointsContinuation(this.$view, this.$stateError, this.$state, this.$sizeState, this.$scaleSetter, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override // pg.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The error is cleared first; the position and size are then taken from the layout state
        // as it is at the moment of the call, and are not tracked afterwards.
        this.$stateError.setValue(null);
        CameraLayoutState cameraLayoutState = this.$view;
        // The camera position is converted with PackedGeometry.offset and boxed again before it is
        // stored; the size takes the same path through intSize and boxIntSize.
        this.$state.setValue(PackedGeometry.box(PackedGeometry.offset(cameraLayoutState.getCameraPosition().getValue())));
        // Scale is then set to 0.0f through a cast to SnapshotMutableFloatStateImpl, so any other
        // MutableFloatState type would throw ClassCastException.
        this.$sizeState.setValue(PackedGeometry.boxIntSize(PackedGeometry.intSize(cameraLayoutState.getCameraSize().getValue())));
        ((SnapshotMutableFloatStateImpl) this.$scaleSetter).setFloatValue(0.0f);
        return Unit.INSTANCE;
    }
}
