/*
 * Internal data-class action carrying a non-null AccentThemeSetting, unlike
 * SelectThemeSettingAction's nullable accent.
 */
package app.settings2

import app.mvi.Action
import com.quarinix.domain.common.AccentThemeSetting

internal data class UpdateAccentThemeSettingAction(
    val value: AccentThemeSetting,
) : Action
