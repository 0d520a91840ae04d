/*
 * Coroutine block that receives a list of AspectRatio values and hands fresh copies of them to the
 * scanner view's controller as detected contours. create binds the list to a new instance, and
 * invoke runs that instance at once. invokeSuspend does the work without ever suspending and
 * returns Unit.
 */
package app.camera.listeners;

import S6.m0_2;

import app.orientation.DocumentScannerListener;

import io.gallero.sdk.AspectRatio;
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.E_2;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class AspectRatioUpdate extends SuspendLambda implements Function2 {

    public Object ratios;
    public final DocumentScannerCameraView view;

    public AspectRatioUpdate(DocumentScannerCameraView view, Continuation continuation) {
        super(2, continuation);
        this.view = view;
    }

    /**
     * Each call builds a new instance holding the given list, so one AspectRatioUpdate can serve
     * repeated emissions without them sharing state.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        AspectRatioUpdate aspectRatioUpdate = new AspectRatioUpdate(this.view, continuation);
        aspectRatioUpdate.ratios = obj;
        return aspectRatioUpdate;
    }

    public final Object invoke(Object obj, Object obj2) {
        AspectRatioUpdate create = (AspectRatioUpdate) create((List) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its return value is ignored and Unit is returned directly.
        create.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        List<AspectRatio> ratios = (List<AspectRatio>) this.ratios;
        // The controller must be a DocumentScannerListener; any other type makes this cast throw
        // ClassCastException.
        DocumentScannerListener listener = (DocumentScannerListener) this.view.getBinding().i.getViewController();
        Iterable<AspectRatio> iterable = ratios;
        // Each ratio is rebuilt from its width and height, so the listener receives its own
        // AspectRatio objects rather than the caller's; an empty input yields an empty list.
        Collection copies = new ArrayList(E_2.r(iterable, 10));
        for (AspectRatio ratio : iterable) {
            copies.add(new AspectRatio(ratio.width, ratio.height));
        }
        // The raw List cast lets the copied collection pass to setDetectedContours without a
        // generic type check.
        listener.setDetectedContours((List) copies);
        return Unit.INSTANCE;
    }
}
