package app.marker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset as c_2
import androidx.compose.ui.geometry.Size as f_2

/**
 * Only OnDrag events in the Resizing state change the size. Width follows the x part of the drag
 * and never drops below minSize.
 */
class SizeCollector(val sizeState: MutableState<f_2>, val minSize: Float) : suspend (DragScope) -> Unit {
    override suspend fun invoke(event: DragScope) {
        val dragScope = event
        if (dragScope is OnDrag) {
            val drag = dragScope
            if (drag.movingState == MovingState.Resizing) {
                // Only the horizontal part of dragAmount is used. With width 100, drag x -30 and
                // minSize 80, the width becomes 80.
                val width = this.sizeState.value.width + drag.dragAmount.x
                // Clamping happens before height is scaled, so the ratio holds even at minSize. A
                // stored width of 0 makes the height non-finite.
                val resizedWidth = Math.max(width, this.minSize)
                // Height keeps the current aspect ratio.
                val resizedHeight = this.sizeState.value.height * resizedWidth / this.sizeState.value.width
                val newSize = f_2(resizedWidth, resizedHeight)
                this.sizeState.value = newSize
            }
        }
    }
}
