package app.marker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset as c_2

/**
 * Only OnDrag events in the Moving state change the offset. Every other event is ignored.
 */
class OffsetUpdater(val offsetState: MutableState<c_2>) : suspend (DragScope) -> Unit {
    override suspend fun invoke(event: DragScope) {
        val dragScope = event
        if (dragScope is OnDrag) {
            val drag = dragScope
            if (drag.movingState == MovingState.Moving) {
                // Adds dragAmount to the stored offset; the sum is written back.
                val newOffset = this.offsetState.value + drag.dragAmount
                this.offsetState.value = newOffset
            }
        }
    }
}
