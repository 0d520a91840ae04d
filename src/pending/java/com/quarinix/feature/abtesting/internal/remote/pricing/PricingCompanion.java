package com.quarinix.feature.abtesting.internal.remote.pricing;

import org.jetbrains.annotations.NotNull;

import serialization.internal.ByteWriter;

public final class PricingCompanion {
    /**
     * Returns PlanConfigSerializer.INSTANCE; no new serializer is created per call.
     */
    @NotNull
    public final ByteWriter serializer() {
        return PlanConfigSerializer.INSTANCE;
    }
}
