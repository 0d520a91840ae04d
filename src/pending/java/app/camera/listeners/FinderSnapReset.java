/*
 * Coroutine block, driven by a Unit event, that triggers a manual capture on the finder view's
 * capture controller. It does so only when the view's k control has click listeners attached. The
 * block never suspends and always returns Unit.
 */
package app.camera.listeners;

import S6.m0_2;

import app.orientation.DocumentScannerListener;

import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FinderSnapReset extends SuspendLambda implements Function2 {

    public final FinderDocumentScannerCameraView view;

    public FinderSnapReset(FinderDocumentScannerCameraView view, Continuation continuation) {
        super(2, continuation);
        this.view = view;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        // The Unit argument carries no data, so create ignores obj and only passes the view along.
        return new FinderSnapReset(this.view, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        FinderSnapReset create = (FinderSnapReset) create((Unit) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        FinderDocumentScannerCameraView finder = this.view;
        // With no click listener attached nothing happens; otherwise the k control is disabled
        // before the manual capture is triggered, so it is already off when capture starts.
        if (finder.getBinding().k.hasOnClickListeners()) {
            finder.D0.k.setEnabled(false);
            ((DocumentScannerListener) finder.D0.e.getViewController()).scannerView.presenter.captureController.triggerManualCapture();
        }
        return Unit.INSTANCE;
    }
}
