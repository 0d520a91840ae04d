package xml

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.round
import app.marker.DragScope
import app.marker.MovingState
import app.marker.OffsetUpdater
import app.marker.OnDrag
import app.marker.OnDragEnd
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach

/**
 * Lets a placed text or signature be dragged as the marker does: each move is an OnDrag(Moving)
 * event that the marker's OffsetUpdater adds to the shown offset; when the pointer is lifted,
 * onEnd gets the whole offset in pixels (to hand the new position to the store) and the shown
 * offset goes back to zero.
 */
@Composable
fun Modifier.markerDrag(key: Any, onStart: () -> Unit, onEnd: (Offset) -> Unit): Modifier {
    val events = remember(key) { MutableSharedFlow<DragScope>(extraBufferCapacity = 64) }
    val offset = remember(key) { mutableStateOf(Offset.Zero) }
    val start by rememberUpdatedState(onStart)
    val end by rememberUpdatedState(onEnd)
    LaunchedEffect(events) {
        events.onEach(OffsetUpdater(offset)).collect {
            if (it == OnDragEnd) {
                end(offset.value)
                offset.value = Offset.Zero
            }
        }
    }
    return offset { offset.value.round() }.pointerInput(key) {
        detectDragGestures(onDragStart = { start() }, onDragEnd = { events.tryEmit(OnDragEnd) }, onDragCancel = { events.tryEmit(OnDragEnd) }) { change, amount ->
            change.consume()
            events.tryEmit(OnDrag(amount, MovingState.Moving))
        }
    }
}
