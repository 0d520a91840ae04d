package app.experiment

import app.support.sendValue
import app.util2.StateKeys
import storage.DataStore

/**
 * Stores the state of experiments in the data store.
 */
class ExperimentStorage(
    val dataStore: DataStore
) {
    suspend fun storeRawValue(key: String, rawValue: String) {
        // The key "exp_<key>_raw_value" must stay the same as the one ExperimentValue reads.
        val variantKey = StateKeys.stringKey("exp_${key}_raw_value")

        dataStore.sendValue(variantKey, rawValue)
    }

    suspend fun markStarted(key: String) {
        // ExperimentValue reads "exp_<key>_is_started" to decide whether an experiment may start.
        val isStartedKey = StateKeys.booleanKey("exp_${key}_is_started")

        dataStore.sendValue(isStartedKey, true)
    }
}
