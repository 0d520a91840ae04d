package app.settings2

import android.os.Build
import app.mvi.Action
import com.quarinix.domain.common.AccentThemeSetting
import app.action.ProcessingDoneAction
import dialogs.ClosePopup
import settings.MoveToPurchaseRestoreAction
import settings.SettingsPopupAction

/**
 * The settings store's reducer (the settings branch of app.di4.ViewModelFactoryProvider): each
 * field is recomputed from the old state, and an action no branch names leaves that field as it
 * was.
 */
internal fun reduceSettings(state: SettingsState, action: Action): SettingsState =
    state.copy(
        themeSheet = when (action) {
            // The sheet opens pre-filled with the current theme setting.
            SettingsPopupAction.OpenThemeSheet -> state.themeSetting
            ClosePopup, is SelectThemeSettingAction -> null
            else -> state.themeSheet
        },
        startScreenSheet = when (action) {
            is ShowStartScreenSheetAction -> action.value
            ClosePopup, is SelectStartScreenSettingAction -> null
            else -> state.startScreenSheet
        },
        hasConsentOffDialog = when (action) {
            SettingsPopupAction.OpenConsentOffPopup -> true
            // Choosing an analytics setting closes the consent-off dialog. The consent-on
            // dialog is closed only by ProcessingDoneAction.
            ProcessingDoneAction.INSTANCE, is SetAnalyticSettingAction -> false
            else -> state.hasConsentOffDialog
        },
        hasConsentOnDialog = when (action) {
            SettingsPopupAction.OpenConsentOnPopup -> true
            ProcessingDoneAction.INSTANCE -> false
            else -> state.hasConsentOnDialog
        },
        restorePurchasesState = when (action) {
            is RestorePurchasesResultAction -> action.result
            MoveToPurchaseRestoreAction, ClearUnreadAction.INSTANCE -> null
            else -> state.restorePurchasesState
        },
        accentThemeSheet = when (action) {
            // The accent sheet opens only on Android 12 (API 31, S) and later. On older
            // versions it stays null, so ReverseAccentSetting has nothing to flip.
            SettingsPopupAction.OpenThemeSheet -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    state.accentThemeSetting
                } else null
            }
            // This flips only the draft value shown in the sheet. accentThemeSetting
            // itself changes only on UpdateAccentThemeSettingAction.
            SettingsPopupAction.ReverseAccentSetting -> {
                when (state.accentThemeSheet) {
                    AccentThemeSetting.ON -> AccentThemeSetting.OFF
                    AccentThemeSetting.OFF -> AccentThemeSetting.ON
                    null -> null
                }
            }
            // The accent sheet closes together with the theme sheet.
            ClosePopup, is SelectThemeSettingAction -> null
            else -> state.accentThemeSheet
        },
        isRestoringPurchases = when (action) {
            MoveToPurchaseRestoreAction -> true
            is RestorePurchasesResultAction, ClearUnreadAction.INSTANCE -> false
            else -> state.isRestoringPurchases
        },
        appInfo = when (action) {
            is UpdateAppInfoAction -> action.appInfo
            else -> state.appInfo
        },
        debugButtonEnabled = when (action) {
            is SetAnalyticValueAction -> action.value
            else -> state.debugButtonEnabled
        },
        subscription = when (action) {
            is UpdateSubscriptionAction -> action.subscription
            else -> state.subscription
        },
        hasUnreadMessages = when (action) {
            is SetHasUnreadMessagesAction -> action.hasUnreadMessages
            else -> state.hasUnreadMessages
        },
        startScreenSetting = when (action) {
            is UpdateStartScreenSettingAction -> action.value
            else -> state.startScreenSetting
        },
        sendDocumentToAnalytics = when (action) {
            is UpdateAnalyticSettingAction -> action.value
            else -> state.sendDocumentToAnalytics
        },
        themeSetting = when (action) {
            is UpdateThemeSettingAction -> action.value
            else -> state.themeSetting
        },
        accentThemeSetting = when (action) {
            is UpdateAccentThemeSettingAction -> action.value
            else -> state.accentThemeSetting
        },
        boundEmail = when (action) {
            is UpdateBoundEmailAction -> action.email
            else -> state.boundEmail
        }
    )
