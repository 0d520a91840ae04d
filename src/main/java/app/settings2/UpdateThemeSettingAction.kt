/*
 * Internal data-class action carrying a ThemeSetting without the accent that
 * SelectThemeSettingAction includes.
 */
package app.settings2

import app.mvi.Action
import com.quarinix.domain.common.ThemeSetting

internal data class UpdateThemeSettingAction(
    val value: ThemeSetting,
) : Action
