/*
 * Restartable composable body that redraws one of two state-backed text rows. It reuses the state,
 * text and changed flags captured when it was built. invoke takes the Composer from its first
 * argument and passes the same three inputs either to DocumentFormComponents.StateText or to
 * SettingsRows.StateRow, depending on kind.
 */
package app.ui.search;

import app.util2.DocumentFormComponents;
import app.util2.SettingsRows;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.ComposeRuntime;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

public final class ActionContent implements Function2 {
    // Selects the composable to draw: 0 is the form text, anything else the settings row.
    public final int kind;
    public final MutableState state;
    public final String text;
    public final int changed;

    public ActionContent(MutableState state, String text, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        switch (kind) {
            case 0:
                {
                    // The captured flags, not the second argument, drive this call. The lowest bit
                    // is set before updateChangedFlags normalises them: for example, changed 4
                    // becomes 5.
                    int changedFlags = ComposeRuntime.updateChangedFlags(changed | 1);
                    DocumentFormComponents.StateText(state, text, composer, changedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // This branch gets the same flag handling as the kind-0 branch, so switching
                    // kind changes only which composable is drawn.
                    int changedFlags = ComposeRuntime.updateChangedFlags(changed | 1);
                    SettingsRows.StateRow(state, text, composer, changedFlags);
                    return Unit.INSTANCE;
                }
        }
    }
}
