/*
 * Internal data-class action carrying a ThemeSetting together with an AccentThemeSetting that may
 * be null.
 */
package app.settings2

import app.mvi.Action
import com.quarinix.domain.common.AccentThemeSetting
import com.quarinix.domain.common.ThemeSetting

internal data class SelectThemeSettingAction(
    val value: ThemeSetting,
    val accentValue: AccentThemeSetting?,
) : Action
