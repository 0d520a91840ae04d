package app.support

// Cut from PaywallComposables.kt: the paywall as one composable over a state and actions no file
// holds; the paywall shows app.paywall.PaywallContent.

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.materialIcon
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.camera.ui.DialogStateFactory
import app.camera.ui.PlaceholderSpec
import app.camera.ui.cardClickable
import app.camera.ui.roundedCard
import app.mvi.ActionDispatcher
import app.paywall.PaywallAction
import app.paywall.PaywallScreenState
import app.paywall.PlanScreenData

@Composable
fun PaywallScreen(
    state: PaywallScreenState,
    dispatch: ActionDispatcher,
    launchPurchase: () -> Unit
) {
    val context = LocalContext.current

    // Keyed on the message, so a toast shows once per new non-null message and a null message does
    // nothing.
    LaunchedEffect(state.message) {
        state.message?.let { message ->
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            // Resetting the message lets a later identical message change the key again and show
            // its toast; without this, a repeat of the same text would not retrigger the effect.
            dispatch.dispatch(PaywallAction.ClearPurchaseResult)
        }
    }

    // The Unit key makes this run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        dispatch.dispatch(PaywallAction.AutoDismissError)
    }

    // Loading takes precedence over any error; with no error and no loading, StateCard gets
    // PlaceholderSpec(false).
    val errorState = if (state.isLoading) {
        PlaceholderSpec(true, true)
    } else {
        state.error?.let {
            DialogStateFactory.createDialogState(it.message, it.isRetryable)
        } ?: PlaceholderSpec(false)
    }
    StateCard(
        errorState,
        Modifier.fillMaxSize(),
        onRetry = { dispatch.dispatch(PaywallAction.ClearError) }
    )

    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .windowInsetsPadding(WindowInsets.systemBars)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(32.dp))

            LoadingOrPurchaseButton(state.isLoading)

            Spacer(modifier = Modifier.height(32.dp))

            FeatureGrid(Modifier.fillMaxWidth())

            Spacer(modifier = Modifier.height(32.dp))

            // The selected and enabled flags come from each plan's position in the list, not from
            // state. An empty list draws no cards.
            state.plans.forEachIndexed { index, plan ->
                OptionCard(plan, index == 0, index == state.plans.lastIndex, false) {
                    dispatch.dispatch(PaywallAction.SelectPlan(index))
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // PurchaseStarted is dispatched before the purchase flow is launched, so state sees
            // the start first. The button is disabled while loading.
            Button(
                onClick = {
                    dispatch.dispatch(PaywallAction.PurchaseStarted)
                    launchPurchase()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                enabled = !state.isLoading
            ) {
                Icon(
                    imageVector = buildSearchIcon(),
                    contentDescription = null
                )

                Spacer(modifier = Modifier.width(16.dp))

                Text(text = stringResource(R.string.paywall_cta))
            }

            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

