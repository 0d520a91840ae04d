/*
 * Wraps a preference property as an OverridablePreference for one key. Reads and writes of the
 * real value go through the delegate's set, flow and getValue. setValue and getValue use only a
 * local field.
 */
package app.consent

import kotlinx.coroutines.flow.Flow
import preference.OverridablePreference
import preference.PreferenceDelegate
import preference.PreferenceKey
import preference.PreferenceSource
import app.preferences.PreferenceProperty

class PreferenceEntry(
    private val key: PreferenceKey,
    delegate: PreferenceProperty,
) : OverridablePreference {

    private val delegate: PreferenceDelegate = delegate

    /**
     * Defaults to Actual. Callers can change the source because it is a var.
     */
    override var source: PreferenceSource = PreferenceSource.Actual

    /**
     * Written only by setValue and read only by getValue. set and fetch go straight to the
     * delegate, so this field and the stored value can differ.
     */
    private var value: Any? = null

    override fun setValue(value: Boolean?) {
        this.value = value
    }

    override fun getValue(): Any? = value

    override fun getKey(): PreferenceKey = key


    override fun set(value: Any) {
        delegate.set(value)
    }

    override fun flow(): Flow<*> {
        return delegate.asFlow()
    }

    override suspend fun fetch(): Any? {
        return delegate.getValue()
    }
}
