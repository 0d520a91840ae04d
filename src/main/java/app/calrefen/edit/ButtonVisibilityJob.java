/*
 * Reacts to each emitted Boolean by switching the edit view's reset and detect buttons, so that
 * when both are enabled one is shown and the other is gone. invoke unboxes the value, create
 * stores it in a fresh job bound to the same view, and invokeSuspend applies it in one pass.
 */
package app.calrefen.edit;


import kotlin.coroutines.intrinsics.CoroutineSingletons;

import io.gallero.sdk.ui.view.edit.EditPolygonView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ButtonVisibilityJob extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * An unboxed copy of the emitted value, and a null Boolean fails in invoke or create.
     */
    public boolean visible;
    public final EditPolygonView view;

    public ButtonVisibilityJob(EditPolygonView editPolygonView, Continuation continuation) {
        super(2, continuation);
        this.view = editPolygonView;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ButtonVisibilityJob buttonVisibilityJob = new ButtonVisibilityJob(this.view, completion);
        buttonVisibilityJob.visible = ((Boolean) value).booleanValue();
        return buttonVisibilityJob;
    }

    @Override
    public final Object invoke(Object object2, Object object3) {
        // Unboxes and then reboxes, so create always receives a Boolean.
        boolean booleanValue = ((Boolean) object2).booleanValue();
        return ((ButtonVisibilityJob) create(Boolean.valueOf(booleanValue), (Continuation) object3)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure($result);
        boolean visible = this.visible;
        // A disabled button keeps its current visibility and clickability. Each button is checked
        // on its own, so one can update while the other does not.
        if (this.view.getBinding().resetBn.isEnabled()) {
            // true (the default polygon) hides reset (8 is View.GONE) and shows detect (0 is
            // View.VISIBLE). false does the reverse. Both are made clickable again whenever updated.
            this.view.getBinding().resetBn.setVisibility(visible ? 8 : 0);
            this.view.getBinding().resetBn.setClickable(true);
        }
        if (this.view.getBinding().detectBn.isEnabled()) {
            this.view.getBinding().detectBn.setVisibility(visible ? 0 : 8);
            this.view.getBinding().detectBn.setClickable(true);
        }
        return Unit.INSTANCE;
    }
}
