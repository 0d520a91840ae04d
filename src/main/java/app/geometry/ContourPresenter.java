/*
 * Pushes the screen's auto-capture flag into the CameraFrameBridge held in a Compose state. It
 * runs as a coroutine body that completes without suspending. invoke makes a fresh instance per
 * call through create, and invokeSuspend reads the state once and calls updateActive with
 * isAutoCaptureEnabled.
 */
package app.geometry;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;

import detection.CameraFrameBridge;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContourPresenter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScannerScreenState screenState;
    public final MutableState $detectorState$delegate;

    public ContourPresenter(ScannerScreenState cameraViewSpec, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.screenState = cameraViewSpec;
        this.$detectorState$delegate = mutableState;
    }

    @Override // pg.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new ContourPresenter(this.screenState, this.$detectorState$delegate, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast; the new instance runs straight away and yields Unit.
        return ((ContourPresenter) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // pg.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The state value is cast to CameraFrameBridge; while it is null, nothing is updated and
        // the coroutine still completes with Unit.
        CameraFrameBridge cameraFrameBridge = (CameraFrameBridge) this.$detectorState$delegate.getValue();
        if (cameraFrameBridge != null) {
            cameraFrameBridge.updateActive(this.screenState.isAutoCaptureEnabled());
        }
        return Unit.INSTANCE;
    }
}
