/*
 * Returns the single shared RatingRequestSerializer instance on every call.
 */
package com.quarinix.feature.ratingbar.internal.data;

import org.jetbrains.annotations.NotNull;

import Rh.b_2;

public final class RatingBarDataCompanion {
    @NotNull
    public final b_2 serializer() {
        return RatingRequestSerializer.INSTANCE;
    }
}
