/*
 * Draws one of two page-format composables from a stored screen state, dispatcher and modifier
 * when invoked with a Composer and an Integer. The kind passed last to the constructor picks the
 * composable on every call, and both branches derive changed flags the same way and return Unit.
 */
package app.document.view;

import app.mvi.ActionDispatcher;

import app.support.PageFormatComposables;

import androidx.compose.runtime.Composer;
import app.compose.ComposeRuntime;

import app.ui.Modifier2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToolbarRenderer implements Function2 {
    /**
     * Fixed at construction, so one instance always draws the same view.
     */
    public final int kind;
    public final PageFormatScreenState state;
    public final ActionDispatcher repository;
    public final Modifier2 pageStyle;
    public final int flags;

    /**
     * kind comes last here, unlike its place among the fields.
     */
    public ToolbarRenderer(PageFormatScreenState state, ActionDispatcher repository, Modifier2 pageStyle, int flags, int kind) {
        this.kind = kind;
        this.state = state;
        this.repository = repository;
        this.pageStyle = pageStyle;
        this.flags = flags;
    }

    /**
     * first must be a Composer; second must be a non-null Integer whose value is never used.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        Composer composer = (Composer) first;
        ((Integer) second).getClass();
        // kind 0 draws the format list. Any other value draws the animated format panel.
        switch (kind) {
            case 0:
                {
                    // The Integer cast above runs for both kinds and throws on null. Bit 0 of
                    // flags is set before updateChangedFlags.
                    int changedFlags = ComposeRuntime.updateChangedFlags(flags | 1);
                    ActionDispatcher repository = this.repository;
                    Modifier2 pageStyle = this.pageStyle;
                    PageFormatComposables.PageFormatList(state, repository, pageStyle, composer, changedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Same flag derivation as case 0, so both composables get matching changed
                    // flags.
                    int changedFlags = ComposeRuntime.updateChangedFlags(flags | 1);
                    ActionDispatcher repository = this.repository;
                    Modifier2 pageStyle = this.pageStyle;
                    PageFormatComposables.AnimatedPageFormatPanel(state, repository, pageStyle, composer, changedFlags);
                    return Unit.INSTANCE;
                }
        }
    }
}
