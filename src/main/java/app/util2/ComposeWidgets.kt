/*
 * Compose building blocks for a settings screen: list rows with an icon, a title and an optional
 * subtitle, a variant with a trailing switch, a section caption, and a status card. ScreenContent
 * builds the screen from a Scaffold. It passes one remembered list state to both the top bar and
 * the content, runs a toast effect keyed on the restore-purchases message, and can show a
 * full-size loading indicator after the Scaffold. StatusContent picks between two layouts based on
 * the runtime type of its state, and its only action goes out through the ActionDispatcher.
 */
package app.util2

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.rememberLazyListState as rememberStateHolder
import androidx.compose.material3.ScaffoldDefaults
import app.util2.SettingsFlowState as UiState
import kotlinx.coroutines.CoroutineScope
import app.mvi.ActionDispatcher
import app.settings.ActiveSubscriptionState
import app.settings.DefaultShimmerColor
import app.settings.ErrorToastEffect
import app.settings.LoadingState
import app.settings2.OpenPaywall as ManageSubscription
import app.settings.SettingsScreenState
import app.camera.ui.ShimmerModifier
import app.support.ActionButton
import app.support.LoadingIndicator
import app.support.cardSurface

/**
 * Row with a leading icon and text, where the whole row is the tap target. The minimum height
 * comes from the subtitle: with a null subtitle it is 56dp, and with any subtitle it is 72dp, so a
 * two-line row is never cramped.
 */
@Composable
fun IconLabel(
    @DrawableRes iconRes: Int,
    title: String,
    subtitle: String?,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The clickable modifier comes before defaultMinSize and fillMaxWidth in the chain, so the
    // touch area covers the full width and the enforced minimum height, not only the text.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .wrapContentHeight()
            .clickable { onClick() }
            .defaultMinSize(minHeight = if (subtitle == null) 56.dp else 72.dp)
            .fillMaxWidth()
    ) {
        // The icon has no content description, so accessibility reads only the title and subtitle
        // texts.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.padding(start = 24.dp).size(24.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Column(modifier = Modifier.padding(start = 16.dp)) {
            Text(
                title,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge
            )
            // A null subtitle omits the second line entirely rather than rendering an empty Text,
            // which matches the 56dp height chosen above.
            if (subtitle != null) {
                Text(
                    subtitle,
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

@Composable
fun ScreenContent(
    state: SettingsScreenState,
    dispatch: ActionDispatcher,
) {
    val context = LocalContext.current
    // The same state object goes to SettingsTopBar and to signatureContent, so both see one list's
    // scroll position.
    val listState = rememberStateHolder()
    // Keyed on the toast message, this effect restarts each time the message changes. What
    // ErrorToastEffect returns is invoked as a suspend block with this effect's coroutine scope as
    // receiver.
    LaunchedEffect(state.restorePurchasesToastMessage) {
        @Suppress("UNCHECKED_CAST")
        (ErrorToastEffect(state, context, dispatch, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    Scaffold(
        topBar = { SettingsTopBar(state, dispatch, listState) },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = ScaffoldDefaults.contentWindowInsets,
        content = { padding ->
            signatureContent(listState, state, dispatch, padding)
        },
    )
    // The loader is emitted after the Scaffold and fills the available size. It appears only while
    // isBigLoaderVisible is true.
    if (state.isBigLoaderVisible) {
        LoadingIndicator(modifier = Modifier.fillMaxSize())
    }
}

/**
 * Same layout rules as IconLabel, but with a fixed icon resource and a trailing Switch. The switch
 * does not hold its own state. It shows the checked value passed in, so the caller must flip that
 * value in onClick.
 */
@Composable
fun CheckableRow(
    title: String,
    subtitle: String?,
    checked: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .wrapContentHeight()
            .clickable { onClick() }
            .defaultMinSize(minHeight = if (subtitle == null) 56.dp else 72.dp)
            .fillMaxWidth()
    ) {
        Icon(
            painter = painterResource(2131230990),
            contentDescription = null,
            modifier = Modifier.padding(start = 24.dp).size(24.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // weight(1f) lets the text column take the leftover width, which pins the Switch to the
        // row's end edge whatever the title length.
        Column(
            modifier = Modifier.padding(start = 16.dp).weight(1f),
        ) {
            Text(
                title,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge
            )
            if (subtitle != null) {
                Text(
                    subtitle,
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        // The new checked value from the switch is discarded. Both a tap on the switch and a tap
        // on the row call the same onClick.
        Switch(
            checked = checked,
            onCheckedChange = { onClick() },
            modifier = Modifier.padding(start = 16.dp, end = 32.dp),
        )
    }
}

/**
 * Section heading text, with 24dp horizontal padding and a larger top gap (28dp) than bottom gap
 * (8dp) to separate groups.
 */
@Composable
fun CaptionText(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 24.dp).padding(top = 28.dp, bottom = 8.dp),
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/**
 * The state is nullable and is tested only by type, so null is handled like any non-active state.
 */
@Composable
fun StatusContent(
    state: UiState?,
    modifier: Modifier,
    dispatch: ActionDispatcher
) {
    // The card background is secondaryContainer at 40% alpha. The shimmer is turned on only when
    // the state is a LoadingState.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .cardSurface(
                color = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.4f),
                shape = MaterialTheme.shapes.large,
            )
            .then(ShimmerModifier(state is LoadingState, color = DefaultShimmerColor))
    ) {
        // Only ActiveSubscriptionState shows the expiration line. Every other case, including null
        // and LoadingState, shows the image, the texts and the button, with the shimmer running
        // over them while loading.
        if (state is ActiveSubscriptionState) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp).fillMaxWidth(),
            ) {
                Icon(
                    painter = painterResource(2131231101),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSecondaryContainer,
                )
                Spacer(Modifier.width(16.dp))
                Text(
                    stringResource(2131887169),
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    style = MaterialTheme.typography.bodyLarge
                )
                // The weighted spacer pushes the date text to the right edge but keeps at least
                // 16dp between it and the label.
                Spacer(Modifier.widthIn(min = 16.dp).weight(1f))
                // expirationDateText is passed as a format argument to the string resource.
                Text(
                    stringResource(2131887168, state.expirationDateText),
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        } else {
            Image(
                painter = painterResource(2131231127),
                contentDescription = null,
                modifier = Modifier.padding(top = 20.dp).height(90.dp).fillMaxWidth(),
                contentScale = ContentScale.Fit,
            )
            Text(
                stringResource(2131887140),
                modifier = Modifier.padding(top = 16.dp).align(Alignment.CenterHorizontally),
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                style = MaterialTheme.typography.headlineMedium
            )
            Text(
                stringResource(2131887173),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                style = MaterialTheme.typography.bodyLarge
            )
            // The four ButtonColors arguments are positional: container, content, disabled
            // container and disabled content colors.
            ActionButton(
                stringResource(2131887155),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 56.dp).padding(top = 16.dp, bottom = 20.dp),
                colors = ButtonColors(
                    MaterialTheme.colorScheme.onSecondaryContainer,
                    MaterialTheme.colorScheme.onPrimary,
                    MaterialTheme.colorScheme.secondary,
                    MaterialTheme.colorScheme.onBackground,
                ),
            ) {
                // Tapping only dispatches the ManageSubscription action. Nothing in this
                // composable changes locally.
                dispatch.dispatch(ManageSubscription)
            }
        }
    }
}
