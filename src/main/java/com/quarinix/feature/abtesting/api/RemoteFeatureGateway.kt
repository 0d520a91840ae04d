/*
 * Resolves remote features by preference key, and invoke lets callers write
 * RemoteFeatureGateway(...) to build a RemoteFeatureRepo. Unlike the experiment gateway, it takes
 * only remote config from the Koin scope and no experiment storage.
 */
package com.quarinix.feature.abtesting.api

import app.experiment.RemoteFeatureRepo
import org.koin.core.scope.Scope
import preference.AppPreferences
import preference.ExperimentVariant
import preference.PreferenceKey

interface RemoteFeatureGateway : AppPreferences {
    override fun getOrNull(key: PreferenceKey): ExperimentVariant?

    companion object {
        operator fun invoke(
            experiments: List<PreferenceKey>,
            mappers: List<RemoteExperimentValueMapper<*>>,
            scope: Scope,
        ): RemoteFeatureGateway {
            return RemoteFeatureRepo(
                experiments = experiments,
                mappers = mappers,
                remoteConfig = scope.get()
            )
        }
    }
}
