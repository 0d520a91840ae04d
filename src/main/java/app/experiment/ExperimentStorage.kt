package app.experiment

import app.support.invokeOrDefault
import app.support.sendValue
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/**
 * Stores the state of experiments in the data store.
 */
@Suppress("UNCHECKED_CAST") // DataStore keys are their names alone
class ExperimentStorage(
    val dataStore: DataStore<Preferences>
) {
    suspend fun storeRawValue(key: String, rawValue: String) {
        // The key "exp_<key>_raw_value" must stay the same as the one ExperimentValue reads.
        val variantKey = stringPreferencesKey("exp_${key}_raw_value") as Preferences.Key<String?>

        dataStore.sendValue(variantKey, rawValue)
    }

    suspend fun disableExperiment(key: String) {
        // ExperimentValue reads "exp_<key>_is_enabled"; false keeps an unstarted experiment off.
        dataStore.sendValue(booleanPreferencesKey("exp_${key}_is_enabled") as Preferences.Key<Boolean?>, false)
    }

    suspend fun markStarted(key: String) {
        // ExperimentValue reads "exp_<key>_is_started" to decide whether an experiment may start.
        val isStartedKey = booleanPreferencesKey("exp_${key}_is_started") as Preferences.Key<Boolean?>

        dataStore.sendValue(isStartedKey, true)
    }

    // An unset started flag counts as false and an unset enabled flag as true, as ExperimentValue reads them.
    suspend fun isExperimentStarted(key: String): Boolean =
        dataStore.invokeOrDefault(booleanPreferencesKey("exp_${key}_is_started"), false)

    suspend fun isExperimentEnabled(key: String): Boolean =
        dataStore.invokeOrDefault(booleanPreferencesKey("exp_${key}_is_enabled"), true)
}
