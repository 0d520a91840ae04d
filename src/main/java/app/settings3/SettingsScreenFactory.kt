/*
 * Builds the first value for the settings screen. Phase 0 gives a ResetSettingsAction; any other
 * phase gives the initial state made from params.
 */
package app.settings3

import app.settings2.ResetSettingsAction
import com.quarinix.feature.settings.api.SettingsScreenParams
import com.quarinix.feature.settings.api.createInitialState

public class SettingsScreenFactory(
    val params: SettingsScreenParams,
    val phase: Int
) : Function0<Any> {
    override fun invoke(): Any {
        if (phase != 0) {
            return createInitialState(params)
        }
        return ResetSettingsAction()
    }
}
