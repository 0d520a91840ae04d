/*
 * Internal data-class action carrying one StartScreenSetting, the type of
 * SettingsState.startScreenSetting.
 */
package app.settings2

import app.mvi.Action
import com.quarinix.domain.common.StartScreenSetting

internal data class UpdateStartScreenSettingAction(
    val value: StartScreenSetting,
) : Action
