/*
 * Reads a feature's value straight from remote config on every call, with nothing stored between
 * reads. asFlow repeats that read on each remote config update.
 */
package app.experiment

import app.analytics.EventLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.support.stripBang
import com.quarinix.feature.abtesting.api.RemoteConfig
import com.quarinix.feature.abtesting.api.RemoteExperimentValueMapper
import preference.PreferenceKey
import preference.ExperimentVariant as PreferenceValue

internal class RemoteFeatureValue<T : Any>(
    override val key: PreferenceKey,
    private val mapper: RemoteExperimentValueMapper<T>,
    private val remoteConfig: RemoteConfig
) : PreferenceValue {
    override suspend fun getValue(): T = resolveValue()

    override fun asFlow(): Flow<T> {
        return remoteConfig.updates.map { resolveValue() }
    }

    private fun resolveValue(): T {
        // The remote string is read again on each call, so a changed remote value takes effect at
        // once. It passes through stripBang before it is logged and mapped.
        val variant = remoteConfig.getString(key.tag)?.let {
            RemoteExperimentVariant(it)
        }

        if (variant != null) {
            EventLogger.logVariant(key.tag, variant.stripBang())
            return mapper.map(variant.stripBang()) ?: run {
                @Suppress("UNCHECKED_CAST") val defaultValue = key.defaultValue as T
                EventLogger.logVariant(key.tag, defaultValue.toString())
                return defaultValue
            }
        } else {
            // An absent remote key yields the key's default, cast to T, and that default is logged
            // as the variant.
            @Suppress("UNCHECKED_CAST") val defaultValue = key.defaultValue as T
            EventLogger.logVariant(key.tag, defaultValue.toString())
            return defaultValue
        }
    }

    override fun set(value: Any) {
        // Not supported.
    }
}
