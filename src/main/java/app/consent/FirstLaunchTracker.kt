/*
 * Records in a preferences DataStore whether the app is starting for the first time, under a
 * single boolean key.
 */
package app.consent

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.support.invokeAndGet
import app.support.sendValue
import gateway.ConfigRepository

class FirstLaunchTracker(
    val dataStore: DataStore<Preferences>,
) : ConfigRepository {
    val flagKey = booleanPreferencesKey("is_app_first_launch")

    // The flag is true only while no value had been stored before.
    suspend fun updateFirstLaunchFlag() {
        val isFirst = dataStore.invokeAndGet(flagKey)

        // Only a missing key reads as null, so every call after the first stores false, and the
        // flag stays false from then on.
        if (isFirst == null) {
            dataStore.sendValue(flagKey, true)
        } else {
            dataStore.sendValue(flagKey, false)
        }
    }
}
