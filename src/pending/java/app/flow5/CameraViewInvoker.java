/*
 * Replays one ixriDexView call with the composer it receives and the nine values captured at
 * construction. The changed mask comes only from the captured flags: invoke ORs in the low bit and
 * passes the result through updateChangedFlags. It returns Unit.
 */
package app.flow5;

import xml.Modifier2;

import editor.model.IxriDex;

import androidx.compose.runtime.Composer;
import runtime.ComposeRuntime;

import app.util2.IxriDexKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition entry that calls ixriDexView again with the arguments captured at
 * construction.
 */
public final class CameraViewInvoker implements Function2 {
    public final Function0 onFinish;
    public final Function1 onChange;
    public final IxriDex state;
    public final Modifier2 settings;
    public final Function0 onStop;
    public final long delayMillis;
    /**
     * Captured changed-flag bits, used in place of the changed value handed to invoke.
     */
    public final int flags;
    public final boolean animated;
    public final Function0 onStart;

    /**
     * Takes its parameters in ixriDexView's order, with the Composer inserted just before the
     * flags.
     */
    public CameraViewInvoker(Modifier2 settings, IxriDex state, long delayMillis, boolean animated, Function0 onStart, Function1 onChange, Function0 onStop, Function0 onFinish, int flags) {
        this.settings = settings;
        this.state = state;
        this.delayMillis = delayMillis;
        this.animated = animated;
        this.onStart = onStart;
        this.onChange = onChange;
        this.onStop = onStop;
        this.onFinish = onFinish;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // composerArg must be a Composer. The Integer's value is ignored, and calling getClass on
        // it only makes a null argument throw.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Sets the lowest bit of the captured flags before updateChangedFlags sees them. For
        // example, flags 6 becomes 7, while 7 stays 7.
        int changed = ComposeRuntime.updateChangedFlags(this.flags | 1);
        Function0 stopCallback = this.onStop;
        Function0 finishCallback = this.onFinish;
        // Every call passes the same captured values, so each recomposition repeats the view with
        // the original arguments.
        IxriDexKt.ixriDexView(this.settings, this.state, this.delayMillis, this.animated, this.onStart, this.onChange, stopCallback, finishCallback, composer, changed);
        return Unit.INSTANCE;
    }
}
