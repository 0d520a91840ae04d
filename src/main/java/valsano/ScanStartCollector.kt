/*
 * Coroutine block that TextDataClickListener launches in the view model scope to push a back event
 * to the screen.
 */
package valsano

import app.savedstate.ScanBackEvent
import kotlinx.coroutines.CoroutineScope

class ScanStartCollector internal constructor(internal val viewModel: ValsaNoViewModel) : suspend (CoroutineScope) -> Unit {

    /**
     * Sends ScanBackEvent once.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.stepChannel.send(ScanBackEvent)
    }
}
