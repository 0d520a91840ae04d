package app.paywall

import androidx.compose.runtime.Composable

/**
 * Background and text colour are composable lambdas, invoked during composition.
 */
data class BadgeScreenData(
    val text: String,
    val background: (@Composable () -> Unit),
    val textColor: @Composable () -> Unit,
)
