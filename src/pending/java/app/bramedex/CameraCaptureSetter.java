/*
 * Coroutine-style block that takes a Boolean and passes it to the camera view's c method. invoke
 * unboxes the argument and calls create, which builds a fresh instance bound to the same view and
 * the given continuation with the flag stored. invokeSuspend then applies the flag and returns
 * Unit without suspending.
 */
package app.bramedex;

import S6.m0_2;

import io.gallero.sdk.AspectRatio;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CameraCaptureSetter extends pg.i_2 implements Function2 {
    public final HealthInsuranceCardCameraView view;
    /**
     * Written only by create and read once per run by invokeSuspend.
     */
    public boolean enabled;

    public CameraCaptureSetter(HealthInsuranceCardCameraView healthInsuranceCardCameraView, ng.a_2 continuation) {
        super(2, continuation);
        this.view = healthInsuranceCardCameraView;
    }

    @Override
    public final ng.a_2 create(Object obj, ng.a_2 continuation) {
        CameraCaptureSetter cameraCaptureSetter = new CameraCaptureSetter(this.view, continuation);
        cameraCaptureSetter.enabled = ((Boolean) obj).booleanValue();
        return cameraCaptureSetter;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        // A null argument fails with NullPointerException at unboxing, and a non-Boolean argument
        // fails with ClassCastException.
        return ((CameraCaptureSetter) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (ng.a_2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        boolean enabled = this.enabled;
        AspectRatio aspectRatio = HealthInsuranceCardCameraView.w;
        this.view.c(enabled);
        return Unit.INSTANCE;
    }
}
