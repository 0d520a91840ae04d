/*
 * Restart lambda for a labeled text field with a clear action. It stores all thirteen arguments of
 * a DocumentFormComponents.LabeledTextField call plus two changed-flags words and replays them on
 * the Composer it receives. The optional trailingIcon slot is itself a composable lambda, such as
 * the clear-icon content, and is passed along unchanged together with the value, the change and
 * clear callbacks, and the interaction source.
 */
package app.ui.search;

import app.util2.DocumentFormComponents;

import callbacks.ResultCallback;

import input.FocusResult;
import input.InteractionSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import runtime.ComposeRuntime;
import androidx.compose.runtime.Composer;

import text.ImageProxy;
import text.TextFieldShape;

import androidx.compose.ui.Modifier;

public final class TextFieldContent implements Function2 {
    public final String label;
    public final FocusResult value;
    public final Function1 onValueChange;
    public final Function0 onClear;
    public final Modifier modifier;
    public final Function2 trailingIcon;
    public final boolean enabled;
    public final boolean readOnly;
    public final TextFieldShape shape;
    public final ImageProxy colors;
    public final boolean singleLine;
    public final InteractionSource interactionSource;
    public final ResultCallback callback;
    public final int changed;
    /**
     * LabeledTextField has thirteen parameters before the composer, more than a single Compose
     * flags word can describe, so the flags for the later parameters are carried in this second
     * word.
     */
    public final int changedHigh;

    public TextFieldContent(String label, FocusResult value, Function1 onValueChange, Function0 onClear,
            Modifier modifier, Function2 trailingIcon, boolean enabled, boolean readOnly, TextFieldShape shape,
            ImageProxy colors, boolean singleLine, InteractionSource interactionSource, ResultCallback callback,
            int changed, int changedHigh) {
        this.label = label;
        this.value = value;
        this.onValueChange = onValueChange;
        this.onClear = onClear;
        this.modifier = modifier;
        this.trailingIcon = trailingIcon;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.shape = shape;
        this.colors = colors;
        this.singleLine = singleLine;
        this.interactionSource = interactionSource;
        this.callback = callback;
        this.changed = changed;
        this.changedHigh = changedHigh;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // Only the first word gets the lowest bit set, since that force bit belongs to the first
        // word alone; both words are normalised separately. For example, changed 8 becomes 9,
        // while changedHigh 8 stays 8 before normalising.
        int changedFlags = ComposeRuntime.updateChangedFlags(changed | 1);
        int highFlags = ComposeRuntime.updateChangedFlags(changedHigh);
        InteractionSource interactionSource = this.interactionSource;
        ResultCallback callback = this.callback;
        // This passes this.onValueChange directly and the other fields by their stored values; the
        // order must match LabeledTextField's parameter list, followed by the composer and the two
        // flags words.
        DocumentFormComponents.LabeledTextField(label, value, this.onValueChange, onClear, modifier, trailingIcon,
                enabled, readOnly, shape, colors, singleLine, interactionSource, callback, composer, changedFlags,
                highFlags);
        return Unit.INSTANCE;
    }
}
