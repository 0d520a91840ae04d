/*
 * Keeps the debug-menu switch in SharedPreferences under the key "debug_menu_enabled", with false
 * as its default.
 */
package settings.impl

import android.content.SharedPreferences
import app.flow.continuations.booleanPref
import com.quarinix.feature.settings.api.dependencies.DebugMenuPort

class DebugMenuPreferences(
    sp: SharedPreferences,
): DebugMenuPort {

    override var isDebugMenuEnabled: Boolean
            by sp.booleanPref("debug_menu_enabled", false)
}
