package screen

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The paywall badges' colours, as BadgeScreenData takes them: read from the theme during
 * composition.
 */
object BadgeStyle {
    val TRIAL_BACKGROUND: @Composable () -> Color = { MaterialTheme.colorScheme.primary }
    val TRIAL_TEXT: @Composable () -> Color = { MaterialTheme.colorScheme.onPrimary }
    val SAVE_BACKGROUND: @Composable () -> Color = { MaterialTheme.colorScheme.tertiary }
    val SAVE_TEXT: @Composable () -> Color = { MaterialTheme.colorScheme.onTertiary }
}
