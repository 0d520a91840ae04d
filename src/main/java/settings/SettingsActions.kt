package settings

import app.mvi.Action

/** Opens one of the settings sheets or dialogs, or flips the accent draft in the theme sheet. */
enum class SettingsPopupAction : Action {
    OpenThemeSheet,
    OpenConsentOffPopup,
    OpenConsentOnPopup,
    ReverseAccentSetting,
}

/** Restoring purchases has started. */
object MoveToPurchaseRestoreAction : Action
