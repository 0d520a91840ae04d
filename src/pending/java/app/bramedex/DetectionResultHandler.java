/*
 * Coroutine-style block that forwards each incoming ScannerEvent, together with the scanner
 * activity, to the activity's static r method. invoke casts the argument and calls create, which
 * builds a new instance for the same activity and continuation with the event stored.
 * invokeSuspend then casts it back and makes the call, returning Unit without suspending.
 */
package app.bramedex;

import S6.m0_2;

import app.savedstate.ScannerEvent;

import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DetectionResultHandler extends pg.i_2 implements Function2 {
    public final HealthInsuranceCardScannerActivity activity;
    /**
     * Kept as Object but only ever assigned a value that invoke has already cast to ScannerEvent,
     * or null.
     */
    public Object result;

    public DetectionResultHandler(HealthInsuranceCardScannerActivity healthInsuranceCardScannerActivity, ng.a_2 continuation) {
        super(2, continuation);
        this.activity = healthInsuranceCardScannerActivity;
    }

    @Override
    public final ng.a_2 create(Object obj, ng.a_2 continuation) {
        DetectionResultHandler detectionResultHandler = new DetectionResultHandler(this.activity, continuation);
        detectionResultHandler.result = obj;
        return detectionResultHandler;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        // A non-ScannerEvent argument throws ClassCastException here, while null passes through to
        // r.
        return ((DetectionResultHandler) create((ScannerEvent) obj, (ng.a_2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        HealthInsuranceCardScannerActivity.r(this.activity, (ScannerEvent) this.result);
        return Unit.INSTANCE;
    }
}
