/*
 * Stacks three layers in one full-size Box: the paywall layout, a centred column of messages, and
 * the big loader, which is drawn last so it sits on top. The dispatch lambda is wrapped once into
 * an ActionDispatcher that both the layout and the auto-dismiss use. Retry goes through the raw
 * dispatch with ResetPaywallAction.
 */
package xml

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.paywall.ErrorAutoDismiss
import app.paywall.PaywallScreenState
import com.quarinix.scanner.R
import paywallstate.ResetPaywallAction
import app.paywall.PaywallContent as PaywallLayout

/**
 * The paywall: its layout (app.paywall.PaywallContent) with an error and retry, a short-lived
 * error message and the loader over it.
 */
@Composable
internal fun PaywallContent(
    data: PaywallScreenState,
    dispatch: (Action) -> Unit,
    onSubscribeClick: () -> Unit,
) {
    Box(Modifier.fillMaxSize()) {
        val dispatcher = ActionDispatcher(dispatch)
        ConstraintLayout(Modifier.fillMaxSize().padding(16.dp)) {
            // PaywallLayout returns a function of the ConstraintLayout scope, which is invoked at
            // once with this scope. The loader flag is passed once as is and once negated.
            PaywallLayout(data, dispatcher, data.isBigLoaderVisible, 16f, !data.isBigLoaderVisible, onSubscribeClick)(this)
        }
        Column(Modifier.align(Alignment.Center)) {
            val error = data.errorState
            if (error != null) {
                Text(error.message)
                // Retry appears only when the error allows a repeat.
                if (error.showRepeat) {
                    Button(onClick = { dispatch(ResetPaywallAction) }) { Text(stringResource(R.string.paywall_retry)) }
                }
            }
            // Keyed on the message, so a new message restarts the dismissal timer.
            data.toastErrorMessage?.let { message ->
                Text(message)
                // The message goes after a while, unless it changes first.
                LaunchedEffect(message) { ErrorAutoDismiss(dispatcher).dismiss() }
            }
        }
        // While the loader is visible it is drawn over the layout and the messages, and the layout
        // receives the negated flag.
        if (data.isBigLoaderVisible) {
            CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }
}
