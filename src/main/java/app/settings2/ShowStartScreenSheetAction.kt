/*
 * Internal data-class action carrying a StartScreenSetting, the same payload type as
 * startScreenSheet.
 */
package app.settings2

import app.mvi.Action
import com.quarinix.domain.common.StartScreenSetting

internal data class ShowStartScreenSheetAction(
    val value: StartScreenSetting,
) : Action
