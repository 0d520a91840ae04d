/*
 * Starts document polygon detection for the view model's params and feeds each result to
 * DetectionResultJob. Detection runs on the model's io dispatcher, errors are swallowed, and
 * collection lives in the given scope.
 */
package app.calrefen.edit

import editing.CroppingViewModel as PolygonEditor
import kotlinx.coroutines.CoroutineScope
import app.pages.BitmapLines
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PolygonLoader(val viewModel: PolygonEditor) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.detectorHolder.detectPolygon(viewModel.params)
            .flowOn(viewModel.io)
            .onEach(DetectionResultJob(viewModel, null) as suspend (BitmapLines?) -> Unit)
            .catch { }
            .launchIn(scope)
    }
}
