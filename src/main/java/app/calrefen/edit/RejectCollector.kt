package app.calrefen.edit

import editing.CroppingViewModel as PolygonEditor
import app.savedstate.ScanFrontEvent
import kotlinx.coroutines.CoroutineScope

class RejectCollector(val viewModel: PolygonEditor) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // send suspends until accepted. The handler closes the screen with 501.
        viewModel.eventChannel.send(ScanFrontEvent)
    }
}
