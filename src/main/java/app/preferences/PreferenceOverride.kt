/*
 * Wraps a preference so its value can come from the preference itself, from its key's default or
 * from a locally stored override. The chosen source and the override value sit in
 * SharedPreferences under keys built from the key's tag. Both are read only when the object is
 * built, so setSource or setOverriddenValue calls show up only in a newly built instance.
 */
package app.preferences

import android.content.SharedPreferences
import app.documents.flow.ConstantValueFlow
import kotlinx.coroutines.flow.Flow
import preference.ExperimentVariant
import preference.OverridablePreference
import preference.PreferenceSource

class PreferenceOverride(
    private val preference: ExperimentVariant,
    private val sharedPreferences: SharedPreferences,
    private val reader: PrefsAccessor?,
) : OverridablePreference {
    private val valueKey = "overridden_pref_value_${preference.key.tag}"
    private val sourceKey = "overridden_pref_source_${preference.key.tag}"
    override val key = preference.key

    /**
     * The stored name must match a PreferenceSource constant, because valueOf throws on any other
     * name; with no name stored, Actual is used.
     */
    override val source: PreferenceSource = sharedPreferences.getString(sourceKey, null)

        ?.let { name -> PreferenceSource.valueOf(name) }
        ?: PreferenceSource.Actual

    /**
     * With a null reader, this stays null, and the Overridden source then falls back to the
     * default value.
     */
    override val overriddenValue: Any? = reader?.readPref(sharedPreferences, valueKey)

    override fun setOverriddenValue(value: Boolean?) {
        val editor = sharedPreferences.edit()
        // With a null reader, nothing is put into the editor, so apply writes no change.
        reader?.writePref(value, valueKey, editor)
        editor.apply()
    }

    override fun asFlow(): Flow<Any?> =
        when (source) {
            PreferenceSource.Default -> ConstantValueFlow(key.defaultValue, 2)
            PreferenceSource.Actual -> preference.asFlow()
            PreferenceSource.Overridden -> ConstantValueFlow(overriddenValue ?: key.defaultValue, 2)
        }

    override suspend fun getValue(): Any? = when(source) {
        PreferenceSource.Default -> key.defaultValue
        PreferenceSource.Actual -> preference.getValue()
        PreferenceSource.Overridden -> overriddenValue ?: key.defaultValue
    }

    override fun setSource(value: PreferenceSource) {
        sharedPreferences.edit().putString(sourceKey, value.name).apply()
    }

    /**
     * This writes through to the wrapped preference and leaves the stored override untouched.
     */
    override fun set(value: Any) {
        preference.set(value)
    }
}
