/*
 * Composable content that draws a form field's trailing clear icon from four captured values, or
 * keeps the previous output when Compose reports that nothing changed.
 */
package app.ui.search;

import app.util2.DocumentFormComponents;

import input.FocusResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

public final class ClickableContent implements Function2 {
    public final boolean showIcon;
    public final FocusResult value;
    public final boolean enabled;
    public final Function0 onClear;

    public ClickableContent(boolean showIcon, FocusResult value, boolean enabled, Function0 onClear) {
        this.showIcon = showIcon;
        this.value = value;
        this.enabled = enabled;
        this.onClear = onClear;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ComposerImpl composerImpl;
        // Skipping happens only when the low two bits of the second argument equal 2 and the
        // composer is in skipping mode. For example, 6 & 3 is 2 and may skip, while 1 & 3 or 3 & 3
        // always draws.
        if ((((Number) o1).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            Function0 onClear = this.onClear;
            // The flags passed are 0, so TrailingClearIcon gets no prior knowledge about its
            // arguments.
            DocumentFormComponents.TrailingClearIcon(showIcon, value, enabled, onClear, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
