package app.support

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.actions.CancelAction
import app.actions.ClearErrorAction
import app.actions.RetryAction
import app.actions.SetEmailValueAction
import app.mvi.ActionDispatcher
import authui.EmailAuthStateHolder
import com.quarinix.scanner.R

/**
 * The e-mail sign-in screen: the e-mail input with its error, continue (enabled for an e-mail
 * shaped input) and the terms and privacy links.
 */
@Composable
fun ScreenBottomBar(
    state: EmailAuthStateHolder,
    actionDispatcher: ActionDispatcher,
) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(stringResource(R.string.email_sign_in_title))
        Spacer(Modifier.height(16.dp))
        OutlinedTextField(
            value = state.input.value,
            onValueChange = { actionDispatcher.dispatch(SetEmailValueAction(it)) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.email_sign_in_hint)) },
            isError = state.errorText != null,
            supportingText = state.errorText?.let { text -> { Text(text) } },
            singleLine = true,
        )
        Spacer(Modifier.height(16.dp))
        Button(
            onClick = { actionDispatcher.dispatch(ClearErrorAction.INSTANCE) },
            enabled = state.isValid,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(R.string.email_sign_in_continue))
        }
        TextButton(onClick = { actionDispatcher.dispatch(CancelAction.INSTANCE) }) {
            Text(stringResource(R.string.app_settings_fragment_button_terms_of_service_title))
        }
        TextButton(onClick = { actionDispatcher.dispatch(RetryAction.INSTANCE) }) {
            Text(stringResource(R.string.app_settings_fragment_button_privacy_policy_title))
        }
    }
}
