/*
 * Resolves experiment variants by preference key from local configs. The companion factory builds
 * a LocalExperimentRepository and takes its percentile provider and experiment storage from the
 * Koin scope.
 */
package com.quarinix.feature.abtesting.api

import experiment.local.LocalExperimentRepository
import org.koin.core.scope.Scope
import preference.AppPreferences
import preference.ExperimentVariant
import preference.PreferenceKey

interface LocalExperimentGateway : AppPreferences {
    override fun getOrNull(key: PreferenceKey): ExperimentVariant?

    companion object {
        fun get(configs: List<LocalExperimentConfig<*>>, scope: Scope): LocalExperimentGateway {
            return LocalExperimentRepository(
                configs = configs,
                percentileProvider = scope.get(),
                experimentStorage = scope.get()
            )
        }
    }
}
