/*
 * Coroutine block that shows or hides one child of the finder view from a Boolean. The mapping is
 * inverted: true hides the child with GONE and false shows it with VISIBLE. create binds the value
 * and invoke runs the body without suspending.
 */
package app.camera.listeners;

import android.view.View;

import S6.m0_2;

import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FinderVisibilityUpdate extends SuspendLambda implements Function2 {

    public boolean visible;
    public final FinderDocumentScannerCameraView view;

    public FinderVisibilityUpdate(FinderDocumentScannerCameraView view, Continuation continuation) {
        super(2, continuation);
        this.view = view;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        FinderVisibilityUpdate finderVisibilityUpdate = new FinderVisibilityUpdate(this.view, continuation);
        // Unboxing throws on null, so each instance always holds a definite visible flag.
        finderVisibilityUpdate.visible = ((Boolean) obj).booleanValue();
        return finderVisibilityUpdate;
    }

    public final Object invoke(Object obj, Object obj2) {
        ((Boolean) obj).booleanValue();
        // A fresh instance per emission keeps each call's flag separate from earlier ones.
        FinderVisibilityUpdate create = (FinderVisibilityUpdate) create((Boolean) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        boolean visible = this.visible;
        FinderDocumentScannerCameraView finder = this.view;
        // GONE also drops the child from layout, unlike INVISIBLE, so surrounding content can take
        // its space while it is hidden.
        if (visible) {
            finder.E0.d.setVisibility(View.GONE);
        } else {
            finder.E0.d.setVisibility(View.VISIBLE);
        }
        return Unit.INSTANCE;
    }
}
