/*
 * Submits the scan, waits 300 milliseconds, then sends the given navigation event through the
 * actor's navigation dispatcher. The submit action reaches the collector before the wait starts.
 */
package scanner

import app.events.Event
import app.mvi.Action as ActionEvent
import app.camera2.SubmitScanAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class NavigateAfterDelayFlow(
    private val actor: ScannerActor,
    private val navigationTarget: Event,
) {

    suspend operator fun invoke(collector: FlowCollector<ActionEvent>) {
        collector.emit(SubmitScanAction.INSTANCE)
        delay(NAVIGATION_DELAY)
        actor.navigationDispatcher.emit(navigationTarget)
    }

    private companion object {
        private const val NAVIGATION_DELAY = 300L
    }
}
