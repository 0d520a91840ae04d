/*
 * Internal data-class action carrying one StartScreenSetting, so two instances with equal values
 * compare equal.
 */
package app.settings2

import app.mvi.Action
import com.quarinix.domain.common.StartScreenSetting

internal data class SelectStartScreenSettingAction(
    val value: StartScreenSetting,
) : Action
