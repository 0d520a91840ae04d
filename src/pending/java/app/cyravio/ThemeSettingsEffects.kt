package app.cyravio

import app.mvi.Epic
import app.mvi.effect
import preference.AppPreferences
import app.settings2.AnalyticEventKind
import app.settings2.OpenStartScreenSheetAction
import app.settings2.SendDocumentToAnalyticsAction
import app.settings2.ShowStartScreenSheetAction
import com.quarinix.domain.common.Settings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * Combines action handlers with preference streams. Each stream emits its current value, or the
 * default, when collected, then again on every change.
 */
class ThemeSettingsEffects(
    private val preferenceGateway: AppPreferences,
) : Epic<Any, Any> {
    override fun act(states: Flow<Any>, actions: Flow<Any>): Flow<Any> {
        return merge(
            actions.filterIsInstance<ApplyNewTheme>().effect {
                ThemeCallback.apply(newTheme = it.newTheme)
            },
            preferenceGateway.requireTypedPreference(Settings.theme)
                .observeWithDefault()
                .map(::ThemeChosen),
            preferenceGateway.requireTypedPreference(Settings.accentTheme)
                .observeWithDefault()
                .map(::AccentThemeChosen),
            actions.filterIsInstance<OpenStartScreenSheetAction>().map {
                // The sheet gets the start screen value read when the action arrives, not the
                // latest observed one.
                ShowStartScreenSheetAction(
                    preferenceGateway.requireTypedPreference(Settings.startScreen).get()
                )
            },
            actions.filterIsInstance<ApplyNewAccent>().effect {
                AccentThemeCallback.apply(newTheme = it.newTheme)
            },
            preferenceGateway.requireTypedPreference(Settings.startScreen)
                .observeWithDefault()
                .map(::StartScreenChosen),
            preferenceGateway.requireTypedPreference(Settings.sendDocumentToAnalytics)
                .observeWithDefault()
                .map(::AnalyticsChosen),
            actions.filterIsInstance<SendDocumentToAnalyticsAction>().map {
                val enabled =
                    preferenceGateway.requireTypedPreference(Settings.sendDocumentToAnalytics).get()
                // Switches sending on when it was off and reports which case applied
                if (enabled) {
                    // The returned kind is emitted as the next action.
                    AnalyticEventKind.ALREADY_ENABLED
                } else {
                    // The preference is written only while it is off. After the first action,
                    // later ones yield ALREADY_ENABLED.
                    preferenceGateway.setTypedPreference(Settings.sendDocumentToAnalytics, true)
                    AnalyticEventKind.JUST_ENABLED
                }
            },
            actions.filterIsInstance<ApplyStartScreen>().effect {
                StartScreenCallback.apply(newScreen = it.newScreen)
            },
        )
    }
}
