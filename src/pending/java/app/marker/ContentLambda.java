/*
 * Each invocation forwards the nine constructor values to MarkerIcons.MarkerIcon, together with
 * the Composer it receives. The changed argument is unboxed but its value is not used, and invoke
 * always returns Unit.
 */
package app.marker;

import androidx.compose.ui.Modifier;
import k1.c_2;
import androidx.compose.runtime.Composer;
import M0.e_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds every argument of MarkerIcon so the same call can be made again later with identical
 * values.
 */
public final class ContentLambda implements Function2 {
    /**
     * All fields are final and set only in the constructor, so repeated invocations pass identical
     * arguments. Only the Composer differs from one call to the next.
     */
    public final Modifier content;
    public final boolean enabled;
    public final boolean checked;
    public final c_2 interactionSource;
    public final long pressedFlags;
    public final long pressedFlags2;
    public final Function0 onClick;
    public final int flagsA;
    public final int flagsB;

    public ContentLambda(Modifier content, boolean enabled, boolean checked, c_2 interactionSource,
                         long pressedFlags, long pressedFlags2, Function0 onClick, int flagsA, int flagsB) {
        this.content = content;
        this.enabled = enabled;
        this.checked = checked;
        this.interactionSource = interactionSource;
        this.pressedFlags = pressedFlags;
        this.pressedFlags2 = pressedFlags2;
        this.onClick = onClick;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    /**
     * Expects a Composer and a Number. Other argument types fail with ClassCastException at the
     * casts.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Number) changed).intValue();
        // The low bit is always set on flagsA before d0. flagsB is passed through unchanged.
        int flags = e_2.d0(this.flagsA | 1);
        // The Composer goes in just before the two int flag arguments.
        MarkerIcons.MarkerIcon(this.content, this.enabled, this.checked, this.interactionSource,
                this.pressedFlags, this.pressedFlags2, this.onClick, c, flags, this.flagsB);
        return Unit.INSTANCE;
    }
}
