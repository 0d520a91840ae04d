/*
 * Shows or hides the d view inside the f member of the captured MedicalCertificateCameraView,
 * based on each Boolean it receives. create builds a per-value copy with the view and the unboxed
 * flag, and invoke runs it. invokeSuspend completes at once with Unit.
 */
package app.brariren.ui;

import S6.m0_2;

import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CameraVisibilityCollector extends SuspendLambda implements Function2 {
    public final MedicalCertificateCameraView view;
    /**
     * Per-run flag unboxed in create; a null argument throws NullPointerException before any
     * visibility change.
     */
    public boolean enabled;

    public CameraVisibilityCollector(MedicalCertificateCameraView medicalCertificateCameraView, Continuation continuation) {
        super(2, continuation);
        this.view = medicalCertificateCameraView;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CameraVisibilityCollector cameraVisibilityCollector = new CameraVisibilityCollector(this.view, continuation);
        cameraVisibilityCollector.enabled = ((Boolean) obj).booleanValue();
        return cameraVisibilityCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CameraVisibilityCollector) create((Boolean) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        boolean z = this.enabled;
        MedicalCertificateCameraView medicalCertificateCameraView = this.view;
        // The mapping is inverted: true sets View.GONE (8) and false sets View.VISIBLE (0). For
        // example, an incoming true hides d and removes it from layout, and a later false shows it
        // again.
        if (z) {
            medicalCertificateCameraView.f.d.setVisibility(8);
        } else {
            medicalCertificateCameraView.f.d.setVisibility(0);
        }
        return Unit.INSTANCE;
    }
}
