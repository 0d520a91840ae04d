/*
 * Wraps SharedPreferences.getBoolean as a three-argument function object, with one shared instance
 * that @JvmField exposes to Java as a static field.
 */
package app.flow.continuations

import android.content.SharedPreferences

class BooleanPrefGetter : (SharedPreferences, String?, Boolean) -> Boolean {
    override fun invoke(preferences: SharedPreferences, key: String?, defValue: Boolean): Boolean {
        return preferences.getBoolean(key, defValue)
    }

    companion object {
        @JvmField
        val getBooleanFunction = BooleanPrefGetter()
    }
}
