/*
 * Coroutine-style block that passes each ScannerEvent, with the scanner activity, to the
 * activity's static r method, the same call DetectionResultHandler makes. invoke casts the
 * argument and calls create, which builds a new instance bound to the same activity and
 * continuation with the event saved. invokeSuspend then makes the call and returns Unit without
 * suspending.
 */
package app.bramedex;

import S6.m0_2;

import app.savedstate.ScannerEvent;

import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DetectionStatusHandler extends pg.i_2 implements Function2 {
    public final HealthInsuranceCardScannerActivity activity;
    /**
     * Holds the event stored by create; typed Object, but it only ever holds a ScannerEvent or
     * null.
     */
    public Object detection;

    public DetectionStatusHandler(HealthInsuranceCardScannerActivity healthInsuranceCardScannerActivity, ng.a_2 continuation) {
        super(2, continuation);
        this.activity = healthInsuranceCardScannerActivity;
    }

    @Override
    public final ng.a_2 create(Object obj, ng.a_2 continuation) {
        DetectionStatusHandler detectionStatusHandler = new DetectionStatusHandler(this.activity, continuation);
        detectionStatusHandler.detection = obj;
        return detectionStatusHandler;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        // The cast rejects any other type with ClassCastException, while null reaches r.
        return ((DetectionStatusHandler) create((ScannerEvent) obj, (ng.a_2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        HealthInsuranceCardScannerActivity.r(this.activity, (ScannerEvent) this.detection);
        return Unit.INSTANCE;
    }
}
