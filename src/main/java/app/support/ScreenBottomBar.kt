/*
 * Shows the e-mail sign-in form from an EmailAuthStateHolder and turns user input into actions on
 * an ActionDispatcher. Data flows one way: the field shows state.input.value, and each keystroke
 * dispatches SetEmailValueAction, so the text changes only after the store updates the holder and
 * the screen recomposes. A non-null errorText both marks the field as in error and fills its
 * supporting text.
 */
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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.actions.ClearErrorAction
import app.actions.SetEmailValueAction
import app.mvi.ActionDispatcher
import authui.EmailAuthStateHolder
import com.quarinix.scanner.R

/**
 * The e-mail sign-in screen: the e-mail input with its error and continue (enabled for an e-mail
 * shaped input). Its store has no terms or privacy epic (the sign-in done screen has them).
 */
@Composable
fun ScreenBottomBar(
    state: EmailAuthStateHolder,
    actionDispatcher: ActionDispatcher,
) {
    // The column fills the screen with 16 dp padding on every side, and the two 16 dp spacers keep
    // title, field and button apart.
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(stringResource(R.string.email_sign_in_title))
        Spacer(Modifier.height(16.dp))
        // The field keeps no text of its own, so a keystroke shows only once the dispatched value
        // comes back through state.input.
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
        // A tap dispatches ClearErrorAction.INSTANCE, and while state.isValid is false the button
        // ignores taps.
        Button(
            onClick = { actionDispatcher.dispatch(ClearErrorAction.INSTANCE) },
            enabled = state.isValid,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(R.string.email_sign_in_continue))
        }
    }
}
