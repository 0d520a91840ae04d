/*
 * Emits ResetMarker into the collector, the same value IdleEmitter sends.
 */
package app.flow5

import Bh.x0_2
import app.marker.ResetMarker

class ResetEmitter(private val collector: x0_2<Any>) {

    suspend fun emitReset() {
        collector.emit(ResetMarker)
    }
}
