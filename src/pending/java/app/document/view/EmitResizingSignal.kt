package app.document.view

import Bh.x0_2
import app.marker.MovingState
import app.marker.OnDrag
import kotlinx.coroutines.CoroutineScope as G_2

// Block that emits a resizing drag event with the captured drag value.
public fun emitResizingSignal(events: x0_2, sizeState: e1.c_2): suspend G_2.() -> Unit = {
    val event = OnDrag(
        sizeState.a,
        MovingState.Resizing
    )
    events.emit(event)
}
