package app.camera.ui

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** While [enabled], a [color] veil over the content (a placeholder still loading). */
fun ShimmerModifier(enabled: Boolean, color: Color): Modifier =
    if (enabled) Modifier.background(color) else Modifier
