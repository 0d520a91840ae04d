/*
 * Replays a captured modifier and flags into ModifierBlock.render when invoked with a composer.
 */
package app.camera.ui;

import app.support.ModifierBlock;

import xml.Modifier2;

import androidx.compose.runtime.Composer;
import runtime.ComposeRuntime;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifiedContentInvoker implements Function2 {

    public final Modifier2 modifier;

    public final int changedFlags;

    public final int extraFlags;

    public ModifiedContentInvoker(Modifier2 modifier, int changedFlags, int extraFlags) {
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    /**
     * The mask argument is only unboxed. The stored changedFlags, with bit 0 forced on so that 4
     * becomes 5, go through updateChangedFlags, and extraFlags pass as stored.
     */
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        ModifierBlock.render(modifier, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1), extraFlags);
        return Unit.INSTANCE;
    }
}
