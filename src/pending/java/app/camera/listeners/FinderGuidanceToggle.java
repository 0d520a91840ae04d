/*
 * Turns each emitted boolean into a contour-detection setting on the view controller reached
 * through the finder binding's e: true disables detection and false enables it. Each emission gets
 * a new instance from create, and invoke runs that instance's invokeSuspend at once with Unit,
 * returning Unit itself rather than the body's result.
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

/**
 * Maps each emitted boolean onto contour detection, inverted.
 */
public final class FinderGuidanceToggle extends SuspendLambda implements Function2 {

    /**
     * Set only by create; invokeSuspend negates it.
     */
    public boolean enabled;
    public final FinderDocumentScannerCameraView view;

    public FinderGuidanceToggle(FinderDocumentScannerCameraView view, Continuation continuation) {
        super(2, continuation);
        this.view = view;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        FinderGuidanceToggle finderGuidanceToggle = new FinderGuidanceToggle(this.view, continuation);
        finderGuidanceToggle.enabled = ((Boolean) obj).booleanValue();
        return finderGuidanceToggle;
    }

    /**
     * A non-Boolean or null argument fails here, before any instance is created.
     */
    public final Object invoke(Object obj, Object obj2) {
        ((Boolean) obj).booleanValue();
        // Each emission works on a new instance, so this instance's enabled is never changed.
        FinderGuidanceToggle create = (FinderGuidanceToggle) create((Boolean) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The cast below throws ClassCastException if the controller is not a
        // DocumentScannerListener; for example, enabled false calls
        // setContourDetectionEnabled(true).
        m0_2.d(obj);
        ((DocumentScannerListener) this.view.getBinding().e.getViewController()).setContourDetectionEnabled(!this.enabled);
        return Unit.INSTANCE;
    }
}
