/*
 * Copies each Boolean it receives, boxed, into the f member of the object returned by t() on the
 * captured MedicalCertificateRecognizerActivity. create builds a per-value instance that holds the
 * activity and the unboxed flag. invoke runs that instance, and invokeSuspend completes with Unit
 * in one pass.
 */
package app.brariren.ui;

import Bh.S0_2;

import S6.m0_2;

import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ScanningFlagCollector extends SuspendLambda implements Function2 {
    public final MedicalCertificateRecognizerActivity activity;
    /**
     * Per-run flag taken from the Boolean argument in create; a null argument throws
     * NullPointerException before f is updated.
     */
    public boolean enabled;

    public ScanningFlagCollector(MedicalCertificateRecognizerActivity medicalCertificateRecognizerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = medicalCertificateRecognizerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ScanningFlagCollector scanningFlagCollector = new ScanningFlagCollector(this.activity, continuation);
        scanningFlagCollector.enabled = ((Boolean) obj).booleanValue();
        return scanningFlagCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScanningFlagCollector) create((Boolean) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        boolean z = this.enabled;
        int ignored = MedicalCertificateRecognizerActivity.X;
        // t() is called for every value instead of being cached, so each value goes to whatever
        // t() returns at that moment.
        S0_2 mutableStateFlow = this.activity.t().f;
        Boolean boxBoolean = Boolean.valueOf(z);
        mutableStateFlow.getClass();
        // The same Boolean goes through for every value, repeats included; this collector does not
        // compare against the previous one.
        mutableStateFlow.l(null, boxBoolean);
        return Unit.INSTANCE;
    }
}
