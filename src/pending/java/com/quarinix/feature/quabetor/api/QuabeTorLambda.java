/*
 * Adapts a Kotlin Function2 call into one of two target functions. Each call forwards the captured
 * flow, navigation controller and flags, plus the Composer and int passed to invoke. The kind
 * fixed at construction picks the target.
 */
package com.quarinix.feature.quabetor.api;

import compose.Composer;

import kotlinx.coroutines.flow.Flow;

import app.events.NavigationController;

import com.quarinix.feature.ratingbar.api.RatingBarBottomSheetKt;

import kotlin.jvm.functions.Function2;

public final class QuabeTorLambda implements Function2 {
    public final int kind;
    public final Flow state;
    public final NavigationController callbacks;
    public final int flags;

    public QuabeTorLambda(Flow state, NavigationController callbacks, int flags, int kind) {
        this.kind = kind;
        this.state = state;
        this.callbacks = callbacks;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        Composer composer = (Composer) first;
        // Unboxing fails with NullPointerException on a null second argument and with
        // ClassCastException on a non-Integer one.
        int intValue = (Integer) second;
        switch (kind) {
            case 0:
                return QuabeTorScreenKt.updateQuabeTorScreen(state, callbacks, flags, composer, intValue);
            // Every kind other than 0, including negative values, routes to the rating bar bottom
            // sheet function.
            default:
                return RatingBarBottomSheetKt.invokeRatingBarBottomSheet(state, callbacks, flags, composer, intValue);
        }
    }
}
