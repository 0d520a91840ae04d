/*
 * Forwards each ScannerEvent it receives to BarcodeScannerActivity.v for the given activity.
 * invoke casts the argument to ScannerEvent, create builds a fresh instance for the continuation
 * that holds the event in value, and invokeSuspend on that instance makes the call and returns
 * Unit.
 */
package app.barcode.scanning;

import app.savedstate.ScannerEvent;
import app.util2.ResultUnwrapper;

import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScanEventCollector extends pg.i_2 implements Function2 {
    public final BarcodeScannerActivity activity;
    public Object value;

    public ScanEventCollector(BarcodeScannerActivity barcodeScannerActivity, ng.a_2 continuation) {
        super(2, continuation);
        this.activity = barcodeScannerActivity;
    }

    @Override
    public final ng.a_2 create(Object obj, ng.a_2 completion) {
        ScanEventCollector collector = new ScanEventCollector(activity, completion);
        collector.value = obj;
        return collector;
    }

    @Override
    public final Object invoke(Object event, Object continuation) {
        // An argument that is not a ScannerEvent fails here with ClassCastException before any
        // instance is made.
        return ((ScanEventCollector) create((ScannerEvent) event, (ng.a_2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUnwrapper.throwOnFailure(obj);
        BarcodeScannerActivity.v(activity, (ScannerEvent) value);
        return Unit.INSTANCE;
    }
}
