package app.cyravio

import app.events.EventEmitter
import app.mvi.Epic
import app.info.AppInfo
import app.settings2.ClearCacheAction
import app.settings2.EnableDebugMenu
import app.settings2.OpenLicensesAction
import app.settings2.OpenDebugScreen
import app.settings2.OpenPaywall
import app.settings2.OpenPrivacyAction
import app.settings2.OpenPrivacyPolicy
import app.settings2.OpenTermsAction
import app.settings2.UpdateAppInfoAction
import com.quarinix.feature.settings.api.dependencies.AppInfoPort
import com.quarinix.feature.settings.api.dependencies.DebugMenuPort
import com.quarinix.feature.settings.api.dependencies.SettingsNavigationPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.merge

/**
 * Maps settings actions to navigation routes.
 */
class SettingsEffects(
    val navDispatcher: EventEmitter,
    val navPort: SettingsNavigationPort,
    val settings: DebugMenuPort,
    val buildInfo: AppInfoPort,
) : Epic<Any?, Any?> {
    // The branches' bodies are the route actions and the debug menu collector of this package
    // (PaywallRouteAction, PrivacyPolicyRouteAction, TermsOfUseRouteAction, DebugRouteAction,
    // DebugMenuCollector), which read the ports under these names.
    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> {
        return merge(
            // Whether the debug item shows is read when the screen starts.
            actions.filterIsInstance<ClearCacheAction>().transform<ClearCacheAction, Any?> {
                DebugMenuCollector(this, this@SettingsEffects, 0).emit(it)
            },
            // The hidden entry switches the debug menu on for good.
            actions.filterIsInstance<EnableDebugMenu>().transform<EnableDebugMenu, Any?> {
                DebugMenuCollector(this, this@SettingsEffects, 1).emit(it)
            },
            // The version row shows the installed build, read when the screen starts.
            actions.filterIsInstance<ClearCacheAction>().map {
                UpdateAppInfoAction(AppInfo(buildInfo.versionName, buildInfo.versionCode))
            },
            actions.filterIsInstance<OpenLicensesAction>().effect {
                navDispatcher.emit(navPort.licensesRoute())
            },
            actions.filterIsInstance<OpenDebugScreen>().effect(DebugRouteAction(this)),
            actions.filterIsInstance<OpenPaywall>().effect(PaywallRouteAction(this)),
            actions.filterIsInstance<OpenPrivacyPolicy>().effect(PrivacyPolicyRouteAction(this)),
            actions.filterIsInstance<OpenTermsAction>().effect(TermsOfUseRouteAction(this)),
            actions.filterIsInstance<OpenPrivacyAction>().effect {
                // OpenPrivacyAction leads to the email auth route. The privacy policy webview is
                // reached only through OpenPrivacyPolicy.
                navDispatcher.emit(navPort.emailAuthRoute())
            },
        )
    }
}
