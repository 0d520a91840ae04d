package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * The camera screens' theme: Material colours, dark or light as asked, and the dark flag provided
 * to the content.
 */
@Composable
fun ShutterTheme(darkTheme: Boolean = LocalDarkTheme.current, content: @Composable () -> Unit) {
    ThemeOverride(dark = darkTheme) {
        MaterialTheme(colorScheme = if (darkTheme) darkColorScheme() else lightColorScheme(), content = content)
    }
}
