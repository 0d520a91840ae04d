/*
 * Holds the arguments for one of two composable calls and replays them when invoked with a
 * Composer and an Integer. The constructor used sets kind. The PageFormatItemState constructor
 * gives kind 0, which leads to PageComposablesKt.drawPageControls. The IxriDex constructor gives
 * kind 1, which leads to SerializationTextFieldKt.ixriDexField. The Object-typed fields state,
 * action and callback hold different types for each kind, so the casts in invoke are valid only
 * while kind matches the constructor that filled them.
 */
package app.document.view;

import app.mvi.ActionDispatcher;

import app.support.PageComposablesKt;

import app.util2.SerializationTextFieldKt;

import editor.model.IxriDex;

import app.graphics.ImageAsset;

import androidx.compose.runtime.Composer;
import app.compose.ComposeRuntime;

import app.ui.Modifier2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DeferredRenderer implements Function2 {
    /**
     * Selects the branch in invoke. Only 0 and 1 are set by the constructors, and any value other
     * than 0 takes the ixriDexField branch.
     */
    public final int kind;
    public final Modifier2 pageStyle;
    public final Object state;
    public final long timestamp;
    public final int flags;
    public final Object action;
    public final Object callback;

    public DeferredRenderer(Modifier2 pageStyle, IxriDex state, long timestamp, Function2 action, Function1 callback, int flags) {
        // kind 1 means state is a IxriDex, action a Function2 and callback a Function1.
        kind = 1;
        this.pageStyle = pageStyle;
        this.state = state;
        this.timestamp = timestamp;
        this.action = action;
        this.callback = callback;
        this.flags = flags;
    }

    public DeferredRenderer(PageFormatItemState state, ImageAsset action, Modifier2 pageStyle, long timestamp, ActionDispatcher callback, int flags) {
        kind = 0;
        this.state = state;
        this.action = action;
        this.pageStyle = pageStyle;
        this.timestamp = timestamp;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    // Bit 0 is forced on before the flags pass through updateChangedFlags; for
                    // example, flags 6 becomes 7.
                    int changedFlags = ComposeRuntime.updateChangedFlags(flags | 1);
                    long timestamp = this.timestamp;
                    ActionDispatcher callback = (ActionDispatcher) this.callback;
                    PageComposablesKt.drawPageControls((PageFormatItemState) state, (ImageAsset) action, pageStyle, timestamp, callback, composer, changedFlags);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    int changedFlags = ComposeRuntime.updateChangedFlags(flags | 1);
                    Function2 action = (Function2) this.action;
                    Function1 callback = (Function1) this.callback;
                    SerializationTextFieldKt.ixriDexField(pageStyle, (IxriDex) state, timestamp, action, callback, composer, changedFlags);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
