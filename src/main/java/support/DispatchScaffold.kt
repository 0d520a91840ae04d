/*
 * Draws the sign-in done screen as one padded column and turns each tap into a single action sent
 * through the dispatcher. The composable keeps no state of its own, so what a tap does is decided
 * wherever the dispatcher routes that action.
 */
package support

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.action.ProcessingFailedAction
import app.actions.CancelAction
import app.actions.RetryAction
import app.mvi.ActionDispatcher
import com.quarinix.scanner.R

/**
 * The sign-in done screen: the confirmation, the done button (ProcessingFailedAction, which closes
 * the screen) and the terms and privacy links.
 */
@Composable
fun dispatchScaffold(dispatcher: ActionDispatcher) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(stringResource(R.string.auth_done_title))
        Spacer(Modifier.height(16.dp))
        // The done button spans the full width so it stands apart from the two text links below
        // it. Its tap dispatches the action that the close epic goes back on.
        Button(
            onClick = { dispatcher.dispatch(ProcessingFailedAction.INSTANCE) },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(R.string.auth_done_button))
        }
        // Both links sit right under the button with no spacer between them, and each tap
        // dispatches its own singleton action instance.
        TextButton(onClick = { dispatcher.dispatch(CancelAction.INSTANCE) }) {
            Text(stringResource(R.string.app_settings_fragment_button_terms_of_service_title))
        }
        TextButton(onClick = { dispatcher.dispatch(RetryAction.INSTANCE) }) {
            Text(stringResource(R.string.app_settings_fragment_button_privacy_policy_title))
        }
    }
}
