package app.support

import androidx.compose.ui.unit.IntSize

/**
 * A width and height in pixels, packed into one size value.
 */
fun pack(width: Int, height: Int): IntSize = IntSize(width, height)
