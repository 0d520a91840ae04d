package app.document.view

import Bh.x0_2
import marker.CompleteMarker
import kotlinx.coroutines.CoroutineScope as G_2

// Block that emits the completion marker to the given flow.
public fun emitCompleteSignalRetry(events: x0_2): suspend G_2.() -> Unit = {
    events.emit(CompleteMarker)
}
