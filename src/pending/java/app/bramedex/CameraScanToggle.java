/*
 * Coroutine-style block that turns the camera preview on or off from a Boolean. invoke unboxes it
 * and calls create, which builds a new instance for the same view and continuation with the flag
 * stored. invokeSuspend then calls enable or disable on the camera binding's cameraView and
 * returns Unit without suspending.
 */
package app.bramedex;

import S6.m0_2;

import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CameraScanToggle extends pg.i_2 implements Function2 {
    public final HealthInsuranceCardCameraView view;
    /**
     * Set by create from the incoming value and read once per run.
     */
    public boolean enabled;

    public CameraScanToggle(HealthInsuranceCardCameraView healthInsuranceCardCameraView, ng.a_2 continuation) {
        super(2, continuation);
        this.view = healthInsuranceCardCameraView;
    }

    @Override
    public final ng.a_2 create(Object obj, ng.a_2 continuation) {
        CameraScanToggle cameraScanToggle = new CameraScanToggle(this.view, continuation);
        cameraScanToggle.enabled = ((Boolean) obj).booleanValue();
        return cameraScanToggle;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        // Unboxing means a null argument throws NullPointerException before create runs.
        return ((CameraScanToggle) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (ng.a_2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        if (this.enabled) {
            this.view.getCameraBinding$rtu_ui_ehic_release().cameraView.enable();
        } else {
            this.view.getCameraBinding$rtu_ui_ehic_release().cameraView.disable();
        }
        return Unit.INSTANCE;
    }
}
