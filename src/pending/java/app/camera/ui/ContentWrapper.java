/*
 * Stores three untyped arguments plus flags and, on invoke, replays them into one of two
 * composable calls chosen by kind. Kind 0 draws TopAppBar.Bar, and any other kind applies
 * ThemeOverride around a content function.
 */
package app.camera.ui;

import app.support.TopAppBar;

import app.theme.ThemeOverrideKt;

import slots.PageSlot;

import xml.Modifier2;

import androidx.compose.runtime.Composer;
import runtime.ComposeRuntime;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentWrapper implements Function2 {

    public final int kind;

    public final int changedFlags;

    public final int extraFlags;

    public final Object first;

    public final Object second;

    public final Object third;

    /**
     * The meaning of first, second and third depends on kind. Callers must pass an AppbarState,
     * Modifier2 and PageSlot for 0, or two Booleans and a Function2 otherwise, and a mismatch
     * fails with ClassCastException only at invoke.
     */
    public ContentWrapper(Object first, Object second, Object third, int changedFlags, int extraFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                TopAppBar.Bar((AppbarState) first, (Modifier2) second, (PageSlot) third, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1), extraFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ThemeOverrideKt.ThemeOverride((Boolean) first, (Boolean) second, (Function2) third, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1), extraFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
