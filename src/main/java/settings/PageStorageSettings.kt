package settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quarinix.domain.common.Experiments
import com.quarinix.domain.common.Features
import com.quarinix.domain.common.LocalExperiments
import com.quarinix.domain.common.RemoteFeatures
import com.quarinix.domain.common.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import preference.PreferenceKey
import preference.PreferenceLookup
import preference.PreferenceSource
import prefs.requirePreference

/**
 * What the preference_value screen shows of one preference: where its value comes from, the value
 * in effect, the locally stored override, and whether it can be toggled (Boolean keys).
 */
data class PreferenceValueState(
    val tag: String,
    val source: PreferenceSource,
    val value: String,
    val overriddenValue: Any?,
    val isToggle: Boolean,
)

/**
 * The preference_value screen's view model: the preference whose key has [tag], read through the
 * lookup with its local override; choosing a source or toggling the override stores it and reads
 * the preference again.
 */
class PageStorageSettings(
    tag: String,
    private val preferenceGateway: PreferenceLookup,
) : ViewModel() {

    private val key: PreferenceKey =
        (Features.keys + RemoteFeatures.keys + LocalExperiments.keys + Experiments.keys + Settings.keys)
            .first { it.tag == tag }

    private val mutableState = MutableStateFlow<PreferenceValueState?>(null)

    /** Null until the preference has been read. */
    val state: StateFlow<PreferenceValueState?> = mutableState

    init {
        viewModelScope.launch { load() }
    }

    private suspend fun load() {
        val preference = preferenceGateway.requirePreference(key)
        mutableState.value = PreferenceValueState(
            tag = key.tag,
            source = preference.source,
            value = preference.getValue().toString(),
            overriddenValue = preference.overriddenValue,
            isToggle = key.klass == Boolean::class,
        )
    }

    /** Takes the value from [option] from now on. */
    fun executeChange(option: PreferenceSource) {
        preferenceGateway.requirePreference(key).setSource(option)
        viewModelScope.launch { load() }
    }

    /** Flips the stored override (from the key's default while none is stored); Boolean keys only. */
    fun updateToggleValue() {
        if (key.klass != Boolean::class) return
        val preference = preferenceGateway.requirePreference(key)
        val current = preference.overriddenValue as Boolean? ?: key.defaultValue as Boolean
        preference.setOverriddenValue(!current)
        viewModelScope.launch { load() }
    }
}
