/*
 * Emits an OnDrag event built from point.a and MovingState.Resizing, the counterpart of
 * MovingEmitter.
 */
package app.flow5

import Bh.x0_2
import app.marker.MovingState
import app.marker.OnDrag
import e1.c_2

class ResizingEmitter(
    private val collector: x0_2<Any>,
    private val point: c_2,
) {

    suspend fun emitResizing() {
        collector.emit(OnDrag(point.a, MovingState.Resizing))
    }
}
