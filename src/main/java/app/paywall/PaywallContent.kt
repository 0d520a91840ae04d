/*
 * Builds the paywall screen inside a ConstraintLayout. invoke receives the layout scope and
 * creates four refs: a close icon at top start, a restore link at the end, a content column
 * filling the gap below the icon, and a bottom block pinned to the parent bottom. The fields
 * supply the screen state, the dispatcher and the callbacks. Each click either dispatches an
 * action through onContinue or calls onSubscribe. Constraint blocks and click lambdas are
 * remembered against what they capture, so they are rebuilt only when those inputs change.
 */
package app.paywall

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import action.Init
import app.mvi.ActionDispatcher as PaywallEventHandler
import app.support.FeatureGrid as F3_2_b
import app.support.LoadingOrPurchaseButton as F3_2_c
import app.support.iconButtonContent
import com.quarinix.scanner.R
import paywallstate.ClearPurchaseResultAction
import paywallstate.RestoreStartedAction

/**
 * The paywall's constraint layout content: the close button, the restore link, the scrolling
 * header, plans and features, and at the bottom the continue button with its footer.
 */
internal class PaywallContent(
    @JvmField val selectedPlan: PaywallScreenState,
    @JvmField val onContinue: PaywallEventHandler,
    @JvmField val isLoading: Boolean,
    @JvmField val contentPadding: Float,
    @JvmField val isEnabled: Boolean,
    @JvmField val onSubscribe: () -> Unit,
) {

    @Composable
    operator fun invoke(scope: ConstraintLayoutScope) = with(scope) {
        // Four successive createRef() calls give four distinct refs; the call order decides which
        // one is icon, text, content or bottom.
        val iconRef = createRef()
        val textRef = createRef()
        val contentRef = createRef()
        val bottomRef = createRef()
        val modifier = Modifier
        val state = selectedPlan
        // Remembered on state, so the block and the close button's visibility are recomputed only
        // when a new state arrives. When isCloseButtonVisible is false the button is Gone and
        // takes no space.
        val iconConstraints: ConstrainScope.() -> Unit = remember(state) {
            {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                visibility = if (state.isCloseButtonVisible) Visibility.Visible else Visibility.Gone
            }
        }
        val handler = onContinue
        // Tapping the close icon dispatches Init through the same dispatcher that the restore link
        // and the continue button use.
        val onIconClick = remember(handler) { { handler.dispatch(Init) } }
        IconButton(onIconClick, modifier.size(48.dp).alpha(0.7f).constrainAs(iconRef, iconConstraints), content = iconButtonContent)
        val linkText = stringResource(R.string.paywall_restore)
        val linkStyle = MaterialTheme.typography.labelLarge
        val linkColor = MaterialTheme.colorScheme.onSurfaceVariant
        val smallSpacing = 8.dp
        val largeSpacing = 16.dp
        val paddedModifier = modifier.padding(largeSpacing, smallSpacing)
        val onLinkClick = remember(handler) { { handler.dispatch(RestoreStartedAction) } }
        // clickable comes before the padding, so the 16 by 8 dp padding around the link text is
        // part of the tap target.
        val clickableModifier = Modifier.clickable(onClick = onLinkClick).then(paddedModifier)
        // Linking both top and bottom to the icon centres the link vertically on the 48 dp icon
        // row. Only the end is constrained horizontally, which keeps it at the parent's end edge.
        val textConstraints: ConstrainScope.() -> Unit = remember(iconRef) {
            {
                top.linkTo(iconRef.top)
                bottom.linkTo(iconRef.bottom)
                end.linkTo(parent.end)
            }
        }
        Text(linkText, clickableModifier.constrainAs(textRef, textConstraints), color = linkColor, style = linkStyle)
        // With fillToConstraints the column's height is exactly the space between the icon's
        // bottom and the bottom block's top, so a taller bottom block shrinks the content area.
        val contentConstraints: ConstrainScope.() -> Unit = remember(iconRef, bottomRef) {
            {
                top.linkTo(iconRef.bottom)
                bottom.linkTo(bottomRef.top)
                height = Dimension.fillToConstraints
            }
        }
        val scrollModifier = modifier.constrainAs(contentRef, contentConstraints)
            .scrollable(rememberScrollState(0), Orientation.Vertical)
        val alignment = Alignment.CenterHorizontally
        // Scrollable column holding the plan list
        Column(scrollModifier, Arrangement.Top, alignment) {
            F3_2_c(isLoading)
            // contentPadding is a plain Float read as dp, so 24f gives three 24 dp spacers.
            val spacerHeight = contentPadding.dp
            // Spacers of contentPadding height sit before the list, between the list and the
            // features, and after the features.
            Spacer(modifier.height(spacerHeight))
            val enabled = isEnabled
            // Rebuilt when state, enabled or handler changes, because PlanListBuilder captures all
            // three.
            val listContent = remember(state, enabled, handler) { PlanListBuilder(state, enabled, handler) }
            // The list's own user scrolling is off, leaving vertical drags to the scrollable
            // modifier on the enclosing column. Rows are separated by 1 dp.
            LazyColumn(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(1.dp), userScrollEnabled = false, content = listContent)
            Spacer(modifier.height(spacerHeight))
            F3_2_b(modifier.fillMaxWidth())
            Spacer(modifier.height(spacerHeight))
        }
        // Only the bottom edge is constrained, pinning this block to the parent bottom. Its height
        // decides where the content column ends.
        val bottomModifier = modifier.constrainAs(bottomRef) { bottom.linkTo(parent.bottom) }
        // Bottom column with the action button and footer text
        Column(bottomModifier, Arrangement.Bottom, alignment) {
            Spacer(modifier.height(smallSpacing))
            val buttonText = stringResource(R.string.paywall_continue)
            // Order matters in the click handler below: ClearPurchaseResultAction is dispatched
            // first, and only then does onSubscribe run.
            val subscribe = onSubscribe
            // The purchase result is awaited from the moment the flow is launched.
            val onButtonClick = remember(handler, subscribe) { { handler.dispatch(ClearPurchaseResultAction); subscribe() } }
            Button(onButtonClick, modifier.fillMaxWidth()) { Text(buttonText) }
            Spacer(modifier.height(largeSpacing))
            Text(stringResource(R.string.paywall_footer), color = MaterialTheme.colorScheme.outline,
                textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall)
        }
    }
}
