package app.calrefen.edit

import app.sensors.OrientationSensor
import editing.CroppingViewModel as PolygonEditor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single

/**
 * Done: the page is cut out along the edited polygon and turned by the screen's rotation
 * (CropAndSavePageFlow), and handed with its new polygon to SaveCollector.
 */
class SavePageJob(val viewModel: PolygonEditor) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.processing.value = true
        val rotation = OrientationSensor(viewModel.rotation.value.toInt())
        val page = try {
            viewModel.pageProcessorHolder(rotation, viewModel.params, viewModel.polygon.value)
                .flowOn(viewModel.io)
                .single()
        } finally {
            viewModel.processing.value = false
        }
        SaveCollector(viewModel).invoke(page)
    }
}
