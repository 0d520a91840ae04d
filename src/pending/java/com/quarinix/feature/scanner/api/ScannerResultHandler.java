/*
 * Hands a result to the scanner view model: kind 0 passes a List of picked images, and any other
 * kind passes a Boolean camera-access answer.
 */
package com.quarinix.feature.scanner.api;

import app.scanner.viewmodel.ScannerViewModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ScannerResultHandler implements Function1 {
    public final int kind;
    public final ScannerViewModel screenState;

    public ScannerResultHandler(ScannerViewModel p, int i) {
        this.kind = i;
        this.screenState = p;
    }

    @Override
    public final Object invoke(Object p0) {
        // kind selects which of the merged callbacks this instance stands for
        switch (this.kind) {
            case 0:
                return ScannerScreenKt.onImagesPicked(this.screenState, (List) p0);
            default:
                // Unboxing means a null p0 throws NullPointerException here, and a non-Boolean
                // throws ClassCastException.
                return ScannerScreenKt.onCameraAccessResult(this.screenState, ((Boolean) p0).booleanValue());
        }
    }
}
