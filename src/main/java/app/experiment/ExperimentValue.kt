/*
 * Resolves an experiment's value for one key by weighing the remote config string against the raw
 * value kept in ExperimentStorage, then maps the chosen string or falls back to the key's default.
 * Once started, the stored value stays fixed unless a remote value starting with "!" forces a new
 * one. asFlow repeats the whole resolution, including any storage writes, on each remote config
 * update.
 */
package app.experiment

import app.analytics.EventLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.support.invokeAndGet
import app.support.invokeOrDefault
import app.support.logExperimentStarted
import app.support.logForcedVariant
import app.support.stripBang
import app.util2.LogUtils
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.quarinix.feature.abtesting.api.RemoteConfig
import com.quarinix.feature.abtesting.api.RemoteExperimentValueMapper
import preference.PreferenceKey
import preference.ExperimentVariant as PreferenceValue

@Suppress("UNCHECKED_CAST")
internal class ExperimentValue<T : Any>(
    override val key: PreferenceKey,
    private val mapper: RemoteExperimentValueMapper<T>,
    private val experimentStorage: ExperimentStorage,
    private val remoteConfig: RemoteConfig
) : PreferenceValue {

    override fun asFlow(): Flow<T> {
        return remoteConfig.updates.map { resolveVariant() }
    }

    override suspend fun getValue(): T = resolveVariant()

    override fun set(value: Any) {
        // Not supported.
    }

    /**
     * Every resolution logs the variant it uses under the key's tag: the stripped string, or the
     * key's default when none is found.
     */
    private suspend fun resolveVariant(): T {
        val possibleVariant = resolveStarted()
        if (possibleVariant != null) {
            EventLogger.logVariant(key.tag, possibleVariant.stripBang())
            return mapper.map(possibleVariant.stripBang()) ?: run {
                @Suppress("UNCHECKED_CAST") val defaultValue = key.defaultValue as T
                EventLogger.logVariant(key.tag, defaultValue.toString())
                return defaultValue
            }

        }
        @Suppress("UNCHECKED_CAST") val defaultValue = key.defaultValue as T
        EventLogger.logVariant(key.tag, defaultValue.toString())
        return defaultValue
    }

    /**
     * Returns the raw variant with any leading "!" kept, or null when neither remote config nor
     * storage has one.
     */
    private suspend fun resolveStarted(): RemoteExperimentVariant? {
        fun getRemoteVariant(): RemoteExperimentVariant? {
            return remoteConfig.getString(key.tag)?.let { remoteVariant ->
                RemoteExperimentVariant(remoteVariant)
            }
        }

        suspend fun getLocalVariant(): RemoteExperimentVariant? {
            // Reads the same "exp_<tag>_raw_value" entry that storeRawValue writes.
            val variant = experimentStorage.dataStore.invokeAndGet(stringPreferencesKey("exp_${key.tag}_raw_value") as Preferences.Key<String?>)
            return variant?.let { localVariant -> RemoteExperimentVariant(localVariant) }
        }

        val remoteVariant = getRemoteVariant()
        val localVariant = getLocalVariant()

        // A forced value applies even to a started or disabled experiment. The stored copy keeps
        // its "!", so remote "!b" against stored "!b" compares equal, and later reads skip this
        // branch and return the stored value below.
        if (remoteVariant != null &&
            remoteVariant.rawValue.startsWith("!") &&
            remoteVariant != localVariant
        ) {
            experimentStorage.markStarted(key.tag)
            experimentStorage.storeRawValue(key.tag, remoteVariant.rawValue)
            logForcedVariant(key.tag, remoteVariant.stripBang())
            LogUtils.logDebugWithTag(key.tag, "Apply forced experiment variant ${remoteVariant.stripBang()}")
            return remoteVariant
        }

        // First start needs a remote value, no started flag, and an enabled flag that is true or
        // unset. For example, with remote "b" and nothing stored, "b" is stored and returned; if
        // remote later says "c", the stored "b" still wins.
        if (
            remoteVariant != null &&
            experimentStorage.dataStore.invokeOrDefault(booleanPreferencesKey("exp_${key.tag}_is_started"), false) == false &&
            experimentStorage.dataStore.invokeOrDefault(booleanPreferencesKey("exp_${key.tag}_is_enabled"), true) == true
        ) {
            experimentStorage.markStarted(key.tag)
            experimentStorage.storeRawValue(key.tag, remoteVariant.rawValue)
            logExperimentStarted(key.tag, remoteVariant.stripBang())
            LogUtils.logDebugWithTag(key.tag, "Start experiment with ${remoteVariant.stripBang()}")
            return remoteVariant
        }

        // A stored value is returned even after the key disappears from remote config. A disabled
        // experiment that never started has no stored value, so it falls through to null and the
        // default is used.
        if (localVariant != null) {
            LogUtils.logDebugWithTag(key.tag, "Experiment already started with ${localVariant.stripBang()}")
            return localVariant
        }
        return null
    }
}
