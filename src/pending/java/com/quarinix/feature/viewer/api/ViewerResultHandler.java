/*
 * Passes a NavigationResult to the viewer view model: kind 0 dispatches a scroll-to, any other
 * kind a paywall result. The dispatcher's return value is handed back.
 */
package com.quarinix.feature.viewer.api;

import viewer.ViewerViewModel;

import kotlin.jvm.functions.Function1;

import app.events.NavigationResult;

public final class ViewerResultHandler implements Function1 {
    public final int kind;
    public final ViewerViewModel screenState;

    public ViewerResultHandler(ViewerViewModel p, int i) {
        this.kind = i;
        this.screenState = p;
    }

    @Override
    public final Object invoke(Object p0) {
        // kind selects which of the merged callbacks this instance stands for
        switch (this.kind) {
            case 0:
                return ViewerScreenKt.dispatchScrollTo(this.screenState, (NavigationResult) p0);
            // Every kind except 0 ends up here, including negative ones.
            default:
                return ViewerScreenKt.dispatchPaywallResult(this.screenState, (NavigationResult) p0);
        }
    }
}
