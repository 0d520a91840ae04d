/*
 * Reads the current page centre and size from two states, converts them back into a layout
 * relative to the viewport and dispatches it as a PageLayoutChanged event. zoomState must hold a
 * PointValue and offsetState a SizeValue, the types PageFitCalculator writes into its states of
 * the same names; other contents make the casts throw. Each run creates a fresh instance and
 * completes without suspending.
 */
package app.document.view;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.mvi.ActionDispatcher;

import app.ui3.PageLayoutChanged;

import app.util2.EventDispatch;
import app.util2.PackedVectorMath;
import kotlin.ResultKt;

import app.geometry.PointValue;
import app.geometry.SizeValue;

import editor.model.PageObjectLayout;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.coroutines.scope.CoroutineScope;

public final class PageZoomUpdater extends SuspendLambda implements Function2 {
    public final ActionDispatcher repository;
    public final MutableState zoomState;
    public final long viewport;
    public final MutableState offsetState;

    public PageZoomUpdater(ActionDispatcher repository, MutableState zoomState, long viewport, MutableState offsetState, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.zoomState = zoomState;
        this.viewport = viewport;
        this.offsetState = offsetState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument to create is ignored; only the captured fields are copied.
        long viewport = this.viewport;
        MutableState offsetState = this.offsetState;
        return new PageZoomUpdater(repository, zoomState, viewport, offsetState, continuation);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        return ((PageZoomUpdater) create((CoroutineScope) first, (Continuation) second)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        long viewportValue;
        // viewportValue is assigned inside the first argument and read in the second. Java
        // evaluates arguments left to right, so both conversions use the same viewport.
        PageLayoutChanged event = new PageLayoutChanged(new PageObjectLayout(
                PackedVectorMath.toLayoutPosition(((PointValue) zoomState.getValue()).packed, viewportValue = this.viewport),
                PackedVectorMath.toLayoutSize(((SizeValue) offsetState.getValue()).packed, viewportValue),
                0.0F));
        EventDispatch.dispatch(repository, event);
        return Unit.INSTANCE;
    }
}
