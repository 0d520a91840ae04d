/*
 * Hands out an ExperimentValue for keys in the experiments list only, using the first mapper whose
 * klass equals the key's klass. Each call builds a new value object, so the started and stored
 * state lives in ExperimentStorage rather than in the returned object.
 */
package app.experiment

import com.quarinix.feature.abtesting.api.RemoteConfig
import com.quarinix.feature.abtesting.api.RemoteExperimentGateway
import com.quarinix.feature.abtesting.api.RemoteExperimentValueMapper
import preference.PreferenceKey
import preference.ExperimentVariant as PreferenceValue

internal class RemoteExperimentRepo(
    private val experiments: List<PreferenceKey>,
    private val mappers: List<RemoteExperimentValueMapper<*>>,
    private val experimentStorage: ExperimentStorage,
    private val remoteConfig: RemoteConfig
) : RemoteExperimentGateway {

    override fun getOrNull(key: PreferenceKey): PreferenceValue? {
        if (!experiments.contains(key)) return null

        @Suppress("UNCHECKED_CAST")
        val mapper = mappers.firstOrNull { it.klass == key.klass } as RemoteExperimentValueMapper<Any>
        return ExperimentValue(key, mapper, experimentStorage, remoteConfig)
    }
}
