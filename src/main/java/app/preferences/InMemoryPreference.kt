/*
 * Holds one preference value in a state flow seeded with the key's default; set replaces it at
 * once, and collectors of asFlow see each change.
 */
package app.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import preference.ExperimentVariant
import preference.PreferenceKey

class InMemoryPreference(override val key: PreferenceKey) : ExperimentVariant {
    private val state = MutableStateFlow(key.defaultValue)

    override fun asFlow(): Flow<Any?> {
        return state.asStateFlow()
    }

    override suspend fun getValue(): Any? {
        return state.value
    }

    override fun set(value: Any) {
       state.value = value
    }
}
