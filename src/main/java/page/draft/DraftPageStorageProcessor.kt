package page.draft

import android.graphics.Bitmap
import app.zenlavel.DetectionRequest
import app.zenlavel.Page
import app.zenlavel.PageDetectionProcessor
import app.zenlavel.PageStorage
import image.export.BitmapFileStore
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import page.storage.PageStorageSettings

/**
 * The document scanner's draft pages: a snapped picture is detected, cropped and stored in the
 * draft page storage; MoveDraftPagesFlow moves them into the page storage once the scan is
 * finished, DeletePagesFlow removes them, and both log their failures through [logger].
 */
class DraftPageStorageProcessor(
    contourDetector: ContourDetector,
    val draftFileStorage: PageStorage,
    val pageStorage: PageStorage,
    pageStorageSettings: PageStorageSettings,
    fileIOProcessor: BitmapFileStore,
) : PageDetectionProcessor(contourDetector, draftFileStorage, pageStorageSettings, fileIOProcessor) {

    val logger: Logger = LoggerProvider.getLogger()

    fun createDraftPage(bitmap: Bitmap, detectionRequest: DetectionRequest): Page =
        processBitmap(bitmap, detectionRequest, draftFileStorage)
}
