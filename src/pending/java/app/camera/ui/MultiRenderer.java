/*
 * Packs the arguments of five different composable calls into one Function2 and dispatches on kind
 * when invoked: 0 draws TopAppBar.Actions, 1 a PlaceholderContent, 2 an ItemListContent, 3 the
 * shoot controls, and any other kind an IconLabel. Each constructor fixes kind and loads first,
 * second and third with the values its target needs. The casts in invoke hold only when the kind
 * matches the constructor that set it.
 */
package app.camera.ui;

import app.documents.flow.CoroutineScopeJob;

import app.geometry.ScannerScreenState;

import app.mvi.ActionDispatcher;

import app.support.PlaceholderContent;
import app.support.ItemListContent;
import app.support.TopAppBar;

import app.util2.ComposeWidgets;
import app.util2.ShootUi;

import slots.PageSlot;

import functions.SuspendFunction;

import graphics.ColorSpec;

import items.ItemState;

import holders.ContentHolder;

import xml.Modifier2;

import androidx.compose.runtime.Composer;
import runtime.ComposeRuntime;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MultiRenderer implements Function2 {

    public final int kind;

    public final Modifier2 modifier;

    public final int changedFlags;

    public final int extraFlags;

    public final Object first;

    public final Object second;

    public final Object third;

    /**
     * Kind 4 takes two strings and a click callback for IconLabel. Here changedFlags is passed to
     * the callee as a plain value rather than as composer flags.
     */
    public MultiRenderer(int changedFlags, String first, String second, Modifier2 modifier, Function0 third, int extraFlags) {
        kind = 4;
        this.changedFlags = changedFlags;
        this.first = first;
        this.second = second;
        this.modifier = modifier;
        this.third = third;
        this.extraFlags = extraFlags;
    }

    /**
     * Kind 3 takes the scanner state, coroutine scope and action dispatcher for the shoot
     * controls.
     */
    public MultiRenderer(ScannerScreenState scannerScreenState, CoroutineScopeJob coroutineScopeJob, ActionDispatcher actionDispatcher, Modifier2 modifier, int changedFlags, int extraFlags) {
        this.kind = 3;
        this.first = scannerScreenState;
        this.second = coroutineScopeJob;
        this.third = actionDispatcher;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    /**
     * Kind 2 takes the item state, colors and text providers for the item list. As with kind 4,
     * changedFlags is an ordinary argument and extraFlags carries the composer flags.
     */
    public MultiRenderer(Modifier2 modifier, ItemState itemState, ColorSpec colorSpec, int changedFlags, TextProvider[] textProviders, int extraFlags) {
        kind = 2;
        this.modifier = modifier;
        this.first = itemState;
        this.second = colorSpec;
        this.changedFlags = changedFlags;
        this.third = textProviders;
        this.extraFlags = extraFlags;
    }

    /**
     * Generic form for kinds 0 and 1, with the kind supplied by the caller. The second and third
     * values stay untyped because kind 0 needs a PageSlot and SuspendFunction, while kind 1 needs
     * two Function0 callbacks.
     */
    public MultiRenderer(Object first, Modifier2 modifier, Object second, ContentHolder contentHolder, int changedFlags, int extraFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.modifier = modifier;
        this.second = second;
        this.third = contentHolder;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    /**
     * For kinds 0, 1 and 3, changedFlags with bit 0 set passes through updateChangedFlags and
     * extraFlags passes raw. Kinds 2 and 4 flip the roles and send extraFlags | 1 through
     * updateChangedFlags, so extraFlags 2 becomes updateChangedFlags(3).
     */
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                TopAppBar.Actions((AppbarState) first, modifier, (PageSlot) second, (SuspendFunction) third, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1), extraFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                PlaceholderContent.render((PlaceholderSpec) first, modifier, (Function0) second, (Function0) third, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1), extraFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                TextProvider[] textProviders = (TextProvider[]) third;
                // The array is handed over as a fresh copy of the same length, so the callee
                // cannot change the providers stored here between invocations.
                ItemListContent.render(modifier, (ItemState) first, (ColorSpec) second, this.changedFlags, (TextProvider[]) Arrays.copyOf(textProviders, textProviders.length), composer, ComposeRuntime.updateChangedFlags(extraFlags | 1));
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ShootUi.shootControls((ScannerScreenState) first, (CoroutineScopeJob) second, (ActionDispatcher) third, modifier, composer, ComposeRuntime.updateChangedFlags(changedFlags | 1), extraFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                Function0 onClick = (Function0) third;
                ComposeWidgets.IconLabel(this.changedFlags, (String) first, (String) second, modifier, onClick, composer, ComposeRuntime.updateChangedFlags(extraFlags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
