package features

import app.events.Router
import com.quarinix.feature.preference.api.PreferenceListRegistry
import com.quarinix.feature.preference.api.PreferenceValueRegistry

/**
 * The feature screens of the root navigation host, each through its registry (route and
 * destination).
 */
enum class FeatureScreen(val registration: Router<*>) {
    PREFERENCE_LIST(PreferenceListRegistry),
    PREFERENCE_VALUE(PreferenceValueRegistry),
}
