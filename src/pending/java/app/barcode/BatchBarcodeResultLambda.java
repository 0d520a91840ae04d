/*
 * Two-argument suspend function that forwards each ScannerEvent it receives, with the captured
 * BatchBarcodeScannerActivity, to the static BatchBarcodeScannerActivity.v. invoke calls create to
 * make a fresh instance holding the event in scanResults, then runs invokeSuspend on that copy,
 * which casts the event back and forwards it. It finishes with Unit and never suspends.
 */
package app.barcode;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.savedstate.ScannerEvent;
import kotlin.ResultKt;

import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BatchBarcodeResultLambda extends SuspendLambda implements Function2 {
    public final BatchBarcodeScannerActivity activity;
    /**
     * Typed Object and filled by create; invokeSuspend casts it to ScannerEvent, so a value of
     * another type here throws ClassCastException.
     */
    public Object scanResults;

    public BatchBarcodeResultLambda(BatchBarcodeScannerActivity batchBarcodeScannerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = batchBarcodeScannerActivity;
    }

    /**
     * A new instance per call keeps each event's scanResults separate while carrying the same
     * activity reference.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        BatchBarcodeResultLambda batchBarcodeResultLambda = new BatchBarcodeResultLambda(this.activity, continuation);
        batchBarcodeResultLambda.scanResults = obj;
        return batchBarcodeResultLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BatchBarcodeResultLambda) create((ScannerEvent) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ScannerEvent scannerEvent = (ScannerEvent) this.scanResults;
        BatchBarcodeScannerActivity batchBarcodeScannerActivity = this.activity;
        BatchBarcodeScannerActivity.v(batchBarcodeScannerActivity, scannerEvent);
        return Unit.INSTANCE;
    }
}
