/*
 * Holds the arguments of one ActionButton.ButtonRow call and replays that call as a two-argument
 * function that takes a Composer and an Integer. The constructor fixes every value, and invoke
 * only reads them, so one instance can replay the same call any number of times.
 */
package app.camera.ui;

import app.support.ActionButton;

import app.ui2.InteractionSource;

import slots.PageListContentSlot;

import painter.Painter;

import xml.Modifier2;

import androidx.compose.runtime.Composer;
import runtime.ComposeRuntime;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonRenderer implements Function2 {

    /**
     * This is the first argument to ButtonRow; invoke passes every field in the callee's parameter
     * order.
     */
    public final String title;

    public final Modifier2 modifier;

    public final Painter state;

    public final boolean enabled;

    public final InteractionSource interaction;

    /**
     * Passed to ButtonRow in sixth position, between interaction and onClick.
     */
    public final PageListContentSlot shape;

    public final Function0 onClick;

    /**
     * Stored exactly as received; bit 0 is only added when invoke builds the flags, so the field
     * itself never changes.
     */
    public final int changedFlags;

    public final int extraFlags;

    public ButtonRenderer(String title, Modifier2 modifier, Painter state, boolean enabled, InteractionSource interaction, PageListContentSlot shape, Function0 onClick, int changedFlags, int extraFlags) {
        this.title = title;
        this.modifier = modifier;
        this.state = state;
        this.enabled = enabled;
        this.interaction = interaction;
        this.shape = shape;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    /**
     * Re-invokes ButtonRow with the captured arguments in constructor order. obj2 must be an
     * Integer, and its value is not read.
     */
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Composer; any other type throws ClassCastException before ButtonRow runs.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only changedFlags gets bit 0, which forces the call; extraFlags are passed unchanged.
        ActionButton.ButtonRow(title, modifier, state, enabled, interaction, shape, onClick, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1), extraFlags);
        return Unit.INSTANCE;
    }
}
