/*
 * Converts preference values to and from typed DataStore entries, with useMode choosing the key
 * type and conversion for every operation. Writes widen or narrow numbers and store enums by their
 * names. Both read paths turn stored names back into enum constants and leave a missing entry as
 * null, so callers can supply their default.
 */
package app.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.support.createScope
import app.support.invokeAndGet
import app.support.sendValue
import com.quarinix.domain.common.AccentThemeSetting
import com.quarinix.domain.common.DocumentSortingType
import com.quarinix.domain.common.StartScreenSetting
import com.quarinix.domain.common.ThemeSetting
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * useMode selects the stored type: 0 boolean, 1 long, 2 string, 3–6 enums kept as their name
 * strings, and 7 float (the camera scores).
 */
class PreferenceValueCodec(val useMode: Int) : ValueAccessor {
    /**
     * Reports the class this codec handles; a provider matches it against a key's class to pick
     * the codec.
     */
    override fun getKlass() = when(useMode) {
        0 -> Boolean::class
        1 -> Long::class
        2 -> String::class
        3 -> ThemeSetting::class
        4 -> AccentThemeSetting::class
        5 -> StartScreenSetting::class
        6 -> DocumentSortingType::class
        7 -> Float::class
        else -> Boolean::class
    }

    /**
     * Casts value to the type for useMode, so a value of another type throws ClassCastException;
     * modes 1 and 7 accept any Number, for example an Int 5 is stored as 5L in mode 1 and as 5.0f
     * in mode 7.
     */
    override suspend fun writeValue(value: Any?, key: String, dataStore: DataStore<Preferences>) {
        when(useMode) {
            0 -> dataStore.sendValue(booleanPreferencesKey(key), value as Boolean)
            1 -> dataStore.sendValue(longPreferencesKey(key), (value as Number).toLong())
            2 -> dataStore.sendValue(stringPreferencesKey(key), value as String)
            3 -> dataStore.sendValue(stringPreferencesKey(key), (value as ThemeSetting).name)
            4 -> dataStore.sendValue(stringPreferencesKey(key), (value as AccentThemeSetting).name)
            5 -> dataStore.sendValue(stringPreferencesKey(key), (value as StartScreenSetting).name)
            6 -> dataStore.sendValue(stringPreferencesKey(key),  (value as DocumentSortingType).name)
            else -> dataStore.sendValue(floatPreferencesKey(key), (value as Number).toFloat())
        }
    }

    /**
     * Returns a flow of the entry for tag; enum modes map each emitted name through valueOf, which
     * throws IllegalArgumentException for a name with no matching constant.
     */
    override fun readFlow(tag: String, from: DataStore<Preferences>): Flow<Any?> {
        return when(useMode) {
            0 -> from.createScope(booleanPreferencesKey(tag))
            1 -> from.createScope(longPreferencesKey(tag))
            2 -> from.createScope(stringPreferencesKey(tag))
            // ?.let keeps an absent entry as null instead of passing it to valueOf.
            3 -> from.createScope(stringPreferencesKey(tag)).map { it?.let(ThemeSetting::valueOf) }
            4 -> from.createScope(stringPreferencesKey(tag)).map { it?.let(AccentThemeSetting::valueOf) }
            5 -> from.createScope(stringPreferencesKey(tag)).map { it?.let(StartScreenSetting::valueOf) }
            6 -> from.createScope(stringPreferencesKey(tag)).map { it?.let(DocumentSortingType::valueOf) }
            else -> from.createScope(floatPreferencesKey(tag))
        }
    }

    /**
     * One-shot counterpart of readFlow that uses the same key type per mode, so an entry must be
     * read with the mode that wrote it.
     */
    override suspend fun readValueAsync(key: String, dataStore: DataStore<Preferences>): Any? {
        return when(useMode) {
            0 -> dataStore.invokeAndGet(booleanPreferencesKey(key))
            1 -> dataStore.invokeAndGet(longPreferencesKey(key))
            2 -> dataStore.invokeAndGet(stringPreferencesKey(key))
            3 -> dataStore.invokeAndGet(stringPreferencesKey(key))?.let(ThemeSetting::valueOf)
            4 -> dataStore.invokeAndGet(stringPreferencesKey(key))?.let(AccentThemeSetting::valueOf)
            5 -> dataStore.invokeAndGet(stringPreferencesKey(key))?.let(StartScreenSetting::valueOf)
            6 -> dataStore.invokeAndGet(stringPreferencesKey(key))?.let(DocumentSortingType::valueOf)
            else -> dataStore.invokeAndGet(floatPreferencesKey(key))
        }
    }
}
