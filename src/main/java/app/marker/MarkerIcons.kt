/*
 * Draws round marker badges. MarkerIcon fades and scales the badge in and out with visible, and
 * animates its diameter between two sizes as enabled changes. MarkerButton, SmallMarkerIcon and
 * LargeMarkerIcon only choose the painter and colors, and MarkerButton is the only one of them
 * that passes a click handler.
 */
package app.marker

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.resources.Res
import app.resources.marker_button
import app.resources.marker_large
import app.resources.marker_small
import androidx.compose.ui.res.painterResource

/**
 * Sizes are in dp. activeSize is both the fixed outer slot and the badge diameter when enabled.
 */
val activeSize = 32f
/**
 * Badge diameter when not enabled.
 */
val inactiveSize = 24f
val smallSize = 16f
val mediumSize = 28f

@Composable
fun MarkerButton(
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean,
) {
    // The button's enabled flag only controls visibility; because enabled is passed as false, the
    // visible button stays at the 24 dp inactive diameter.
    MarkerIcon(
        modifier = modifier,
        enabled = false,
        visible = enabled,
        icon = painterResource(Res.drawable.marker_button),
        backgroundColor = MaterialTheme.colorScheme.error,
        tint = MaterialTheme.colorScheme.onError,
        onClick = onClick,
    )
}

@Composable
fun MarkerIcon(
    modifier: Modifier,
    enabled: Boolean,
    visible: Boolean,
    icon: Painter,
    backgroundColor: Color = MaterialTheme.colorScheme.primary,
    tint: Color = MaterialTheme.colorScheme.onPrimary,
    onClick: (() -> Unit)? = null,
) {

    // The outer slot stays at 32 dp, so surrounding layout does not move while the badge grows or
    // shrinks inside it.
    AnimatedVisibility(
        modifier = modifier.size(activeSize.dp),
        visible = visible,
        enter = fadeIn() + scaleIn(),
        exit = fadeOut() + scaleOut(),
    ) {

        Box(
            modifier = Modifier.size(activeSize.dp),
        ) {
            // Toggling enabled animates the diameter. For example, enabling it grows the badge
            // from 24 dp to 32 dp.
            val markerSize by animateDpAsState(
                when (enabled) {
                    false -> inactiveSize.dp
                    true -> activeSize.dp
                },
                label = "markerSize"
            )

            // The clip comes before clickable, so the click ripple is confined to the circle
            // instead of the square bounds.
            var clickModifier = Modifier
                .align(Alignment.Center)
                .clip(CircleShape)
            // With no handler, no clickable modifier is added, so the badge shows no ripple and
            // has no click semantics.
            if (onClick != null) {
                clickModifier = clickModifier.clickable { onClick() }
            }

            Box(
                modifier = clickModifier
                    .size(DpSize(markerSize, markerSize))
                    .background(backgroundColor, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The glyph stays 16 dp whatever the badge size. A null contentDescription gives
                // it no accessibility label.
                Icon(
                    painter = icon,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp).align(Alignment.Center),
                    tint = tint
                )
            }
        }
    }
}

/**
 * This wrapper and LargeMarkerIcon keep the default primary and onPrimary colors and pass no click
 * handler.
 */
@Composable
fun SmallMarkerIcon(
    modifier: Modifier,
    enabled: Boolean,
    visible: Boolean,
) = MarkerIcon(modifier, enabled, visible, painterResource(Res.drawable.marker_small))

@Composable
fun LargeMarkerIcon(
    modifier: Modifier,
    enabled: Boolean,
    visible: Boolean,
) = MarkerIcon(modifier, enabled, visible, painterResource(Res.drawable.marker_large))
