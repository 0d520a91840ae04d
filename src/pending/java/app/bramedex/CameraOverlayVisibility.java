/*
 * Coroutine-style block that shows or hides the camera view's permission layout according to a
 * Boolean. invoke unboxes the value and calls create, which builds a new instance bound to the
 * same view and continuation with the flag saved. invokeSuspend then sets the visibility of the
 * binding root and returns Unit without suspending.
 */
package app.bramedex;

import S6.m0_2;

import app.binding.CameraPermissionBinding;

import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CameraOverlayVisibility extends pg.i_2 implements Function2 {
    public final HealthInsuranceCardCameraView view;
    /**
     * Copied from the argument in create; it decides which visibility branch runs.
     */
    public boolean permissionGranted;

    public CameraOverlayVisibility(HealthInsuranceCardCameraView healthInsuranceCardCameraView, ng.a_2 continuation) {
        super(2, continuation);
        this.view = healthInsuranceCardCameraView;
    }

    @Override
    public final ng.a_2 create(Object obj, ng.a_2 continuation) {
        CameraOverlayVisibility cameraOverlayVisibility = new CameraOverlayVisibility(this.view, continuation);
        cameraOverlayVisibility.permissionGranted = ((Boolean) obj).booleanValue();
        return cameraOverlayVisibility;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        // A null Boolean throws NullPointerException while unboxing, before any visibility change.
        return ((CameraOverlayVisibility) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (ng.a_2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        boolean permissionGranted = this.permissionGranted;
        CameraPermissionBinding cameraPermissionBinding = this.view.i;
        // 8 is View.GONE and 0 is View.VISIBLE, so granted permission removes the layout from the
        // screen and denied permission shows it.
        if (permissionGranted) {
            cameraPermissionBinding.root.setVisibility(8);
        } else {
            cameraPermissionBinding.root.setVisibility(0);
        }
        return Unit.INSTANCE;
    }
}
