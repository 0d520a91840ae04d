package screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The paywall badges' colours, as BadgeScreenData takes them: composables drawn behind the badge
 * (the backgrounds) or setting its content colour (the texts).
 */
object BadgeStyle {
    val TRIAL_BACKGROUND: @Composable () -> Unit = {
        Box(Modifier.background(MaterialTheme.colorScheme.primary))
    }
    val TRIAL_TEXT: @Composable () -> Unit = {
        LocalContentColor.current
    }
    val SAVE_BACKGROUND: @Composable () -> Unit = {
        Box(Modifier.background(MaterialTheme.colorScheme.tertiary))
    }
    val SAVE_TEXT: @Composable () -> Unit = {
        LocalContentColor.current
    }
}
