/*
 * Routes a value delivered to a one-argument callback to the rearrange screen by kind: a List goes
 * to onUrisPicked and a single Uri to onUriPicked. The call always returns Unit.
 */
package com.quarinix.feature.rearrange.api;

import android.net.Uri;

import java.util.List;

import kotlin.jvm.functions.Function1;

import rearrange.RearrangeViewModel;

public final class RearrangeResultHandler implements Function1<Object, kotlin.Unit> {
    public final int kind;
    public final RearrangeViewModel screenState;

    public RearrangeResultHandler(RearrangeViewModel p, int i) {
        this.kind = i;
        this.screenState = p;
    }

    @Override
    public final kotlin.Unit invoke(Object p0) {
        // kind selects which of the merged callbacks this instance stands for
        switch (this.kind) {
            case 0:
                // A value that is not a List throws ClassCastException here.
                RearrangeScreenKt.onUrisPicked(this.screenState, (List) p0);
                break;
            default:
                // Every kind other than 0 reaches this branch, so p0 must then be a Uri.
                RearrangeScreenKt.onUriPicked(this.screenState, (Uri) p0);
        }
        return kotlin.Unit.INSTANCE;
    }
}
