/*
 * Gateway that hands out a pricing experiment provider for exactly one preference key, built from
 * the remote config and experiment storage it was given.
 */
package pricing.experiment

import com.quarinix.feature.abtesting.api.PricingExperimentGateway
import com.quarinix.feature.abtesting.api.RemoteConfig
import com.quarinix.feature.abtesting.internal.remote.pricing.PricingExperimentProvider
import app.experiment.ExperimentStorage
import preference.ExperimentVariant
import preference.PreferenceKey

/**
 * Returns the pricing experiment only for the key this gateway was created with.
 */
internal class PricingExperimentGatewayImpl(
    val key: PreferenceKey,
    private val remoteConfig: RemoteConfig,
    private val experimentStorage: ExperimentStorage
): PricingExperimentGateway {
    /**
     * Compares the given key with the stored one; on a match it builds a new
     * PricingExperimentProvider on each call, otherwise it returns null.
     */
    override fun getOrNull(key: PreferenceKey): ExperimentVariant? {
        return this.key.takeIf { key == it }?.let {
            PricingExperimentProvider(
                it,
                remoteConfig,
                experimentStorage
            )
        }
    }
}
