/*
 * Renders a list of actions as a sheet that slides up over the screen, with a tappable layer
 * behind it. showSelectionDialog passes showDialog a column that holds an optional heading from
 * showTitle and one row per ActionItem from showItemRow. showDialog drives two layers from the
 * same visible flag: a full-screen backdrop that fades, and the content, which slides in from the
 * bottom edge. While the flag is true, both a back press and a tap on the backdrop call
 * onDismissRequest. Through the multifile facade, these functions share one JVM class with other
 * files declaring the same name.
 */
@file:JvmName("BarcodeScannerUi")
@file:JvmMultifileClass

package app.util2

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.compose.ActionItem
import kotlinx.collections.immutable.ImmutableList

@Composable
internal fun showItemRow(
    item: ActionItem,
    modifier: Modifier = Modifier,
    tint: Color = MaterialTheme.colorScheme.onSurfaceVariant,
) {
    // The clickable is applied before padding, so the whole row, including its 16dp inner margin,
    // takes taps. It wraps the caller's modifier and does not check item.enabled.
    val clickableModifier = modifier.clickable(onClick = { item.onClick() })
    // Enabled items are drawn with a highlighted background
    val highlightedModifier = if (item.enabled) {
        // Clipping before background makes the fill take the rounded extraLarge shape and not a
        // square rectangle.
        clickableModifier
            .clip(shape = MaterialTheme.shapes.extraLarge)
            .background(color = MaterialTheme.colorScheme.secondaryContainer)
    } else {
        clickableModifier
    }
    Row(
        modifier = highlightedModifier
            .fillMaxWidth()
            .padding(all = 16.dp),
    ) {
        // When icon is null, the text starts right at the row's left padding with no 8dp gap.
        item.icon?.let { icon ->
            Icon(
                painter = icon,
                contentDescription = item.text,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(size = 24.dp)
                    .align(alignment = Alignment.CenterVertically),
                tint = tint,
            )
        }
        // In a Row, fillMaxWidth takes only the width left after the icon, so long text wraps and
        // is not pushed off the edge.
        Text(
            text = item.text,
            modifier = Modifier
                .fillMaxWidth(fraction = 1f)
                .padding(end = 8.dp)
                .align(alignment = Alignment.CenterVertically),
            style = MaterialTheme.typography.labelLarge,
            color = tint,
        )
    }
}

@Composable
internal fun showTitle(
    title: String,
    modifier: Modifier = Modifier,
) {
    // In the divider below, padding comes before background, so the 1dp line is inset 16dp from
    // each side.
    Column(
        modifier = modifier,
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier
                .fillMaxWidth(fraction = 1f)
                .padding(horizontal = 16.dp, vertical = 18.dp),
        )
        // Divider line below the title
        Spacer(
            modifier = Modifier
                .height(height = 1.dp)
                .fillMaxWidth(fraction = 1f)
                .padding(horizontal = 16.dp)
                .background(color = MaterialTheme.colorScheme.outlineVariant),
        )
    }
}

@Composable
internal fun showSelectionDialog(
    visible: Boolean,
    title: String?,
    items: ImmutableList<ActionItem>,
    onDismissRequest: () -> Unit,
) {
    showDialog(
        visible = visible,
        onDismissRequest = onDismissRequest,
    ) {
        Column {
            // A null title drops both the heading text and its divider.
            title?.let { showTitle(title = it) }
            // Rows appear in list order. An empty list shows only the title, if any.
            items.forEach { item ->
                showItemRow(item = item)
            }
        }
    }
}

@Composable
internal fun showDialog(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    // BackHandler exists only while visible, so back presses reach other handlers once the dialog
    // is hidden.
    if (visible) {
        BackHandler { onDismissRequest() }
    }
    // Later children of a Box draw on top, so the content sits above the backdrop.
    Box(modifier = Modifier.fillMaxSize()) {
        // Fading backdrop that dismisses the dialog when tapped
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // No colour is set, so this layer only takes taps, and a tap calls onDismissRequest.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(onClick = onDismissRequest),
            )
        }
        // The lambda gets the layer's full height. For a 800px tall layer, it starts at y=800,
        // just below the bottom edge, and slides to 0. On exit it moves back down by the same
        // amount.
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.fillMaxSize(),
            enter = slideInVertically(initialOffsetY = { it }),
            exit = slideOutVertically(targetOffsetY = { it }),
        ) {
            // Content is composed only while visible or while its exit animation runs.
            content()
        }
    }
}
