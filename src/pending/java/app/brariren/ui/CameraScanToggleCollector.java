/*
 * Maps each Boolean it receives onto one of two calls on the binding's m member of the captured
 * MedicalCertificateCameraView: u for true and t for false. create builds a per-value copy that
 * holds the view and the unboxed flag, and invoke runs it. invokeSuspend finishes in one pass and
 * returns Unit.
 */
package app.brariren.ui;

import S6.m0_2;

import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CameraScanToggleCollector extends SuspendLambda implements Function2 {
    public final MedicalCertificateCameraView view;
    /**
     * Unboxed from the argument in create; a null Boolean fails there with NullPointerException.
     */
    public boolean enabled;

    public CameraScanToggleCollector(MedicalCertificateCameraView medicalCertificateCameraView, Continuation continuation) {
        super(2, continuation);
        this.view = medicalCertificateCameraView;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CameraScanToggleCollector cameraScanToggleCollector = new CameraScanToggleCollector(this.view, continuation);
        cameraScanToggleCollector.enabled = ((Boolean) obj).booleanValue();
        return cameraScanToggleCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CameraScanToggleCollector) create((Boolean) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        boolean z = this.enabled;
        MedicalCertificateCameraView medicalCertificateCameraView = this.view;
        // Exactly one of the two calls runs per value. Nothing is remembered between values, so
        // two trues in a row call u twice.
        if (z) {
            medicalCertificateCameraView.getBinding$rtu_ui_mc_release().m.u();
        } else {
            medicalCertificateCameraView.getBinding$rtu_ui_mc_release().m.t();
        }
        return Unit.INSTANCE;
    }
}
