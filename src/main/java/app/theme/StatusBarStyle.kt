package app.theme

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

// setStatusBarColor as it stood in app/theme/StatusBarEffect.kt.

/**
 * Lays the activity out edge to edge, with system bar styles whose dark mode follows [darkTheme].
 */
fun DisposableEffectScope.setStatusBarColor(activity: ComponentActivity, darkTheme: Boolean): DisposableEffectResult {
    // Both scrims are transparent, and dark mode comes from darkTheme rather than the system
    // configuration.
    val barStyle = SystemBarStyle.auto(
        lightScrim = android.graphics.Color.TRANSPARENT,
        darkScrim = android.graphics.Color.TRANSPARENT,
        detectDarkMode = DarkModeDetector(darkTheme)
    )
    // This is an identical but separate style for the navigation bar.
    val barStyle2 = SystemBarStyle.auto(
        lightScrim = android.graphics.Color.TRANSPARENT,
        darkScrim = android.graphics.Color.TRANSPARENT,
        detectDarkMode = DarkModeDetector(darkTheme)
    )
    activity.enableEdgeToEdge(statusBarStyle = barStyle, navigationBarStyle = barStyle2)
    // Dispose does nothing, so the bar styles stay until the next call.
    return onDispose { }
}
