/*
 * Captures the arguments of one ActionButton call and replays them through one of three button
 * functions, picked by kind. Every branch passes title, modifier, state, enabled, interaction and
 * onClick in the same order, so kind changes only which button function runs, not the data it
 * gets. All fields are final and set once by the constructor, and invoke reads them afresh on each
 * run.
 */
package app.camera.ui;

import app.support.ActionButton;

import app.ui2.InteractionSource;

import painter.Painter;

import xml.Modifier2;

import androidx.compose.runtime.Composer;
import runtime.ComposeRuntime;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RowRenderer implements Function2 {

    /**
     * Any value other than 0 or 1, negative values included, selects ButtonOutlined through the
     * default branch.
     */
    public final int kind;

    public final String title;

    public final Modifier2 modifier;

    /**
     * A Painter, passed third to each button function right after modifier.
     */
    public final Painter state;

    public final boolean enabled;

    public final InteractionSource interaction;

    public final Function0 onClick;

    /**
     * Every branch passes this with bit 0 added, while extraFlags goes through unchanged.
     */
    public final int changedFlags;

    public final int extraFlags;

    /**
     * kind comes last, after changedFlags and extraFlags, so a caller that swaps these ints
     * changes which button renders.
     */
    public RowRenderer(String title, Modifier2 modifier, Painter state, boolean enabled, InteractionSource interaction, Function0 onClick, int changedFlags, int extraFlags, int kind) {
        this.kind = kind;
        this.title = title;
        this.modifier = modifier;
        this.state = state;
        this.enabled = enabled;
        this.interaction = interaction;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    /**
     * Kind 0 renders a label button, 1 a text button, and any other value an outlined button, all
     * with the same arguments. obj2 must be an Integer and is not read.
     */
    public final Object invoke(Object obj, Object obj2) {
        // The switch chooses only the callee; the Composer cast and the Integer unboxing are
        // repeated in every branch.
        switch (kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Bit 0 on changedFlags forces the re-invoked call; extraFlags pass unchanged.
                ActionButton.ButtonLabel(title, modifier, state, enabled, interaction, onClick, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1), extraFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ActionButton.ButtonText(title, modifier, state, enabled, interaction, onClick, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1), extraFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // For example, kind 2 lands here with the same argument list that kinds 0 and 1
                // use.
                ActionButton.ButtonOutlined(title, modifier, state, enabled, interaction, onClick, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1), extraFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
