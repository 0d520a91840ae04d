package app.cyravio

import app.events.EventEmitter
import app.mvi.Epic
import app.mvi.effect
import app.settings2.OpenPrivacyAction
import com.quarinix.feature.settings.api.dependencies.AppInfoPort
import com.quarinix.feature.settings.api.dependencies.DebugMenuPort
import com.quarinix.feature.settings.api.dependencies.SettingsNavigationPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * Maps settings actions to navigation routes.
 */
class SettingsEffects(
    private val navigationDispatcher: EventEmitter,
    private val navPort: SettingsNavigationPort,
    private val debugMenuPort: DebugMenuPort,
    private val appInfoPort: AppInfoPort,
) : Epic<Any, Any> {
    override fun act(states: Flow<Any>, actions: Flow<Any>): Flow<Any> {
        return merge(
            actions.filterIsInstance<OpenCameraAction>().map {
                // This branch uses map rather than effect, so whatever postRoute returns is
                // emitted as an action. The same applies to the new camera branch.
                navigationDispatcher.postRoute(appInfoPort.cameraRoute())
            },
            actions.filterIsInstance<OpenDebugMenuStubAction>().effect {
                navigationDispatcher.postRoute(debugMenuPort.debugMenuRoute())
            },
            actions.filterIsInstance<ClearCacheStubAction>().effect {
                navigationDispatcher.postRoute(debugMenuPort.userPrefsCleanerRoute())
            },
            actions.filterIsInstance<OpenNewCameraAction>().map {
                navigationDispatcher.postRoute(appInfoPort.newCameraRoute())
            },

            actions.filterIsInstance<OpenPaywallAction>().effect {
                navigationDispatcher.postRoute(navPort.paywallRoute())
            },
            actions.filterIsInstance<OpenPrivacyPolicyAction>().effect {
                // The title is a string resource id. The link comes from build config, not from
                // user data.
                navigationDispatcher.postRoute(
                    navPort.webviewRoute(
                        link = BuildConfig.URL_PRIVACY,
                        title = com.quarinix.feature.settings.R.string.settings_privacy_policy
                    )
                )
            },
            actions.filterIsInstance<OpenTermsAction>().effect {
                navigationDispatcher.postRoute(
                    navPort.webviewRoute(
                        link = BuildConfig.URL_TERMS,
                        title = com.quarinix.feature.settings.R.string.settings_terms_of_use
                    )
                )
            },
            actions.filterIsInstance<OpenPrivacyAction>().effect {
                // OpenPrivacyAction leads to the email auth route. The privacy policy webview is
                // reached only through OpenPrivacyPolicyAction.
                navigationDispatcher.postRoute(navPort.emailAuthRoute())
            },
        )
    }
}
