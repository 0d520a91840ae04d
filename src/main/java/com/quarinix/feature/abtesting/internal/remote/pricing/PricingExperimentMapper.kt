/*
 * Turns a resolved pricing experiment into domain data. toTag strips one leading "!" from the
 * config name, so "!promo" becomes "promo". toProducts copies each product config and its plans
 * one-to-one into Product and Product.Plan, keeping list order.
 */
package com.quarinix.feature.abtesting.internal.remote.pricing

import com.quarinix.domain.common.subscription.Product
import pricing.experiment.PricingExperimentVariant

internal object PricingExperimentMapper {
    fun toTag(experiment: PricingExperimentVariant): String {
        return experiment.config.name.removePrefix("!")
    }

    fun toProducts(config: PricingExperimentConfig): List<Product> {
        return config.productConfigs.map { productConfig ->
            Product(
                id = productConfig.productId,
                plans = productConfig.plans.map { planConfig ->
                    Product.Plan(
                        planTag = planConfig.planTag,
                        alternativePlanTag = planConfig.alternativePlanTag,
                        isDefault = planConfig.isDefault,
                    )
                },
            )
        }
    }
}
