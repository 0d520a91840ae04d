/*
 * Handles OpenDebugScreen by emitting the debug route to navDispatcher.
 */
package app.cyravio

import app.settings2.OpenDebugScreen

fun DebugRouteAction(effects: SettingsEffects): suspend (OpenDebugScreen) -> Unit = {
	effects.navDispatcher.emit(effects.navPort.createDebugRoute())
}
