/*
 * Returns the shared PlanConfigSerializer INSTANCE as a kotlinx KSerializer, so callers get the
 * same serializer object on every call.
 */
package com.quarinix.feature.abtesting.internal.remote.pricing;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.KSerializer;

public final class PricingCompanion {
    @NotNull
    public final KSerializer serializer() {
        return PlanConfigSerializer.INSTANCE;
    }
}
