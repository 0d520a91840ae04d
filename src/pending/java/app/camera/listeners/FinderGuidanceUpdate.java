/*
 * Coroutine block that maps a Boolean onto the finder camera view's capture controller: true
 * enables guidance and false disables it. create copies the unboxed value into a fresh instance,
 * and invoke runs it immediately. invokeSuspend completes without suspending and returns Unit.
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

public final class FinderGuidanceUpdate extends SuspendLambda implements Function2 {

    public boolean enabled;
    public final FinderDocumentScannerCameraView view;

    public FinderGuidanceUpdate(FinderDocumentScannerCameraView view, Continuation continuation) {
        super(2, continuation);
        this.view = view;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        FinderGuidanceUpdate finderGuidanceUpdate = new FinderGuidanceUpdate(this.view, continuation);
        // Unboxing rejects null with NullPointerException, so create never stores an undefined
        // flag.
        finderGuidanceUpdate.enabled = ((Boolean) obj).booleanValue();
        return finderGuidanceUpdate;
    }

    public final Object invoke(Object obj, Object obj2) {
        ((Boolean) obj).booleanValue();
        // The body never suspends, so the call's return value is dropped and Unit is returned.
        FinderGuidanceUpdate create = (FinderGuidanceUpdate) create((Boolean) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        boolean enabled = this.enabled;
        FinderDocumentScannerCameraView finder = this.view;
        // Both branches walk the same chain from the binding's view controller, cast to
        // DocumentScannerListener, down to the capture controller; only the final call differs.
        if (enabled) {
            ((DocumentScannerListener) finder.getBinding().e.getViewController()).scannerView.presenter.captureController.enableGuidance();
        } else {
            ((DocumentScannerListener) finder.getBinding().e.getViewController()).scannerView.presenter.captureController.disableGuidance();
        }
        // No suspension point exists, so Unit is returned directly rather than
        // COROUTINE_SUSPENDED.
        return Unit.INSTANCE;
    }
}
