/*
 * Captures the eight arguments of an alert dialog body, a painter, four strings and three
 * callbacks, plus two flag words. It replays them into AlertDialogContent when invoked with a
 * composer.
 */
package app.camera.ui;

import app.support.AlertDialogKt;

import painter.Painter;

import androidx.compose.runtime.Composer;
import runtime.ComposeRuntime;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenRenderer implements Function2 {

    public final Painter textFieldState;

    public final String label;

    public final String placeholder;

    public final String value;

    public final Function0 onValueChange;

    public final Function0 onTrailing;

    public final String supportingText;

    public final Function0 onAction;

    public final int changedFlags;

    public final int extraFlags;

    /**
     * Arguments are stored in the order AlertDialogContent takes them, so adding a parameter means
     * keeping the constructor, the fields and the call in step.
     */
    public ScreenRenderer(Painter textFieldState, String label, String placeholder, String value, Function0 onValueChange, Function0 onTrailing, String supportingText, Function0 onAction, int changedFlags, int extraFlags) {
        this.textFieldState = textFieldState;
        this.label = label;
        this.placeholder = placeholder;
        this.value = value;
        this.onValueChange = onValueChange;
        this.onTrailing = onTrailing;
        this.supportingText = supportingText;
        this.onAction = onAction;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    /**
     * The passed mask is ignored beyond unboxing. changedFlags gains bit 0 before
     * updateChangedFlags, so 0 becomes 1, and extraFlags is forwarded as is.
     */
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        AlertDialogKt.AlertDialogContent(textFieldState, label, placeholder, value, onValueChange, onTrailing, supportingText, onAction, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1), extraFlags);
        return Unit.INSTANCE;
    }
}
