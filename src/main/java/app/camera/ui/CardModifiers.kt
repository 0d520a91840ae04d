package app.camera.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color

/**
 * A card of a grouped list: the first card keeps the shape's top corners, the last its bottom
 * corners, the ones between are square.
 */
fun Modifier.roundedCard(shape: CornerBasedShape, isFirst: Boolean, isLast: Boolean, color: Color): Modifier {
    val none = CornerSize(0)
    val cardShape = shape.copy(
        topStart = if (isFirst) shape.topStart else none,
        topEnd = if (isFirst) shape.topEnd else none,
        bottomEnd = if (isLast) shape.bottomEnd else none,
        bottomStart = if (isLast) shape.bottomStart else none,
    )
    return clip(cardShape).background(color, cardShape)
}

fun Modifier.cardClickable(enabled: Boolean, onClick: () -> Unit): Modifier = clickable(enabled = enabled, onClick = onClick)
