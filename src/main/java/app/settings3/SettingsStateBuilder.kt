/*
 * Turns each SettingsState from the settings store into a SettingsScreenState and emits it on the
 * view model's uiState. The view model's DateFormatHolder supplies both the date formatter and the
 * Android Context used for every localized string. Enum settings and results become display
 * strings, and boolean flags become optional dialog states. The builder reads the view model's
 * repository and uiState, so it must only run after both are assigned.
 */
package app.settings3

import android.content.Context
import com.quarinix.scanner.R
import app.camera.ui.ConsentDialogState
import app.settings.ActiveSubscriptionState
import app.settings.DateFormatHolder
import app.settings.InactiveSubscriptionState
import app.settings.LoadingState
import app.settings.SettingsScreenState
import app.settings2.SettingsState
import app.util2.SettingsFlowState
import com.quarinix.domain.common.StartScreenSetting
import com.quarinix.domain.common.ThemeSetting
import com.quarinix.domain.common.subscription.UserSubscription
import com.quarinix.feature.settings.api.entity.RestorePurchasesResult
import java.time.ZoneId
import java.util.Date

class SettingsStateBuilder(
    private val settingsViewModel: SettingsViewModel
) : suspend (SettingsState) -> Unit {

    override suspend fun invoke(state: SettingsState) {
        val mutableStateFlow = settingsViewModel.uiState
        val dateFormatHolder: DateFormatHolder = settingsViewModel.repository
        val subscription = state.subscription
        // A null subscription means it is still loading. An Active one shows its formatted expiry,
        // and any other subscription counts as inactive.
        val settingsFlowState: SettingsFlowState = when (subscription) {
            null -> LoadingState
            is UserSubscription.Active -> {
                // The local wall-clock expiration time is read again as a GMT time
                val epochMillis = subscription.details.expirationTime.toInstant()
                    .atZone(ZoneId.systemDefault())
                    .toLocalDateTime()
                    .atZone(ZoneId.of("GMT"))
                    .toInstant()
                    .toEpochMilli()
                // Example: with a system zone of UTC+2, an expiration at 10:00 UTC becomes local
                // 12:00, which is then taken as the instant 12:00 GMT.
                val date = Date(epochMillis)
                ActiveSubscriptionState(dateFormatHolder.dateFormatter.format(date))
            }
            else -> InactiveSubscriptionState
        }
        val context: Context = dateFormatHolder.context
        val restorePurchasesResult = state.restorePurchasesState
        // With no restore result there is no message. Error shows the generic error description,
        // and NoConnection shows the offline message.
        val string = if (restorePurchasesResult != null) {
            context.getString(
                when (restorePurchasesResult) {
                    RestorePurchasesResult.Ok -> R.string.settings_restore_purchases_success
                    RestorePurchasesResult.NoPurchases -> R.string.settings_restore_purchases_no_purchases
                    RestorePurchasesResult.Error -> R.string.error_description
                    RestorePurchasesResult.NoConnection -> R.string.offline_error_message
                }
            )
        } else {
            null
        }
        // AUTO shows the system-theme label, ON the dark label and OFF the light label.
        val string2 = context.getString(
            when (state.themeSetting) {
                ThemeSetting.AUTO -> R.string.settings_theme_system
                ThemeSetting.ON -> R.string.settings_theme_dark
                ThemeSetting.OFF -> R.string.settings_theme_light
            }
        )
        val themeSheet = state.themeSheet
        // The pair is null while no theme sheet is open. Otherwise the sheet is paired with a null
        // second value.
        val pair = if (themeSheet != null) Pair(themeSheet, null) else null
        val string3 = context.getString(
            when (state.startScreenSetting) {
                StartScreenSetting.DOCUMENTS -> R.string.settings_start_screen_documents
                StartScreenSetting.CAMERA -> R.string.settings_start_screen_camera
            }
        )
        // This dialog uses a dismiss label and OK. The consent-off dialog below uses cancel and
        // confirm instead. Both dialogs are non-null when both flags are set.
        val consentDialogState = if (state.hasConsentOnDialog) {
            ConsentDialogState(
                context.getString(R.string.settings_consent_on_title),
                context.getString(R.string.settings_consent_on_message),
                context.getString(R.string.settings_consent_on_dismiss),
                context.getString(R.string.ok)
            )
        } else {
            null
        }
        val consentDialogState2 = if (state.hasConsentOffDialog) {
            ConsentDialogState(
                context.getString(R.string.settings_consent_off_title),
                context.getString(R.string.settings_consent_off_message),
                context.getString(R.string.cancel),
                context.getString(R.string.settings_consent_off_confirm)
            )
        } else {
            null
        }
        // The arguments are positional, so their order must match SettingsScreenState's
        // constructor. It also has to match the default state built in SettingsViewModel.
        mutableStateFlow.emit(
            SettingsScreenState(
                settingsFlowState,
                state.hasUnreadMessages,
                state.appInfo,
                state.debugButtonEnabled,
                string,
                state.isRestoringPurchases,
                string2,
                pair,
                string3,
                state.startScreenSheet,
                state.sendDocumentToAnalytics,
                consentDialogState,
                consentDialogState2,
                state.boundEmail
            )
        )
    }
}
