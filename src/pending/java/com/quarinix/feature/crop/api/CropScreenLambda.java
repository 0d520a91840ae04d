/*
 * Wraps one of three zero-argument calls as a Kotlin Function0, and the kind given at construction
 * picks which call invoke makes on the captured object.
 */
package com.quarinix.feature.crop.api;

import app.crop.CropViewModel;

import kotlin.jvm.functions.Function0;

public final class CropScreenLambda implements Function0 {
    public final int kind;
    public final Object captured;

    public CropScreenLambda(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return CropScreenKt$CropScreen$1.dispatchInitActions((CropViewModel) captured);
            case 1:
                return CropScreenKt$CropScreen$1.dispatchRetry((CropViewModel) captured);
            // Any kind other than 0 or 1 lands here, so captured must then be a CropScreenParams
            // or the cast throws ClassCastException.
            default:
                return CropScreenKt.cropScreenDestination((CropScreenParams) captured);
        }
    }
}
