/*
 * Reads and writes a single SharedPreferences entry as a boolean when preferenceType is 0 and as a
 * string otherwise; on read, null marks an absent entry, and on write, null removes the entry.
 */
package app.preferences

import android.content.SharedPreferences
import kotlin.reflect.KClass

class SharedPrefsAccessor(val preferenceType: Int): PrefsAccessor {
    override fun readPref(from: SharedPreferences, tag: String): Any? {
        return when(preferenceType) {
            // The contains check makes an absent flag read as null instead of false.
            0 -> if (from.contains(tag)) from.getBoolean(tag, false) else null
            else -> from.getString(tag, null)
        }
    }

    override fun getKlass(): KClass<*> = when(preferenceType) {
        1 -> String::class
        else -> Boolean::class
    }

    override fun writePref(value: Boolean?, tag: String, to: SharedPreferences.Editor) {
        when(preferenceType) {
            0 -> if (value == null) to.remove(tag) else to.putBoolean(tag, value)
            else -> if (value == null) to.remove(tag) else to.putString(tag, value as String)
        }
    }
}
