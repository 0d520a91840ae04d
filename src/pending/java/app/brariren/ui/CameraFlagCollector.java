/*
 * Forwards each Boolean it receives to method b of the MedicalCertificateCameraView captured at
 * construction. create copies the view into a new instance and unboxes the argument into enabled.
 * invoke then runs that instance's invokeSuspend, which completes at once with Unit.
 */
package app.brariren.ui;

import S6.m0_2;

import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CameraFlagCollector extends SuspendLambda implements Function2 {
    public final MedicalCertificateCameraView view;
    /**
     * Per-run flag unboxed in create. A null Boolean argument throws NullPointerException there,
     * before the view is touched.
     */
    public boolean enabled;

    public CameraFlagCollector(MedicalCertificateCameraView medicalCertificateCameraView, Continuation continuation) {
        super(2, continuation);
        this.view = medicalCertificateCameraView;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CameraFlagCollector cameraFlagCollector = new CameraFlagCollector(this.view, continuation);
        cameraFlagCollector.enabled = ((Boolean) obj).booleanValue();
        return cameraFlagCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CameraFlagCollector) create((Boolean) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        boolean z = this.enabled;
        int ignored = MedicalCertificateCameraView.h;
        // Runs once per value received, including repeats of the same value, because this
        // collector keeps no memory of earlier values.
        this.view.b(z);
        return Unit.INSTANCE;
    }
}
