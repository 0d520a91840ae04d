/*
 * Holds a raw string value alongside a pricing experiment configuration.
 */
package pricing.experiment

import com.quarinix.feature.abtesting.internal.remote.pricing.PricingExperimentConfig

internal data class PricingExperimentVariant(
    val rawValue: String,
    val config: PricingExperimentConfig
)
