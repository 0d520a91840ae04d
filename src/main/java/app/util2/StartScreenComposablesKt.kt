/*
 * Renders settings dialogs whose taps become SettingsClickAction or ThemeSettingClickAction
 * objects sent through the dispatcher, each built once per key with remember. A non-null state
 * both opens a dialog and picks which row is marked, so a null state keeps it closed. The
 * start-screen dialog offers two rows. The pair-settings dialog wraps the theme list.
 * ClickableLabel copies a string into a MutableState when that string changes.
 */
package app.util2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.settings.SettingsClickAction
import com.quarinix.domain.common.StartScreenSetting
import kotlinx.collections.immutable.toImmutableList
import app.mvi.ActionDispatcher as Dispatch
import app.settings.ThemeSettingClickAction
import app.settings3.SettingsViewModel
import app.ui.compose.ActionItem as SelectableOption
import app.util2.showDialog as ContentDialog
import app.util2.showSelectionDialog as SelectionDialog
import com.quarinix.domain.common.ThemeSetting
import com.quarinix.scanner.R

/**
 * The integers 8, 9 and 10 are codes given to SettingsClickAction; the dialog's last argument gets
 * code 10. Keying remember on dispatch keeps the same action objects across recompositions until
 * the dispatcher changes.
 */
@Composable
fun StartScreenOptions(state: StartScreenSetting?, dispatch: Dispatch) {
    // With a state of CAMERA the dialog is open and only the camera row is marked.
    val isOpen = state != null
    val title = stringResource(R.string.settings_start_screen)
    SelectionDialog(
        isOpen,
        title,
        listOf(
            SelectableOption(
                null,
                stringResource(R.string.settings_start_screen_documents),
                state == StartScreenSetting.DOCUMENTS,
                remember(dispatch) { SettingsClickAction(dispatch, 8) }
            ),
            SelectableOption(
                null,
                stringResource(R.string.settings_start_screen_camera),
                state == StartScreenSetting.CAMERA,
                remember(dispatch) { SettingsClickAction(dispatch, 9) }
            )
        ).toImmutableList(),
        remember(dispatch) { SettingsClickAction(dispatch, 10) }
    )
}

@Composable
fun PairSettingsSection(state: Pair<*, *>?, dispatch: Dispatch) {
    val isVisible = state != null
    // Code 11 goes to the dialog's second argument; the content lambda gets the same nullable
    // state, so it must cope with null.
    ContentDialog(
        isVisible,
        remember(dispatch) { SettingsClickAction(dispatch, 11) }
    ) { PairSettingsContent(state, dispatch) }
}

@Composable
fun MutableState<String>.ClickableLabel(dialog: String) {
    // The write runs after composition and again only when the key changes, so recomposing with
    // the same string leaves the state alone.
    LaunchedEffect(dialog) {
        value = dialog
    }
}

/**
 * The theme sheet's choices (system, light, dark), the current one marked; a tap picks it, keeping
 * the accent setting the sheet holds. [dispatch] is the settings view model.
 */
@Composable
fun PairSettingsContent(state: Pair<*, *>?, dispatch: Dispatch) {
    // The cast throws ClassCastException for any other dispatcher.
    val viewModel = dispatch as SettingsViewModel
    val theme = state?.first
    androidx.compose.foundation.layout.Column {
        showTitle(stringResource(R.string.settings_theme))
        // forEachIndexed gives kind 0, 1 and 2 to system, light and dark in list order, so
        // reordering the list changes what each click sends; keying on state rebuilds the actions
        // when the pair changes.
        listOf(
            ThemeSetting.AUTO to R.string.settings_theme_system,
            ThemeSetting.OFF to R.string.settings_theme_light,
            ThemeSetting.ON to R.string.settings_theme_dark,
        ).forEachIndexed { kind, (setting, text) ->
            showItemRow(SelectableOption(null, stringResource(text), theme == setting, remember(viewModel, state) { ThemeSettingClickAction(viewModel, state, kind) }))
        }
    }
}
