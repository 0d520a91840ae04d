package app.experiment

import app.analytics.EventLogger
import kotlinx.coroutines.flow.Flow
import app.documents.flow.map
import app.support.stripBang
import com.quarinix.feature.abtesting.api.RemoteConfig
import com.quarinix.feature.abtesting.api.RemoteExperimentValueMapper
import preference.PreferenceKey
import preference.PreferenceValue

internal class RemoteFeatureValue<T : Any>(
    override val key: PreferenceKey<T>,
    private val mapper: RemoteExperimentValueMapper<T>,
    private val remoteConfig: RemoteConfig
) : PreferenceValue<T> {
    override suspend fun load(): T = resolveValue()

    override fun observeUpdates(): Flow<T> {
        return remoteConfig.updates.map { resolveValue() }
    }

    /**
     * No storage is involved: every call reads remote config afresh, so the value follows the
     * latest config and is logged on each call.
     */
    private fun resolveValue(): T {
        // Null from remote config means no value for this tag, and the key's default is used.
        val variant = remoteConfig.getString(key.tag)?.let {
            RemoteExperimentVariant(it)
        }

        if (variant != null) {
            EventLogger.logVariant(key.tag, variant.stripBang())
            // The mapper gets the stripBang() result, the same text that is logged.
            return mapper.map(variant.stripBang()) ?: run {
                val defaultValue = key.defaultValue
                EventLogger.logVariant(key.tag, defaultValue.toString())
                return defaultValue
            }
        } else {
            val defaultValue = key.defaultValue
            EventLogger.logVariant(key.tag, defaultValue.toString())
            return defaultValue
        }
    }

    override fun set(value: T) {
        // Not supported.
    }
}
