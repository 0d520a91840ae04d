package app.cyravio

import app.settings2.OpenTermsOfUse

/**
 * The OpenTermsOfUse argument is ignored, and navPort alone decides the destination.
 */
fun TermsOfUseRouteAction(effects: SettingsEffects): suspend (OpenTermsOfUse) -> Unit = {
	effects.navDispatcher.navigate(effects.navPort.termsOfUseRoute())
}
