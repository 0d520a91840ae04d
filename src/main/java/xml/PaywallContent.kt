package xml

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import action.Init
import app.mvi.Action
import app.mvi.ActionDispatcher
import app.paywall.ErrorAutoDismiss
import app.paywall.PaywallScreenState
import com.quarinix.scanner.R
import paywallstate.ClearPurchaseResultAction
import paywallstate.ResetPaywallAction
import paywallstate.RestoreStartedAction
import paywallstate.SelectPlanAction

/**
 * The paywall: the plans to choose from (with their badges), subscribe and restore; the close
 * button when allowed, an error with retry, a short-lived error message and the loader.
 */
@Composable
internal fun PaywallContent(
    data: PaywallScreenState,
    dispatch: (Action) -> Unit,
    onSubscribeClick: () -> Unit,
) {
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (data.isCloseButtonVisible) {
                TextButton(onClick = { dispatch(Init) }) { Text(stringResource(R.string.paywall_close)) }
            }
            val error = data.errorState
            if (error != null) {
                Text(error.message)
                if (error.showRepeat) {
                    Button(onClick = { dispatch(ResetPaywallAction) }) { Text(stringResource(R.string.paywall_retry)) }
                }
            }
            LazyColumn(Modifier.weight(1f)) {
                itemsIndexed(data.plans) { index, plan ->
                    Row(
                        Modifier.fillMaxWidth().clickable { dispatch(SelectPlanAction(index)) }.padding(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = plan.isSelected, onClick = { dispatch(SelectPlanAction(index)) })
                        Column {
                            plan.badge?.let { badge -> Text(badge.text) }
                            Text(plan.priceText)
                        }
                    }
                }
            }
            data.toastErrorMessage?.let { message ->
                Text(message)
                // The message goes after a while, unless it changes first.
                LaunchedEffect(message) { ErrorAutoDismiss(ActionDispatcher(dispatch)).dismiss() }
            }
            // The purchase result is awaited from the moment the flow is launched.
            Button(
                onClick = { dispatch(ClearPurchaseResultAction); onSubscribeClick() },
                enabled = data.plans.isNotEmpty(),
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.paywall_continue))
            }
            TextButton(onClick = { dispatch(RestoreStartedAction) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.paywall_restore))
            }
        }
        if (data.isBigLoaderVisible) {
            CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }
}
