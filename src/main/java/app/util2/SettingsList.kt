/*
 * Builds the settings screen's app bar and its scrolling list from SettingsScreenState. No row
 * changes anything itself: each only dispatches an action through the shared ActionDispatcher, and
 * what opens or changes is left to the store behind it. The list order is fixed: the subscription
 * card, the General, Support and About captions each followed by their rows, and the version
 * caption last.
 */
package app.util2

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.camera.ui.AppbarButton
import app.camera.ui.AppbarState
import app.components.DelayedContent
import app.mainscreen.ClickLambda
import app.mvi.ActionDispatcher
import app.settings.SettingsClickAction
import app.settings.SettingsScreenState
import app.settings2.EnableDebugMenu
import app.settings2.MarkReadAction
import app.settings2.OpenHelpAction
import app.settings2.OpenPrivacyAction
import app.settings2.OpenPrivacyPolicy
import app.settings2.OpenStartScreenSheetAction
import app.settings2.OpenTermsAction
import app.support.TopAppBar
import com.quarinix.scanner.R
import settings.SettingsPopupAction

/**
 * The settings screen's app bar: its title, and the debug menu's button while the debug menu is
 * on.
 */
@Composable
fun SettingsTopBar(state: SettingsScreenState, dispatch: ActionDispatcher, listState: LazyListState) {
    // The debug button exists only while state.debugButtonEnabled is true; otherwise it is null.
    val debugButton = if (state.debugButtonEnabled) {
        AppbarButton(painterResource(2131231107), stringResource(2131887136), onClick = ClickLambda(dispatch, 29))
    } else {
        null
    }
    // listOfNotNull drops a null button, so the bar's action list is either empty or holds just
    // the debug button.
    TopAppBar(AppbarState(stringResource(2131887136), true, null, listOfNotNull(debugButton)))
}

/**
 * The settings list: the subscription card, then the entries (theme, start screen, upload consent,
 * restore purchases, support chat, sign-in, privacy policy, terms of use, licences), each sending its
 * action, and the app's version (held down, it switches the debug menu on).
 */
@Composable
fun signatureContent(listState: LazyListState, state: SettingsScreenState, dispatch: ActionDispatcher, padding: PaddingValues) {
    // One icon resource is shared by every IconLabel row below.
    val icon = R.drawable.ic_settings_item
    // contentPadding puts the caller's padding inside the scrolling content, so the first and last
    // items can scroll clear of the surrounding bars instead of being clipped at the list edge.
    LazyColumn(state = listState, contentPadding = padding) {
        // The subscription card gets its own 16 dp padding and the dispatcher, so it sends its own
        // actions.
        item { StatusContent(state.subscriptionState, Modifier.padding(16.dp), dispatch) }
        item { CaptionText(stringResource(R.string.settings_section_general)) }
        item {
            // The trailing text is the current theme name from state.
            IconLabel(icon, stringResource(R.string.settings_theme), state.themeName) {
                dispatch.dispatch(SettingsPopupAction.OpenThemeSheet)
            }
        }
        item {
            IconLabel(icon, stringResource(R.string.settings_start_screen), state.startScreenName) {
                dispatch.dispatch(OpenStartScreenSheetAction)
            }
        }
        item {
            // Switching the upload consent either way asks first.
            CheckableRow(
                stringResource(R.string.settings_consent_title),
                stringResource(R.string.settings_consent_subtitle),
                state.sendDocumentToAnalytics,
            ) {
                // The popup chosen is the opposite of the current value: with consent on it opens
                // the consent-off popup, with it off the consent-on popup. The checked value
                // itself only changes when the state does.
                dispatch.dispatch(
                    if (state.sendDocumentToAnalytics) SettingsPopupAction.OpenConsentOffPopup
                    else SettingsPopupAction.OpenConsentOnPopup
                )
            }
        }
        item { CaptionText(stringResource(R.string.settings_section_support)) }
        item {
            IconLabel(icon, stringResource(R.string.settings_restore_purchases), null) {
                dispatch.dispatch(MarkReadAction.INSTANCE)
            }
        }
        item {
            // The unread label shows only while state.hasUnreadMessages is true; null leaves the
            // row's trailing text empty.
            val unread = if (state.hasUnreadMessages) stringResource(R.string.settings_support_unread) else null
            IconLabel(icon, stringResource(R.string.settings_support_chat), unread) {
                dispatch.dispatch(OpenHelpAction.INSTANCE)
            }
        }
        item {
            // Once an email is bound, the row shows it instead of the sign-in label.
            IconLabel(icon, state.boundEmail ?: stringResource(R.string.settings_sign_in), null) {
                dispatch.dispatch(OpenPrivacyAction.INSTANCE)
            }
        }
        item { CaptionText(stringResource(R.string.settings_section_about)) }
        item {
            IconLabel(icon, stringResource(R.string.settings_privacy_policy), null) {
                dispatch.dispatch(OpenPrivacyPolicy)
            }
        }
        item {
            IconLabel(icon, stringResource(R.string.settings_terms_of_use), null) {
                dispatch.dispatch(OpenTermsAction.INSTANCE)
            }
        }
        item {
            // Remembered per dispatcher, so the same click handler is reused across recompositions
            // of this item.
            val openLicenses = remember(dispatch) { SettingsClickAction(dispatch, 7) }
            IconLabel(icon, stringResource(R.string.settings_licenses), null) { openLicenses.invoke() }
        }
        item {
            // Null when state.appInfo is null; the caption then shows an empty string but can
            // still be held.
            val version = state.appInfo?.let { stringResource(R.string.settings_version, it.versionName, it.versionCode) }
            // Held for five seconds, the version switches the debug menu on.
            DelayedContent(holdMillis = 5000L, onHeld = { dispatch.dispatch(EnableDebugMenu) }) { CaptionText(version ?: "") }
        }
    }
}
