/*
 * Restart lambda that redraws the trailing clear icon with the values and changed flags captured
 * at the original call. It never skips, and it passes the stored flags on, with the lowest bit
 * set, instead of 0.
 */
package app.ui.search;

import app.util2.DocumentFormComponents;

import input.FocusResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import runtime.ComposeRuntime;
import androidx.compose.runtime.Composer;

public final class IconButtonContent implements Function2 {
    public final boolean showIcon;
    public final FocusResult value;
    public final boolean enabled;
    public final Function0 onClear;
    public final int changed;

    public IconButtonContent(boolean showIcon, FocusResult value, boolean enabled, Function0 onClear, int changed) {
        this.showIcon = showIcon;
        this.value = value;
        this.enabled = enabled;
        this.onClear = onClear;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        // The lowest bit is set before normalising: for example, changed 2 becomes 3.
        int changedFlags = ComposeRuntime.updateChangedFlags(changed | 1);
        DocumentFormComponents.TrailingClearIcon(showIcon, value, enabled, onClear, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
