/*
 * Lazily supplies one of four import-from values on invoke. The kind fixed at construction decides
 * both which function runs and what type source must hold.
 */
package com.quarinix.feature.importfrom.api;

import app.importfrom.ImportFromViewModel;

import kotlin.jvm.functions.Function0;

public final class ImportFromActionProvider implements Function0 {
    public final int kind;
    public final Object source;

    public ImportFromActionProvider(Object p, int i) {
        this.kind = i;
        this.source = p;
    }

    @Override
    public final Object invoke() {
        // kind selects which of the merged callbacks this instance stands for
        switch (this.kind) {
            // Kinds 0 to 2 need source to be an ImportFromViewModel, or the cast throws
            // ClassCastException.
            case 0:
                return ImportFromScreenKt$ImportFromScreen$6.onSheetAction((ImportFromViewModel) this.source);
            case 1:
                return ImportFromScreenKt.dispatchSheetAction((ImportFromViewModel) this.source);
            case 2:
                return ImportFromScreenKt.dispatchOptionAction((ImportFromViewModel) this.source);
            // Every other kind treats source as ImportFromScreenParams.
            default:
                return ImportFromScreenKt.createImportArgs((ImportFromScreenParams) this.source);
        }
    }
}
