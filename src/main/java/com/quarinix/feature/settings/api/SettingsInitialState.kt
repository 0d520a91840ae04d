package com.quarinix.feature.settings.api

import app.settings2.SettingsState
import com.quarinix.domain.common.AccentThemeSetting
import com.quarinix.domain.common.StartScreenSetting
import com.quarinix.domain.common.ThemeSetting

/**
 * The settings store's first state: theme AUTO, accent ON, start screen DOCUMENTS, no sheet or
 * dialog open, the debug item hidden and the subscription, app info and e-mail not known yet.
 * The params hold nothing that changes it.
 */
fun createInitialState(params: SettingsScreenParams): SettingsState = SettingsState(
    subscription = null,
    debugButtonEnabled = false,
    appInfo = null,
    isRestoringPurchases = false,
    restorePurchasesState = null,
    hasUnreadMessages = false,
    themeSetting = ThemeSetting.AUTO,
    themeSheet = null,
    accentThemeSetting = AccentThemeSetting.ON,
    accentThemeSheet = null,
    startScreenSetting = StartScreenSetting.DOCUMENTS,
    startScreenSheet = null,
    sendDocumentToAnalytics = false,
    hasConsentOffDialog = false,
    hasConsentOnDialog = false,
    boundEmail = null,
)
