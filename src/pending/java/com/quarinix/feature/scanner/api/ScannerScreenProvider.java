/*
 * On invoke, either dispatches a screen action on the ScannerViewModel held in source or converts
 * the ScannerScreenParams in source to a scanner config, chosen by kind.
 */
package com.quarinix.feature.scanner.api;

import app.scanner.viewmodel.ScannerViewModel;

import kotlin.jvm.functions.Function0;

public final class ScannerScreenProvider implements Function0 {
    public final int kind;
    public final Object source;

    public ScannerScreenProvider(Object p, int i) {
        this.kind = i;
        this.source = p;
    }

    @Override
    public final Object invoke() {
        // kind selects which of the merged callbacks this instance stands for
        switch (this.kind) {
            case 0:
                return ScannerScreenKt$ScannerScreen$1.dispatchScreenAction((ScannerViewModel) this.source);
            // For kind 1 and above, source must be ScannerScreenParams, not the view model.
            default:
                return ScannerScreenKt.toScannerConfig((ScannerScreenParams) this.source);
        }
    }
}
