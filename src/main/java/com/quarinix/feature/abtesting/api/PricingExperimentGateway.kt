/*
 * Resolves the variant of a single pricing experiment by preference key. The factory builds
 * PricingExperimentGatewayImpl for that one key and resolves remote config and experiment storage
 * from the Koin scope, which must provide both.
 */
package com.quarinix.feature.abtesting.api

import org.koin.core.scope.Scope
import preference.AppPreferences
import preference.ExperimentVariant
import preference.PreferenceKey
import pricing.experiment.PricingExperimentGatewayImpl

interface PricingExperimentGateway : AppPreferences {
    override fun getOrNull(key: PreferenceKey): ExperimentVariant?

    companion object {
        fun get(
            key: PreferenceKey,
            scope: Scope,
        ): PricingExperimentGateway {
            return PricingExperimentGatewayImpl(
                key = key,
                remoteConfig = scope.get(),
                experimentStorage = scope.get(),
            )
        }
    }
}
