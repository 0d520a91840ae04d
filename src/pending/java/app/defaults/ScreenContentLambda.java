/*
 * A restart lambda that redraws a ConfidenceSlider from the captured size, onChange, modifier and
 * changed flags each time it is invoked with a Composer.
 */
package app.defaults;

import runtime.ComposeRuntime;
import androidx.compose.runtime.Composer;

import app.util2.ConfidenceSlider;

import modifier.Modifier2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    public final float size;
    public final Function1 onChange;
    public final Modifier2 modifier;
    public final int changedFlags;

    public ScreenContentLambda(float size, Function1 onChange, Modifier2 modifier, int changedFlags) {
        this.size = size;
        this.onChange = onChange;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        ((Integer) changed).intValue();
        // Sets bit 0 of the captured flags before they are normalized, so the slider gets the
        // stored flags and not the caller's.
        int flags = ComposeRuntime.updateChangedFlags(changedFlags | 1);
        float size = this.size;
        Function1 onChange = this.onChange;
        Modifier2 modifier = this.modifier;
        ConfidenceSlider.drawSlider(size, onChange, modifier, composer, flags);
        return Unit.INSTANCE;
    }
}
