package app.calrefen.edit

import app.savedstate.ScanBackEvent
import kotlinx.coroutines.CoroutineScope

class AcceptCollector(val viewModel: PolygonEditor) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // send suspends until eventChannel accepts. The handler then calls activity.g().
        viewModel.eventChannel.send(ScanBackEvent)
    }
}
