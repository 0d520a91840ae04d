package com.quarinix.feature.abtesting.internal.remote.pricing

import kotlinx.serialization.Serializable
import pricing.experiment.PricingExperimentConfigSerializer

/**
 * A pricing variant as remote config holds it (JSON): its name and, per store product, the plan
 * tags offered, with an alternative tag and the default plan.
 */
@Serializable(with = PricingExperimentConfigSerializer::class)
internal data class PricingExperimentConfig(
    val name: String,
    val productConfigs: List<ProductConfig>,
) {
    @Serializable(with = ProductConfigSerializer::class)
    data class ProductConfig(
        val productId: String,
        val plans: List<PlanConfig>,
    )

    @Serializable(with = PlanConfigSerializer::class)
    data class PlanConfig(
        val planTag: String,
        val alternativePlanTag: String? = null,
        val isDefault: Boolean = false,
    )
}
