package app.calrefen.edit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PolygonLoader(val viewModel: PolygonEditor) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Detection runs on the io dispatcher, and catch ends collection quietly on errors.
        // launchIn returns at once without waiting.
        viewModel.detectorHolder.detectPolygon(viewModel.currentImage)
            .flowOn(viewModel.dispatchers.io)
            .onEach(DetectionResultJob(viewModel))
            .catch { }
            .launchIn(scope)
    }
}
