/*
 * Re-runs one of three W6 composables with the captured scope, stateHolder and flags. Mode 0 calls
 * W6.d, mode 1 calls W6.c, and any other mode calls W6.b. The composer is passed through, and the
 * flags are ORed with 1 and passed through e_2.d0 first.
 */
package app.marker;

import Bh.x0_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import M0.e_2;

import S6.W6;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LayoutLambda implements Function2 {
    public final x0_2 scope;
    public final MutableState stateHolder;
    public final int flags;
    public final int mode;

    public LayoutLambda(x0_2 scope, MutableState stateHolder, int flags, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.stateHolder = stateHolder;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Number) changed).intValue();
        int updatedFlags;
        // Only 0 and 1 get their own branches; every other value, including negative ones, reaches
        // W6.b.
        switch (this.mode) {
            case 0: {
                updatedFlags = e_2.d0(this.flags | 1);
                W6.d(this.scope, this.stateHolder, c, updatedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                updatedFlags = e_2.d0(this.flags | 1);
                W6.c(this.scope, this.stateHolder, c, updatedFlags);
                return Unit.INSTANCE;
            }
            default: {
                updatedFlags = e_2.d0(this.flags | 1);
                W6.b(this.scope, this.stateHolder, c, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
