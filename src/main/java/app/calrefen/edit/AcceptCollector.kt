package app.calrefen.edit

import editing.CroppingViewModel as PolygonEditor
import app.savedstate.ScanBackEvent
import kotlinx.coroutines.CoroutineScope

class AcceptCollector(val viewModel: PolygonEditor) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // send suspends until eventChannel accepts. The handler then closes the screen with no result.
        viewModel.eventChannel.send(ScanBackEvent)
    }
}
