package app.ui.compose

import androidx.compose.ui.graphics.painter.Painter

/**
 * One row of a selection dialog: an optional [icon], its [text] and what a tap does; an [enabled]
 * row is drawn highlighted.
 */
class ActionItem(
    val icon: Painter?,
    val text: String,
    val enabled: Boolean,
    val onClick: () -> Unit,
)
