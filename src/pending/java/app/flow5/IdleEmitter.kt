/*
 * Emits ResetMarker into the collector, suspending until the emit completes.
 */
package app.flow5

import Bh.x0_2
import app.marker.ResetMarker

class IdleEmitter(private val collector: x0_2<Any>) {

    suspend fun emitIdle() {
        collector.emit(ResetMarker)
    }
}
