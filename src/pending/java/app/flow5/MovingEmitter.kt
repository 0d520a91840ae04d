/*
 * Emits an OnDrag event built from point.a and MovingState.Moving into the collector.
 */
package app.flow5

import Bh.x0_2
import app.marker.MovingState
import app.marker.OnDrag
import e1.c_2

class MovingEmitter(
    private val collector: x0_2<Any>,
    private val point: c_2,
) {

    suspend fun emitMoving() {
        collector.emit(OnDrag(point.a, MovingState.Moving))
    }
}
