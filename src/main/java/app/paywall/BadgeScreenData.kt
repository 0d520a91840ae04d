/*
 * Badge label whose background and text colors are computed by composable lambdas when called
 * during composition.
 */
package app.paywall

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

data class BadgeScreenData(
    val text: String,
    val background: (@Composable () -> Color),
    val textColor: @Composable () -> Color,
)
