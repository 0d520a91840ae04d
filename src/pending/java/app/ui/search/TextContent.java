/*
 * Restart lambda that redraws a single line of text in one of three styles, chosen by kind. It
 * replays the captured text with the flags saved at the original call. Every branch handles flags
 * the same way; only the target composable differs.
 */
package app.ui.search;

import app.support.SettingsComposables;

import app.util2.DocumentFormComponents;
import app.util2.SectionHeaders;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.ComposeRuntime;
import androidx.compose.runtime.Composer;

public final class TextContent implements Function2 {
    // Selects the composable to draw: 0 is the field label, 1 the section header, anything else the settings text.
    public final int kind;
    public final String text;
    public final int changed;

    public TextContent(String text, int changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        Composer composer = (Composer) o;
        Integer integer = (Integer) o1;
        switch (kind) {
            case 0:
                {
                    integer.intValue();
                    // The lowest bit of the captured flags is set before normalising: for example,
                    // changed 6 becomes 7.
                    int changedFlags = ComposeRuntime.updateChangedFlags(this.changed | 1);
                    DocumentFormComponents.FieldLabel(text, composer, changedFlags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    integer.intValue();
                    int changedFlags = ComposeRuntime.updateChangedFlags(this.changed | 1);
                    // Kind 1 routes the text to the section header composable instead of a field
                    // label.
                    SectionHeaders.Header(text, composer, changedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Every kind outside 0 and 1, including negative values, ends up here and
                    // draws settings text.
                    integer.getClass();
                    int changedFlags = ComposeRuntime.updateChangedFlags(this.changed | 1);
                    SettingsComposables.SettingsText(text, composer, changedFlags);
                    return Unit.INSTANCE;
                }
        }
    }
}
