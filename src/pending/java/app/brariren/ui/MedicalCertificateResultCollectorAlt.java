/*
 * Passes each ScannerEvent it receives, together with the captured activity, to
 * MedicalCertificateRecognizerActivity.r, with the same body as MedicalCertificateResultCollector.
 * create copies the activity and stores the event in value on a new instance. invoke casts the
 * argument to ScannerEvent before creating that instance and then runs invokeSuspend, which
 * completes in one pass with Unit.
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

public final class MedicalCertificateResultCollectorAlt extends SuspendLambda implements Function2 {
    public final MedicalCertificateRecognizerActivity activity;
    /**
     * Set only by create. It is held as Object and cast to ScannerEvent when read, so a wrong type
     * fails in invoke before any instance is built.
     */
    public Object value;

    public MedicalCertificateResultCollectorAlt(MedicalCertificateRecognizerActivity medicalCertificateRecognizerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = medicalCertificateRecognizerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MedicalCertificateResultCollectorAlt medicalCertificateResultCollectorAlt = new MedicalCertificateResultCollectorAlt(this.activity, continuation);
        medicalCertificateResultCollectorAlt.value = obj;
        return medicalCertificateResultCollectorAlt;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MedicalCertificateResultCollectorAlt) create((ScannerEvent) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        ScannerEvent scannerEvent = (ScannerEvent) this.value;
        // One call per event, in the order received, with no filtering in this class.
        MedicalCertificateRecognizerActivity.r(this.activity, scannerEvent);
        return Unit.INSTANCE;
    }
}
