package app.theme

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.ui.FocusRingInset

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

/**
 * Draws a rounded outline inset by [FocusRingInset]; [dashed] selects a dashed stroke.
 */
fun DrawScope.drawFocusRing(dashed: Boolean, colorState: State<Color>) {
    // The ring is inset on every side, so its size shrinks by twice the inset.
    val topLeft = Offset(FocusRingInset.toPx(), FocusRingInset.toPx())
    // The dash pattern is r on and w off, starting at phase r. At density 2, that gives 8 px
    // dashes with 4 px gaps, 4 px thick.
    val stroke = run {
        val w = 2.dp.toPx()
        val r = 4.dp.toPx()
        Stroke(
            w,
            pathEffect = if (dashed) PathEffect.dashPathEffect(
                floatArrayOf(r, w),
                r
            ) else null
        )
    }
    drawRoundRect(
        color = colorState.value,
        topLeft = topLeft,
        size = Size(size.width - topLeft.x * 2, size.height - topLeft.y * 2),
        cornerRadius = CornerRadius(2.dp.toPx()),
        style = stroke
    )
}
