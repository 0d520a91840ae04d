package app.marker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset as c_2
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

val PaddingDp = 24f

@Composable
fun rememberCenterOffset(position: c_2, size: Size): DpOffset {
    val density = LocalDensity.current
    // Recomputes when either input changed.
    return remember(position, size) {
        // Gives the top-left corner: position minus half the size, with each axis then passed
        // through toDp. Position (100, 60) with size 40 by 20 gives (80, 50) before toDp.
        val manual = position.x - size.width / 2
        with(density) {
            DpOffset(
                manual.toDp(),
                (position.y - (size.height / 2)).toDp()
            )
        }
    }
}

@Composable
fun rememberPaddedOffset(size: Size, padding: Float = mediumSize): DpSize {
    val density = LocalDensity.current
    return remember(size) {
        val width = with(density) { size.width.toDp() }
        val height = with(density) { size.height.toDp() }
        // Padding is added on both sides. A size of 100 by 60 after toDp, with padding 24, gives
        // 148 by 108.
        val offsetMultiplier = 2f
        DpSize(
            width + (offsetMultiplier * padding).dp,
            height + (offsetMultiplier * padding).dp
        )
    }
}
