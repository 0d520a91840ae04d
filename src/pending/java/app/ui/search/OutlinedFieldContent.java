/*
 * Restart lambda for an outlined form field. It stores every argument of a
 * DocumentFormComponents.FormFieldScreen call, including the shared MutableState holding the field
 * value, and replays them on the Composer it is given. The input state and callbacks pair carries
 * the field's label and value setup plus its event handlers, while the remaining values configure
 * look and behaviour.
 */
package app.ui.search;

import app.util2.DocumentFormComponents;

import callbacks.ResultCallback;

import input.InteractionSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.ComposeRuntime;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import text.ImageProxy;
import text.TextFieldShape;

import androidx.compose.ui.Modifier;

public final class OutlinedFieldContent implements Function2 {
    public final TextInputState inputState;
    public final TextInputCallbacks callbacks;
    public final Modifier modifier;
    public final MutableState valueState;
    public final boolean enabled;
    public final TextFieldShape shape;
    public final ImageProxy colors;
    public final boolean readOnly;
    public final InteractionSource interactionSource;
    public final ResultCallback callback;
    public final int changed;
    /**
     * Bitmask of parameters left at their defaults, forwarded as is. In FormContent the value 1020
     * marks parameters three to ten.
     */
    public final int defaults;

    public OutlinedFieldContent(TextInputState inputState, TextInputCallbacks callbacks, Modifier modifier,
            MutableState valueState, boolean enabled, TextFieldShape shape, ImageProxy colors, boolean readOnly,
            InteractionSource interactionSource, ResultCallback callback, int changed, int defaults) {
        this.inputState = inputState;
        this.callbacks = callbacks;
        this.modifier = modifier;
        this.valueState = valueState;
        this.enabled = enabled;
        this.shape = shape;
        this.colors = colors;
        this.readOnly = readOnly;
        this.interactionSource = interactionSource;
        this.callback = callback;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        // Only changed gets its lowest bit set and is normalised; defaults is never rewritten, so
        // parameters that took defaults at the first call take them again.
        int changedFlags = ComposeRuntime.updateChangedFlags(changed | 1);
        // The same valueState object is handed over on every replay, so edits made through it
        // survive recomposition.
        DocumentFormComponents.FormFieldScreen(inputState, callbacks, modifier, valueState, enabled, shape, colors,
                readOnly, interactionSource, callback, composer, changedFlags, defaults);
        return Unit.INSTANCE;
    }
}
