/*
 * Animates a border color toward the theme's primary color when highlighted and toward
 * Color.Unspecified otherwise, then draws behind the content through StatusBarEffect, passing the
 * drawBorder flag and the animated color state.
 */
package app.marker

import androidx.compose.animation.animateColorAsState
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import app.theme.StatusBarEffect

/**
 * composed is needed because the theme lookup and the color animation are composable calls made
 * for each modified element.
 */
fun Modifier.borderColor(
    highlighted: Boolean,
    drawBorder: Boolean,
): Modifier = composed {
    val color = when {
        highlighted -> MaterialTheme.colorScheme.primary
        else -> Color.Unspecified
    }
    val animatedColor = animateColorAsState(color, label = "borderColor")
    drawBehind(StatusBarEffect(drawBorder, animatedColor))
}
