/*
 * Hands out a RemoteFeatureValue for listed keys, choosing the first mapper whose klass matches
 * the key's. No storage is involved, so the value always follows the current remote config.
 */
package app.experiment

import com.quarinix.feature.abtesting.api.RemoteConfig
import com.quarinix.feature.abtesting.api.RemoteExperimentValueMapper
import com.quarinix.feature.abtesting.api.RemoteFeatureGateway
import preference.PreferenceKey
import preference.ExperimentVariant as PreferenceValue

internal class RemoteFeatureRepo(
    private val experiments: List<PreferenceKey>,
    private val mappers: List<RemoteExperimentValueMapper<*>>,
    private val remoteConfig: RemoteConfig
) : RemoteFeatureGateway {

    override fun getOrNull(key: PreferenceKey): PreferenceValue? {
        if (!experiments.contains(key)) return null

        @Suppress("UNCHECKED_CAST")
        val mapper = mappers.firstOrNull { it.klass == key.klass } as RemoteExperimentValueMapper<Any>

        return RemoteFeatureValue(key, mapper, remoteConfig)
    }
}
