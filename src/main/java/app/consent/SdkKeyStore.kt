/*
 * Keeps preference values as strings in SharedPreferences under names of the form "key_" plus the
 * key's tag, so they can be read synchronously. observeKey writes these entries and
 * readKeyOrDefault reads them.
 */
package app.consent

import android.content.SharedPreferences
import androidx.lifecycle.LifecycleCoroutineScope
import gateway.SdkKeyGateway
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import preference.PreferenceKey
import preference.AppPreferences
import prefs.requireTypedPreference as requirePreference

class SdkKeyStore(
    val sharedPreferences: SharedPreferences,
    private val preferenceGateway: AppPreferences,
): SdkKeyGateway {

    fun readKeyOrDefault(key: PreferenceKey, default: String): String {
        // A key with tag "x" is read as "key_x". A missing entry, an empty string or whitespace
        // only all return default.
        return sharedPreferences.getString("key_${key.tag}", null)
            ?.takeIf { it.isNotBlank() }
            ?: default
    }

    // Mirrors the preference's value into shared preferences under the "key_" name.
    fun observeKey(key: PreferenceKey, scope: LifecycleCoroutineScope) {
        // Collection runs in the given scope and stops when it is cancelled. A null value passed
        // to putString removes the entry, so later reads fall back to their default.
        preferenceGateway
            .requirePreference(key)
            .asFlow()
            .map { it?.toString() }
            .onEach { value ->
                sharedPreferences.edit().putString("key_${key.tag}", value).apply()
            }
            .launchIn(scope)
    }
}
