/*
 * Handles OpenPrivacyPolicy by emitting the privacy policy route to navDispatcher.
 */
package app.cyravio

import app.settings2.OpenPrivacyPolicy

fun PrivacyPolicyRouteAction(effects: SettingsEffects): suspend (OpenPrivacyPolicy) -> Unit = {
	effects.navDispatcher.emit(effects.navPort.privacyPolicyRoute())
}
