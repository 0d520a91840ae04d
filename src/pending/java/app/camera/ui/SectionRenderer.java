/*
 * Draws one text section with a modifier, choosing by kind between a top app bar title for 0 and a
 * color section for any other value.
 */
package app.camera.ui;

import app.support.TopAppBar;

import app.theme.ColorDemoKt;

import xml.Modifier2;

import androidx.compose.runtime.Composer;
import runtime.ComposeRuntime;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SectionRenderer implements Function2 {

    public final int kind;

    public final String text;

    public final Modifier2 modifier;

    public final int changedFlags;

    public SectionRenderer(String text, Modifier2 modifier, int changedFlags, int kind) {
        this.kind = kind;
        this.text = text;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Unlike the other renderers there is no second flag word: both targets take only changedFlags
     * with bit 0 set through updateChangedFlags, for example 2 becoming 3. The mask argument is
     * unboxed and then dropped.
     */
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (kind) {
            case 0:
                TopAppBar.Title(text, modifier, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            default:
                ColorDemoKt.ColorSection(text, modifier, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
