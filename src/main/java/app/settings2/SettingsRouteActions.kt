package app.settings2

import app.mvi.Action

/** Opens the paywall from the subscription item. */
object OpenPaywall : Action

/** Opens the privacy policy page. */
object OpenPrivacyPolicy : Action

/** Opens the debug menu. */
object OpenDebugScreen : Action

/** Switches the debug menu on (the settings list's version, held down). */
object EnableDebugMenu : Action
