/*
 * Saves one captured image as a page and hands each saved page to the view model. On failure,
 * RequestInterceptor kind 0 clears captureInProgress and logs the error.
 */
package app.camera.listeners

import android.graphics.RectF
import app.camera4.CaptureInfo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

internal class ScanImageProcessor(
    private val viewModel: FinderDocumentScannerViewModel,
    private val image: ByteArray,
    private val captureInfo: CaptureInfo
) {

    suspend fun run() {
        viewModel.saveTakenPictureUseCase(
            image = image,
            captureInfo = captureInfo,
            zoomLevel = viewModel.zoomLevel,
            requiredAspectRatios = arrayListOf(),
            rectOfInterest = RectF(0f, 0f, 1f, 1f),
            documentImageSizeLimit = viewModel.documentImageSizeLimit
        )
            .onEach { page -> viewModel.onPageSaved(page) }
            .flowOn(viewModel.dispatchersProvider.io)
            .catch { error -> RequestInterceptor(0, viewModel, error).run() }
            .collect()
    }
}
