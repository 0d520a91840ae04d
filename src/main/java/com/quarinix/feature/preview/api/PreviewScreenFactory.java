/*
 * Produces, on each invoke, either a new preview state or a fresh OpenPreviewAction built from the
 * same params, depending on the kind fixed at construction.
 */
package com.quarinix.feature.preview.api;

import kotlin.jvm.functions.Function0;

import preview.OpenPreviewAction;

public final class PreviewScreenFactory implements Function0 {
    public final int kind;
    public final PreviewScreenParams params;

    public PreviewScreenFactory(PreviewScreenParams p, int i) {
        this.kind = i;
        this.params = p;
    }

    @Override
    public final Object invoke() {
        // kind selects which of the merged callbacks this instance stands for
        switch (this.kind) {
            case 0:
                return PreviewScreenKt.createPreviewState(this.params);
            // Any kind other than 0, such as 1 or -3, lands here.
            default:
                return new OpenPreviewAction(this.params);
        }
    }
}
