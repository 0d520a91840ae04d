/*
 * Forwards a picked result to the import-from view model: a List of images for kind 0, a single
 * Uri for any other kind. It returns whatever the called function returns.
 */
package com.quarinix.feature.importfrom.api;

import app.importfrom.ImportFromViewModel;

import android.net.Uri;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ImportFromResultHandler implements Function1 {
    public final int kind;
    public final ImportFromViewModel screenState;

    public ImportFromResultHandler(ImportFromViewModel p, int i) {
        this.kind = i;
        this.screenState = p;
    }

    @Override
    public final Object invoke(Object p0) {
        // kind selects which of the merged callbacks this instance stands for
        switch (this.kind) {
            case 0:
                return ImportFromScreenKt.onImagesPicked(this.screenState, (List) p0);
            default:
                // With any kind but 0, a List argument fails the Uri cast.
                return ImportFromScreenKt.onUriPicked(this.screenState, (Uri) p0);
        }
    }
}
