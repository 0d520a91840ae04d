/*
 * Captures the arguments for PageComposablesKt.renderPage and replays them when invoked with a
 * Composer and an Integer. The state, image layout, repository and page style pass through
 * unchanged. flags first gets bit 0 set and goes through ComposeRuntime.updateChangedFlags. Both
 * branches of the switch make the same call, so kind does not change the result.
 */
package app.document.view;

import app.mvi.ActionDispatcher;

import app.support.PageComposablesKt;

import app.graphics.ImageAsset;

import androidx.compose.runtime.Composer;
import app.compose.ComposeRuntime;

import app.ui.Modifier2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SectionRenderer implements Function2 {
    public final int kind;
    public final PageFormatItemState state;
    public final ImageAsset layout;
    public final ActionDispatcher repository;
    public final Modifier2 pageStyle;
    /**
     * The caller's raw changed bits; invoke ORs in bit 0 on each call rather than storing the
     * adjusted value.
     */
    public final int flags;

    public SectionRenderer(PageFormatItemState state, ImageAsset layout, ActionDispatcher repository, Modifier2 pageStyle, int flags, int kind) {
        this.kind = kind;
        this.state = state;
        this.layout = layout;
        this.repository = repository;
        this.pageStyle = pageStyle;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    // For example, flags 4 becomes 5 before updateChangedFlags.
                    int changedFlags = ComposeRuntime.updateChangedFlags(flags | 1);
                    ActionDispatcher repository = this.repository;
                    Modifier2 pageStyle = this.pageStyle;
                    PageComposablesKt.renderPage(state, this.layout, repository, pageStyle, composer, changedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    int changedFlags = ComposeRuntime.updateChangedFlags(flags | 1);
                    ActionDispatcher repository = this.repository;
                    Modifier2 pageStyle = this.pageStyle;
                    PageComposablesKt.renderPage(state, this.layout, repository, pageStyle, composer, changedFlags);
                    return Unit.INSTANCE;
                }
        }
    }
}
