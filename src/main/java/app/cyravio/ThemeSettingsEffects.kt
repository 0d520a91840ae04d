/*
 * Stores and reports the settings screen's appearance, start-screen and analytics-consent choices.
 * Choice actions write to preferences, mostly through the SettingChoice and StartScreenChoice
 * wrappers. Observed preference flows turn each stored value, default included, into an update
 * action for the screen. The start-screen sheet opens on the preference's current value, and the
 * analytics prompt switches sending on and reports whether it was already on.
 */
package app.cyravio

import app.mvi.Epic
import preference.AppPreferences
import app.settings2.AnalyticEventKind
import app.settings2.OpenStartScreenSheetAction
import app.settings2.SendDocumentToAnalyticsAction
import app.settings2.SetAnalyticSettingAction
import app.settings2.SelectStartScreenSettingAction
import app.settings2.SelectThemeSettingAction
import app.settings2.UpdateAccentThemeSettingAction as AccentThemeChosen
import app.settings2.UpdateAnalyticSettingAction as AnalyticsChosen
import app.settings2.UpdateStartScreenSettingAction as StartScreenChosen
import app.settings2.UpdateThemeSettingAction as ThemeChosen
import app.settings2.ShowStartScreenSheetAction
import com.quarinix.domain.common.AccentThemeSetting
import com.quarinix.domain.common.Settings
import com.quarinix.domain.common.StartScreenSetting
import com.quarinix.domain.common.ThemeSetting
import prefs.requireTypedPreference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

class ThemeSettingsEffects(
    private val preferenceGateway: AppPreferences,
) : Epic<Any?, Any?> {
    // Each choice is stored under its preference; the observed preference then reports it back.
    private val ThemeCallback = SettingChoice { preferenceGateway.requireTypedPreference(Settings.theme) }
    private val AccentThemeCallback = SettingChoice { preferenceGateway.requireTypedPreference(Settings.accentTheme) }
    private val StartScreenCallback = StartScreenChoice { preferenceGateway.requireTypedPreference(Settings.startScreen) }

    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> {
        return merge(
            actions.filterIsInstance<ApplyNewTheme>().effect {
                // ApplyNewTheme and SelectThemeSettingAction both go through the same theme
                // wrapper, so either path stores the theme the same way.
                ThemeCallback.apply(newTheme = it.newTheme)
            },
            preferenceGateway.requireTypedPreference(Settings.theme)
                .observeWithDefault()
                .map { ThemeChosen(it as ThemeSetting) },
            preferenceGateway.requireTypedPreference(Settings.accentTheme)
                .observeWithDefault()
                .map { AccentThemeChosen(it as AccentThemeSetting) },
            actions.filterIsInstance<OpenStartScreenSheetAction>().map {
                // Reads the stored start screen once, at the tap, so the sheet opens on the
                // current choice; a value that is not a StartScreenSetting throws
                // ClassCastException.
                ShowStartScreenSheetAction(
                    preferenceGateway.requireTypedPreference(Settings.startScreen).getValue() as StartScreenSetting
                )
            },
            actions.filterIsInstance<ApplyNewAccent>().effect {
                AccentThemeCallback.apply(newTheme = it.newTheme)
            },
            preferenceGateway.requireTypedPreference(Settings.startScreen)
                .observeWithDefault()
                .map { StartScreenChosen(it as StartScreenSetting) },
            preferenceGateway.requireTypedPreference(Settings.sendDocumentToAnalytics)
                .observeWithDefault()
                .map { AnalyticsChosen(it as Boolean) },
            actions.filterIsInstance<SendDocumentToAnalyticsAction>().map {
                // The emitted action is the AnalyticEventKind itself. With false stored, the first
                // action sets true and emits JUST_ENABLED; the next action reads true and emits
                // ALREADY_ENABLED without writing.
                val enabled =
                    preferenceGateway.requireTypedPreference(Settings.sendDocumentToAnalytics).getValue() as Boolean
                // Switches sending on when it was off and reports which case applied
                if (enabled) {
                    AnalyticEventKind.ALREADY_ENABLED
                } else {
                    // The preference is written only in the off case, so a value that is already
                    // on is not rewritten.
                    preferenceGateway.requireTypedPreference(Settings.sendDocumentToAnalytics).set(true)
                    AnalyticEventKind.JUST_ENABLED
                }
            },
            // A pick in the theme sheet (with the sheet's accent setting) or the start screen sheet
            // is stored as chosen.
            actions.filterIsInstance<SelectThemeSettingAction>().effect {
                ThemeCallback.apply(newTheme = it.value)
                // A null accent leaves the stored accent as it was; the theme is always applied
                // first.
                it.accentValue?.let { accent -> AccentThemeCallback.apply(newTheme = accent) }
            },
            actions.filterIsInstance<SelectStartScreenSettingAction>().effect {
                StartScreenCallback.apply(newScreen = it.value)
            },
            // The consent-off dialog's confirm (SetAnalyticSettingAction, value false) stops the uploads.
            actions.filterIsInstance<SetAnalyticSettingAction>().effect {
                // Always writes false; the action's fields are not read.
                preferenceGateway.requireTypedPreference(Settings.sendDocumentToAnalytics).set(false)
            },
            actions.filterIsInstance<ApplyStartScreen>().effect {
                // Uses the same start-screen wrapper as the sheet pick above.
                StartScreenCallback.apply(newScreen = it.newScreen)
            },
        )
    }
}
