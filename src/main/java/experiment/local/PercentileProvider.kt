/*
 * Keeps one random percentile from 0 to 99 in a preferences data store, so every local experiment
 * buckets the user on the same number.
 */
package experiment.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import app.analytics.EventLogger
import app.support.invokeAndGet
import app.support.sendValue
import app.util2.LogUtils
import kotlinx.coroutines.sync.Mutex

class PercentileProvider(
    private val dataStore: DataStore<Preferences>
) {

    /**
     * This key name is what is persisted, so renaming it would make the next read generate a new
     * percentile.
     */
    private val percentileKey = intPreferencesKey("local_exp_user_percentile")
    private val mutex = Mutex()

    // The user's percentile is generated once and then read back from the data store
    suspend fun readOrCreatePercentile(): Int {
        // The mutex makes the read and the write atomic within this instance, so concurrent first
        // calls can't store two different percentiles.
        mutex.lock()

        try {

            val percentile = dataStore.invokeAndGet(percentileKey)
            if (percentile != null) {
                LogUtils.logDebug("Read user percentile: $percentile")
                return percentile
            } else {
                val randomPercentile = (0..99).random()
                LogUtils.logDebug("Generate user percentile: $randomPercentile")
                dataStore.sendValue(percentileKey, randomPercentile)
                // The analytics event is sent only when a percentile is generated, not when one is
                // read back.
                EventLogger.onMessage("local_exp_percentile", randomPercentile.toString())
                return randomPercentile
            }
        } finally {
            // Unlocking in finally stops a data store exception from leaving later callers
            // suspended on the mutex.
            mutex.unlock()
        }
    }
}
