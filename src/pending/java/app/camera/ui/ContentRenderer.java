/*
 * Captures the arguments of a text button and replays them into TextButtonContent.render when the
 * composer invokes it as a two-argument function.
 */
package app.camera.ui;

import app.support.TextButtonContent;

import xml.Modifier2;

import androidx.compose.runtime.Composer;
import runtime.ComposeRuntime;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentRenderer implements Function2 {

    public final String title;

    public final boolean enabled;

    public final Modifier2 modifier;

    public final Function0 onClick;

    public final int changedFlags;

    public final int extraFlags;

    public ContentRenderer(String title, Function0 onClick, boolean enabled, Modifier2 modifier, int changedFlags, int extraFlags) {
        this.title = title;
        this.enabled = enabled;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    /**
     * The incoming mask is unboxed but not used. Instead, changedFlags with its lowest bit set
     * goes through updateChangedFlags, so a stored 6 is passed as updateChangedFlags(7), while
     * extraFlags passes unchanged.
     */
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        TextButtonContent.render(title, onClick, enabled, modifier, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1), extraFlags);
        return Unit.INSTANCE;
    }
}
