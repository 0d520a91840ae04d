/*
 * Restart lambda for a labeled input field with action and dismiss controls. It stores the ten
 * arguments of the original call and, when invoked, replays them into
 * LabeledFieldComposables.LabeledField on the supplied Composer. The two callbacks and the
 * value-change function are passed through untouched, so events still reach the owner that created
 * this instance.
 */
package app.ui.search;

import app.util2.LabeledFieldComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import runtime.ComposeRuntime;
import androidx.compose.runtime.Composer;

public final class LabeledFieldContent implements Function2 {
    public final String title;
    public final String value;
    public final String hint;
    public final String errorText;
    public final Function1 onValueChange;
    public final String actionText;
    public final Function0 onAction;
    public final String dismissText;
    public final Function0 onDismiss;
    public final int changed;

    public LabeledFieldContent(String title, String value, String hint, String errorText, Function1 onValueChange,
            String actionText, Function0 onAction, String dismissText, Function0 onDismiss, int changed) {
        this.title = title;
        this.value = value;
        this.hint = hint;
        this.errorText = errorText;
        this.onValueChange = onValueChange;
        this.actionText = actionText;
        this.onAction = onAction;
        this.dismissText = dismissText;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        // The stored flags get their lowest bit set and are normalised once; the second invoke
        // argument does not affect them. For example, changed 0 becomes 1.
        int changedFlags = ComposeRuntime.updateChangedFlags(changed | 1);
        // The argument order must match LabeledField's parameter list exactly, because all nine
        // values share the same type groups (String, Function0). Swapping two strings or callbacks
        // would still compile but would show the wrong text or fire the wrong action.
        LabeledFieldComposables.LabeledField(title, value, hint, errorText, onValueChange, actionText, onAction,
                dismissText, onDismiss, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
