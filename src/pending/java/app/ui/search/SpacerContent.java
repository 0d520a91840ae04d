/*
 * Restart lambda that redraws a spacer with the captured thickness, color, modifier and changed
 * flags.
 */
package app.ui.search;

import app.util2.SpacerComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.ComposeRuntime;
import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

public final class SpacerContent implements Function2 {
    public final Modifier modifier;
    public final long color;
    public final float thickness;
    public final int changed;

    /**
     * The parameter order (thickness, changed, color, modifier) differs from the field order, so
     * callers must follow this signature.
     */
    public SpacerContent(float thickness, int changed, long color, Modifier modifier) {
        this.modifier = modifier;
        this.color = color;
        this.thickness = thickness;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // The stored flags, with the lowest bit set, replace the second argument: for example, 0
        // becomes 1.
        int changedFlags = ComposeRuntime.updateChangedFlags(changed | 1);
        long color = this.color;
        // Spacer takes thickness, flags, color, composer and modifier in that order.
        SpacerComposables.Spacer(this.thickness, changedFlags, color, composer, modifier);
        return Unit.INSTANCE;
    }
}
