/*
 * Scopes theme flags for a subtree through two composition locals that both default to false, and
 * applies the dark flag to the status bar. ThemeOverride nests two ThemeProvider calls, so each
 * flag can be overridden alone, and DarkModeToggle reruns setStatusBarColor whenever darkTheme
 * changes.
 */
package app.theme

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalContext

val LocalDarkTheme: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

val LocalDynamicColor: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

/**
 * Provides the given theme flags to [content]; a null flag leaves the current value in place.
 */
@Composable
fun ThemeOverride(dynamicColor: Boolean? = null, dark: Boolean? = null, content: @Composable () -> Unit) {
    ThemeProvider(LocalDarkTheme, dark) {
        ThemeProvider(LocalDynamicColor, dynamicColor, content)
    }
}

@Composable
fun <T> ThemeProvider(
    local: ProvidableCompositionLocal<T>,
    value: T?,
    content: @Composable () -> Unit
) {
    // With a null value no provider is added, so content sees the nearest outer value or the
    // local's default.
    if (value != null) {
        CompositionLocalProvider(local provides value, content = content)
    } else {
        content()
    }
}

@Composable
fun DarkModeToggle(
    darkTheme: Boolean = LocalDarkTheme.current
) {
    // The current context must be a ComponentActivity; otherwise this cast throws.
    val activity = LocalContext.current as ComponentActivity
    DisposableEffect(darkTheme) { setStatusBarColor(activity, darkTheme) }
}
