/*
 * Resolves variants for the remotely configured experiments listed by key, passing the given value
 * mappers through. The factory builds a RemoteExperimentRepo whose experiment storage and remote
 * config come from the Koin scope, so scope.get() throws if either is not registered.
 */
package com.quarinix.feature.abtesting.api

import app.experiment.RemoteExperimentRepo
import org.koin.core.scope.Scope
import preference.AppPreferences
import preference.ExperimentVariant
import preference.PreferenceKey

interface RemoteExperimentGateway : AppPreferences {
    override fun getOrNull(key: PreferenceKey): ExperimentVariant?

    companion object {
        fun get(
            experiments: List<PreferenceKey>,
            mappers: List<RemoteExperimentValueMapper<*>>,
            scope: Scope,
        ): RemoteExperimentGateway {
            return RemoteExperimentRepo(
                experiments = experiments,
                mappers = mappers,
                experimentStorage = scope.get(),
                remoteConfig = scope.get(),
            )
        }
    }
}
