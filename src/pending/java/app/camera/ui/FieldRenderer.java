/*
 * Replays one captured composable call, chosen by kind: ButtonChip, ButtonPrimary or ButtonIcon
 * for kinds 0 to 2, and renderPageWithRegions for any other value. The untyped fields first,
 * second and third change meaning with kind, so whoever constructs it must pair kind with matching
 * objects. Nothing is checked until invoke casts them, and a mismatch then throws
 * ClassCastException. modifier, enabled and extraFlags reach every branch unchanged, and
 * changedFlags reaches every branch with bit 0 added.
 */
package app.camera.ui;

import app.support.ActionButton;
import app.support.PageWithRegionsRenderer;

import app.ui2.InteractionSource;

import app.mvi.ActionDispatcher;

import page.layout.PageWithRegions;

import functions.SuspendFunction;

import holders.ContentHolder;

import composable.ComposableContent;

import xml.Modifier2;

import androidx.compose.runtime.Composer;
import runtime.ComposeRuntime;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FieldRenderer implements Function2 {

    /**
     * Read only by invoke's switch, with no range check, so values such as 7 or -1 fall to the
     * page branch.
     */
    public final int kind;

    /**
     * For kinds 0 to 2 this is the click callback, cast to Function0; for other kinds it is the
     * PageWithRegions model.
     */
    public final Object first;

    public final Modifier2 modifier;

    public final boolean enabled;

    /**
     * Cast to InteractionSource for the button kinds and to ActionDispatcher for the page kind.
     */
    public final Object second;

    /**
     * Declared as ContentHolder but recast in each branch, to ComposableContent through
     * SuspendFunction for buttons or to Function1 for the page.
     */
    public final ContentHolder third;

    public final int changedFlags;

    public final int extraFlags;

    /**
     * kind is the last parameter, after both flag values, even though it is the first field
     * assigned.
     */
    public FieldRenderer(Object first, Modifier2 modifier, boolean enabled, Object second, ContentHolder third, int changedFlags, int extraFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.modifier = modifier;
        this.enabled = enabled;
        this.second = second;
        this.third = third;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    /**
     * Kinds 0 to 2 render buttons; any other kind renders a page with regions. obj2 must be an
     * Integer and is not read.
     */
    public final Object invoke(Object obj, Object obj2) {
        // Each case unboxes obj2 only to enforce its Integer type; the value never affects which
        // call is made.
        switch (kind) {
            // Kinds 0, 1 and 2 pass identical arguments in identical order and differ only in
            // which ActionButton function they call.
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // third must implement both SuspendFunction and ComposableContent, or the double
                // cast throws ClassCastException.
                ActionButton.ButtonChip((Function0) first, modifier, enabled, (InteractionSource) second, (ComposableContent) (SuspendFunction) third, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1), extraFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ActionButton.ButtonPrimary((Function0) first, modifier, enabled, (InteractionSource) second, (ComposableContent) (SuspendFunction) third, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1), extraFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ActionButton.ButtonIcon((Function0) first, modifier, enabled, (InteractionSource) second, (ComposableContent) (SuspendFunction) third, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1), extraFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Here first must be a PageWithRegions, second an ActionDispatcher and third a
                // Function1. Bit 0 is still added to changedFlags.
                PageWithRegions pageModel = (PageWithRegions) first;
                // Unlike the button branches, this one reads the fields through this, and the cast
                // result goes first in place of the raw field.
                PageWithRegionsRenderer.renderPageWithRegions(pageModel, this.modifier, this.enabled, (ActionDispatcher) this.second, (Function1) this.third, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1), extraFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
