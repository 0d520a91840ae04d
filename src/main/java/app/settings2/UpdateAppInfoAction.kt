/*
 * Action wrapping an AppInfo; as a plain class, equality is by reference.
 */
package app.settings2

import app.info.AppInfo
import app.mvi.Action

class UpdateAppInfoAction(
    val appInfo: AppInfo,
) : Action
