/*
 * Delivers a NavigationResult to one of three scan-list handlers chosen by kind: the scanner,
 * files or gallery paywall result. Each branch returns the handler's own value.
 */
package com.quarinix.feature.scanlist.api;

import app.scanlist.ScanListViewModel;

import kotlin.jvm.functions.Function1;

import app.events.NavigationResult;

public final class ScanListResultHandler implements Function1 {
    public final int kind;
    public final ScanListViewModel screenState;

    public ScanListResultHandler(ScanListViewModel p, int i) {
        this.kind = i;
        this.screenState = p;
    }

    @Override
    public final Object invoke(Object p0) {
        // kind selects which of the merged callbacks this instance stands for
        switch (this.kind) {
            case 0:
                return ScanListScreenKt.onScannerPaywallResult(this.screenState, (NavigationResult) p0);
            case 1:
                return ScanListScreenKt.onFilesPaywallResult(this.screenState, (NavigationResult) p0);
            // Any kind other than 0 and 1, for example 2 or 7, takes the gallery branch, so an
            // unexpected kind is handled as gallery rather than rejected.
            default:
                return ScanListScreenKt.onGalleryPaywallResult(this.screenState, (NavigationResult) p0);
        }
    }
}
