package app.calrefen.edit;

import app.util2.ResultChecks;

import app.coroutines2.SuspensionState;

import io.gallero.sdk.ui.view.edit.EditPolygonView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.continuation.Resumable;

import app.suspending.SuspendBlock;

/**
 * Toggles two controls oppositely from one boolean.
 */
public final class ButtonVisibilityJob extends SuspendBlock implements Function2 {

    public boolean visible;
    public final EditPolygonView view;

    public ButtonVisibilityJob(EditPolygonView editPolygonView, Resumable continuation) {
        super(2, continuation);
        this.view = editPolygonView;
    }

    @Override
    public final Resumable create(Object value, Resumable completion) {
        ButtonVisibilityJob buttonVisibilityJob = new ButtonVisibilityJob(this.view, completion);
        buttonVisibilityJob.visible = ((Boolean) value).booleanValue();
        return buttonVisibilityJob;
    }

    @Override
    public final Object invoke(Object object2, Object object3) {
        // The boolean is unboxed here, so a null emission throws NullPointerException.
        boolean booleanValue = ((Boolean) object2).booleanValue();
        return ((ButtonVisibilityJob) create(Boolean.valueOf(booleanValue), (Resumable) object3)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        SuspensionState suspended = SuspensionState.COROUTINE_SUSPENDED;
        ResultChecks.throwOnFailure($result);
        boolean visible = this.visible;
        // Disabled controls are skipped entirely, keeping their current visibility and
        // clickability.
        if (this.view.getBinding$rtu_ui_calrefen_release().k.isEnabled()) {
            // true hides k (8 is View.GONE) and shows d (0 is View.VISIBLE). false does the
            // reverse. Both are made clickable again whenever updated.
            this.view.getBinding$rtu_ui_calrefen_release().k.setVisibility(visible ? 8 : 0);
            this.view.getBinding$rtu_ui_calrefen_release().k.setClickable(true);
        }
        if (this.view.getBinding$rtu_ui_calrefen_release().d.isEnabled()) {
            this.view.getBinding$rtu_ui_calrefen_release().d.setVisibility(visible ? 0 : 8);
            this.view.getBinding$rtu_ui_calrefen_release().d.setClickable(true);
        }
        return Unit.INSTANCE;
    }
}
