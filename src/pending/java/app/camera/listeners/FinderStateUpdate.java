/*
 * Relays each emitted boolean to the static FinderDocumentScannerCameraView.b, together with the
 * view passed at construction. create unboxes the emitted Boolean into a new instance's enabled
 * field. invoke then runs that instance's invokeSuspend with Unit and returns Unit, whatever the
 * body yields.
 */
package app.camera.listeners;

import S6.m0_2;

import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Forwards each emitted boolean to FinderDocumentScannerCameraView.b for this view.
 */
public final class FinderStateUpdate extends SuspendLambda implements Function2 {

    /**
     * Holds the unboxed value for one emission; an instance built only by the constructor keeps
     * false.
     */
    public boolean enabled;
    public final FinderDocumentScannerCameraView view;

    public FinderStateUpdate(FinderDocumentScannerCameraView view, Continuation continuation) {
        super(2, continuation);
        this.view = view;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        FinderStateUpdate finderStateUpdate = new FinderStateUpdate(this.view, continuation);
        finderStateUpdate.enabled = ((Boolean) obj).booleanValue();
        return finderStateUpdate;
    }

    /**
     * A new instance is created per emission. The body runs immediately and never suspends, so
     * Unit is returned.
     */
    public final Object invoke(Object obj, Object obj2) {
        ((Boolean) obj).booleanValue();
        // A null or non-Boolean obj has already thrown on the unboxing line above, so create only
        // sees Boolean values.
        FinderStateUpdate create = (FinderStateUpdate) create((Boolean) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        FinderDocumentScannerCameraView.b(this.view, this.enabled);
        return Unit.INSTANCE;
    }
}
