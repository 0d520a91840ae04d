package app.settings

import app.camera.ui.ConsentDialogState
import app.info.AppInfo
import app.util2.SettingsFlowState
import com.quarinix.domain.common.StartScreenSetting
import com.quarinix.domain.common.ThemeSetting

/** The subscription is not known yet. */
object LoadingState : SettingsFlowState

/** An active subscription, with its expiry date formatted for the user. */
data class ActiveSubscriptionState(val expirationDateText: String) : SettingsFlowState

/** No active subscription. */
object InactiveSubscriptionState : SettingsFlowState

/**
 * What the settings screen draws, in the order SettingsStateBuilder fills it: the strings are
 * resolved, the sheets and dialogs are present only while open.
 */
data class SettingsScreenState(
    val subscriptionState: SettingsFlowState,
    val hasUnreadMessages: Boolean,
    val appInfo: AppInfo?,
    val debugButtonEnabled: Boolean,
    val restorePurchasesToastMessage: String?,
    val isBigLoaderVisible: Boolean,
    val themeName: String?,
    val themeBottomSheetValue: Pair<ThemeSetting, Any?>?,
    val startScreenName: String?,
    val startScreenSheetValue: StartScreenSetting?,
    val sendDocumentToAnalytics: Boolean,
    val consentDialogOnState: ConsentDialogState?,
    val consentDialogOffState: ConsentDialogState?,
    val boundEmail: String?,
)
