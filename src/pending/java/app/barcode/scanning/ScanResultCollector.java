/*
 * Same behaviour as ScanEventCollector: each ScannerEvent received goes to
 * BarcodeScannerActivity.v for the stored activity. invoke casts the argument, create makes a new
 * instance for the continuation holding the event in value, and invokeSuspend on it makes the call
 * and returns Unit.
 */
package app.barcode.scanning;

import app.savedstate.ScannerEvent;
import app.util2.ResultUnwrapper;

import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScanResultCollector extends pg.i_2 implements Function2 {
    public Object value;
    public final BarcodeScannerActivity activity;

    public ScanResultCollector(BarcodeScannerActivity barcodeScannerActivity, ng.a_2 continuation) {
        super(2, continuation);
        this.activity = barcodeScannerActivity;
    }

    @Override
    public final ng.a_2 create(Object obj, ng.a_2 completion) {
        ScanResultCollector collector = new ScanResultCollector(activity, completion);
        // The event is stored untyped here; invokeSuspend casts it to ScannerEvent again before
        // use.
        collector.value = obj;
        return collector;
    }

    @Override
    public final Object invoke(Object event, Object continuation) {
        return ((ScanResultCollector) create((ScannerEvent) event, (ng.a_2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUnwrapper.throwOnFailure(obj);
        BarcodeScannerActivity.v(activity, (ScannerEvent) value);
        return Unit.INSTANCE;
    }
}
