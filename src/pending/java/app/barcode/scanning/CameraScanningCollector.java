/*
 * Reacts to each Boolean it is given by calling one of two methods on an object reached through
 * the camera view's binding. invoke unboxes the value, create builds a fresh instance for the
 * supplied continuation with the value stored in running, and invokeSuspend runs on that instance
 * and returns Unit.
 */
package app.barcode.scanning;

import app.util2.ResultUnwrapper;

import io.gallero.sdk.barcode.ui.BarcodeScannerView;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CameraScanningCollector extends pg.i_2 implements Function2 {
    public final BarcodeCameraView view;
    public boolean running;

    public CameraScanningCollector(BarcodeCameraView barcodeCameraView, ng.a_2 continuation) {
        super(2, continuation);
        this.view = barcodeCameraView;
    }

    @Override
    public final ng.a_2 create(Object obj, ng.a_2 completion) {
        CameraScanningCollector collector = new CameraScanningCollector(this.view, completion);
        collector.running = ((Boolean) obj).booleanValue();
        return collector;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        return ((CameraScanningCollector) create(Boolean.valueOf(booleanValue), (ng.a_2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUnwrapper.throwOnFailure(obj);
        // true calls u() and false calls t() on the same object, reached through getCameraBinding,
        // the view controller cast to E3.d_2, and its c field cast to BarcodeScannerView.
        if (running) {
            ((BarcodeScannerView) ((E3.d_2) this.view.getCameraBinding$rtu_ui_barcode_release().b.getViewController()).c).d.d.u();
        } else {
            ((BarcodeScannerView) ((E3.d_2) this.view.getCameraBinding$rtu_ui_barcode_release().b.getViewController()).c).d.d.t();
        }
        return Unit.INSTANCE;
    }
}
