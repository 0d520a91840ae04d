package app.calrefen.edit

import app.savedstate.ScanFrontEvent
import kotlinx.coroutines.CoroutineScope

class RejectCollector(val viewModel: PolygonEditor) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // send suspends until accepted. The handler maps ScanFrontEvent to activity.h().
        viewModel.eventChannel.send(ScanFrontEvent)
    }
}
