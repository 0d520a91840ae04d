package com.quarinix.feature.preview.api;

import android.net.Uri;

import java.util.List;

import app.coroutines.PreviewViewModel;

import kotlin.jvm.functions.Function1;

import app.events.NavigationResult;

/**
 * Routes a result into the preview view model. Kind 0 takes a NavigationResult, kind 1 a List, and
 * any other kind a Uri.
 */
public final class PreviewResultHandler implements Function1<Object, kotlin.Unit> {
    public final int kind;
    public final PreviewViewModel screenState;

    public PreviewResultHandler(PreviewViewModel p, int i) {
        this.kind = i;
        this.screenState = p;
    }

    @Override
    public final kotlin.Unit invoke(Object p0) {
        // kind selects which of the merged callbacks this instance stands for
        switch (this.kind) {
            // The result stored under the scroll-to key is the value another screen sent back.
            case 0:
                PreviewScreenKt.dispatchPickedItem(this.screenState, (NavigationResult) p0);
                break;
            case 1:
                PreviewScreenKt.dispatchPickedUris(this.screenState, (List) p0);
                break;
            // Kind 2 and every unlisted kind end here, so a non-Uri argument throws
            // ClassCastException.
            default:
                PreviewScreenKt.dispatchPickedImage(this.screenState, (Uri) p0);
        }
        return kotlin.Unit.INSTANCE;
    }
}
