/*
 * Applies a Boolean to the camera view's layout: invoke unboxes it, create makes a fresh instance
 * holding it as visible for the given continuation, and invokeSuspend on that instance changes a
 * child's visibility and returns Unit.
 */
package app.barcode.scanning;

import android.view.View;

import app.util2.ResultUnwrapper;

import io.gallero.sdk.barcode.ui.BarcodeScannerView;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CameraVisibilityCollector extends pg.i_2 implements Function2 {
    public final BarcodeCameraView view;
    public boolean visible;

    public CameraVisibilityCollector(BarcodeCameraView barcodeCameraView, ng.a_2 continuation) {
        super(2, continuation);
        this.view = barcodeCameraView;
    }

    @Override
    public final ng.a_2 create(Object obj, ng.a_2 completion) {
        CameraVisibilityCollector collector = new CameraVisibilityCollector(view, completion);
        collector.visible = ((Boolean) obj).booleanValue();
        return collector;
    }

    @Override
    public final Object invoke(Object bool, Object continuation) {
        boolean booleanValue = ((Boolean) bool).booleanValue();
        return ((CameraVisibilityCollector) create(Boolean.valueOf(booleanValue), (ng.a_2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUnwrapper.throwOnFailure(obj);
        // true makes view.e.d GONE and false makes it VISIBLE.
        if (visible) {
            view.e.d.setVisibility(View.GONE);
            // Only for the CAMERA_X camera type is g() also called on the scanner view; every
            // other type skips that call.
            if (view.d.b.d.d.getCameraType() == if_.l_2.CAMERA_X) {
                ((BarcodeScannerView) ((E3.d_2) view.d.b.getViewController()).c).d.d.g();
            }
        } else {
            view.e.d.setVisibility(View.VISIBLE);
        }
        return Unit.INSTANCE;
    }
}
