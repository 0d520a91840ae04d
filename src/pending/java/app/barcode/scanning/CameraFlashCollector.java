/*
 * Receives a Boolean and passes it to the camera view's d method. invoke unboxes the argument,
 * create builds a fresh instance for the given continuation holding the flag, and invokeSuspend on
 * that new instance makes the call and returns Unit.
 */
package app.barcode.scanning;

import app.util2.ResultUnwrapper;

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CameraFlashCollector extends pg.i_2 implements Function2 {
    public final BarcodeCameraView view;
    public boolean enabled;

    public CameraFlashCollector(BarcodeCameraView barcodeCameraView, ng.a_2 continuation) {
        super(2, continuation);
        this.view = barcodeCameraView;
    }

    @Override
    public final ng.a_2 create(Object obj, ng.a_2 completion) {
        CameraFlashCollector collector = new CameraFlashCollector(view, completion);
        // create sets the flag on the new instance only, leaving the receiver untouched.
        collector.enabled = ((Boolean) obj).booleanValue();
        return collector;
    }

    @Override
    public final Object invoke(Object bool, Object continuation) {
        boolean booleanValue = ((Boolean) bool).booleanValue();
        return ((CameraFlashCollector) create(Boolean.valueOf(booleanValue), (ng.a_2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUnwrapper.throwOnFailure(obj);
        view.d(enabled);
        return Unit.INSTANCE;
    }
}
