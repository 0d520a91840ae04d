/*
 * Handles OpenTermsOfUse by emitting the terms-of-use route to navDispatcher.
 */
package app.cyravio

import app.settings2.OpenTermsAction as OpenTermsOfUse

fun TermsOfUseRouteAction(effects: SettingsEffects): suspend (OpenTermsOfUse) -> Unit = {
	effects.navDispatcher.emit(effects.navPort.termsOfUseRoute())
}
