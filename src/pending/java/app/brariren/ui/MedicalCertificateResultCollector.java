/*
 * Passes each ScannerEvent it receives to the static method r of
 * MedicalCertificateRecognizerActivity, along with the activity captured at construction. create
 * stores the event in value on a fresh instance. invoke casts the argument to ScannerEvent first
 * and then runs invokeSuspend, which returns Unit without suspending.
 */
package app.brariren.ui;

import S6.m0_2;

import app.savedstate.ScannerEvent;

import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MedicalCertificateResultCollector extends SuspendLambda implements Function2 {
    public final MedicalCertificateRecognizerActivity activity;
    /**
     * Typed Object so that create needs no cast. invoke has already checked that it is a
     * ScannerEvent, and invokeSuspend casts it back.
     */
    public Object value;

    public MedicalCertificateResultCollector(MedicalCertificateRecognizerActivity medicalCertificateRecognizerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = medicalCertificateRecognizerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MedicalCertificateResultCollector medicalCertificateResultCollector = new MedicalCertificateResultCollector(this.activity, continuation);
        medicalCertificateResultCollector.value = obj;
        return medicalCertificateResultCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MedicalCertificateResultCollector) create((ScannerEvent) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        ScannerEvent scannerEvent = (ScannerEvent) this.value;
        // Each event is forwarded unchanged, with no filtering or deduplication in this class.
        MedicalCertificateRecognizerActivity.r(this.activity, scannerEvent);
        return Unit.INSTANCE;
    }
}
