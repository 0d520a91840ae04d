/*
 * Composable content lambda that passes a toolbar item, labelled from a CaptureCallback, to
 * ToolbarKt.ToolbarItem. Its Function1 action is a ComposeAction that the composer caches and
 * rebuilds only when one of its inputs changes.
 */
package app.events;

import app.screens.ComposeAction;
import app.support.ToolbarKt;

import g4.E_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import vh.b_2;

public final class ToolbarItemContent implements Function2 {
    public final E_2 host;
    public final CaptureCallback toolItem;
    public final ParamsStorage actions;
    public final b_2 theme;
    public final NavDispatcher onSelect;

    public ToolbarItemContent(E_2 host, CaptureCallback toolItem, ParamsStorage actions, b_2 theme, NavDispatcher onSelect) {
        this.host = host;
        this.toolItem = toolItem;
        this.actions = actions;
        this.theme = theme;
        this.onSelect = onSelect;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        M0.o_2 composer = (M0.o_2) obj;
        // When the low two bits of the second argument equal 2 and the composer's z() check holds,
        // O() is called and the body returns before building the item.
        if ((((Number) obj2).intValue() & 3) == 2) {
            M0.t_2 composerImpl = (M0.t_2) composer;
            if (composerImpl.z()) {
                composerImpl.O();
                return Unit.INSTANCE;
            }
        }
        CaptureCallback captureCallback = this.toolItem;
        String str = captureCallback.label;
        M0.t_2 composerImpl = (M0.t_2) composer;
        composerImpl.U(1384316611);
        // The single bar (|) is used instead of ||, so every input is checked even after one
        // reports a change; theme goes through i() while the other three use g().
        boolean zChanged = composerImpl.g(captureCallback) | composerImpl.g(this.actions) | composerImpl.i(this.theme) | composerImpl.g(this.onSelect);
        Object obj4 = composerImpl.J();
        // A new ComposeAction is made only when an input changed or the slot read by J() holds the
        // M0.n_2.a marker; otherwise the cached action is reused and keeps its identity across
        // calls.
        if (zChanged || obj4 == M0.n_2.a) {
            obj4 = new ComposeAction(captureCallback, this.theme, this.actions, this.onSelect, 6);
            composerImpl.e0(obj4);
        }
        composerImpl.q(false);
        // Only the host, label, action and composer carry values; the other parameters are passed
        // as literal nulls and fixed integers.
        ToolbarKt.ToolbarItem(this.host, str, null, null, null, null, null, null, null, null, (Function1) obj4, composerImpl, 0, 0, 1020);
        return Unit.INSTANCE;
    }
}
