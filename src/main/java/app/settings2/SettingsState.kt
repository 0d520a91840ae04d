/*
 * Parcelable snapshot of the settings screen: subscription, app info, restore-purchases progress
 * and result, unread messages, theme, accent and start-screen choices, analytics and
 * consent-dialog flags, and a bound email. Every field is a val, so a changed state needs a new
 * instance, for example through copy.
 */
package app.settings2

import android.os.Parcelable
import app.info.AppInfo
import com.quarinix.domain.common.AccentThemeSetting
import com.quarinix.domain.common.StartScreenSetting
import com.quarinix.domain.common.ThemeSetting
import com.quarinix.domain.common.subscription.UserSubscription
import com.quarinix.feature.settings.api.entity.RestorePurchasesResult
import kotlinx.parcelize.Parcelize

@Parcelize
data class SettingsState(
    val subscription: UserSubscription?,
    val debugButtonEnabled: Boolean,
    val appInfo: AppInfo?,
    val isRestoringPurchases: Boolean,
    val restorePurchasesState: RestorePurchasesResult?,
    val hasUnreadMessages: Boolean,
    val themeSetting: ThemeSetting,
    val themeSheet: ThemeSetting?,
    val accentThemeSetting: AccentThemeSetting,
    val accentThemeSheet: AccentThemeSetting?,
    val startScreenSetting: StartScreenSetting,
    val startScreenSheet: StartScreenSetting?,
    val sendDocumentToAnalytics: Boolean,
    val hasConsentOffDialog: Boolean,
    val hasConsentOnDialog: Boolean,
    val boundEmail: String?,
) : Parcelable
