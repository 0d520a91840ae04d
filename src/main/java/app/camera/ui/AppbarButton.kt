/*
 * Describes one app bar button: its icon, accessible text, optional test tag and tint, and its
 * click action.
 */
package app.camera.ui

import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.Color

data class AppbarButton(
    val icon: Painter,
    val description: String,
    val testTag: String? = null,
    val color: Color? = null,
    val onClick: () -> Unit
) {
    override fun toString(): String =
        "Button(icon=$icon, description=$description, testTag=$testTag, color=$color, onClick=$onClick)"
}
