/*
 * Suspend lambda that takes a Boolean and passes it to c on the captured LicensePlateCameraView.
 * create copies the view into a new instance and keeps the unboxed value in enabled. invoke chains
 * create and invokeSuspend, so each value it is given runs on a fresh instance. invokeSuspend
 * completes without suspending and returns Unit.
 */
package licenseplate;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

import io.gallero.sdk.AspectRatio;
import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CameraFlagUpdater extends SuspendLambda implements Function2 {
    public boolean enabled;
    public final LicensePlateCameraView view;

    public CameraFlagUpdater(LicensePlateCameraView licensePlateCameraView, Continuation continuation) {
        super(2, continuation);
        this.view = licensePlateCameraView;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CameraFlagUpdater cameraFlagUpdater = new CameraFlagUpdater(this.view, continuation);
        // A null or non-Boolean argument fails here, before the view is touched.
        cameraFlagUpdater.enabled = ((Boolean) obj).booleanValue();
        return cameraFlagUpdater;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Boolean bool = (Boolean) obj;
        return ((CameraFlagUpdater) create(bool, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown, so c is not called.
        ResultKt.throwOnFailure(obj);
        boolean z = this.enabled;
        AspectRatio aspectRatio = LicensePlateCameraView.h;
        this.view.c(z);
        return Unit.INSTANCE;
    }
}
