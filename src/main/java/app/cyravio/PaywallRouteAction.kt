/*
 * Handles OpenPaywall by emitting the paywall route to navDispatcher.
 */
package app.cyravio

import app.settings2.OpenPaywall

fun PaywallRouteAction(effects: SettingsEffects): suspend (OpenPaywall) -> Unit = {
	effects.navDispatcher.emit(effects.navPort.paywallRoute())
}
