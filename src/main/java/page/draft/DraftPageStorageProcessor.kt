package page.draft

import android.graphics.Bitmap
import app.zenlavel.DetectionRequest
import app.zenlavel.Page
import app.zenlavel.PageDetectionProcessor
import app.zenlavel.PageStorage
import image.export.BitmapFileStore
import io.gallero.sdk.core.contourdetector.ContourDetector
import page.storage.PageStorageSettings

/**
 * The document scanner's draft pages: a snapped picture is detected, cropped and stored in the
 * draft page storage, and the pages are moved into the page storage once the scan is finished.
 */
class DraftPageStorageProcessor(
    contourDetector: ContourDetector,
    private val draftPageStorage: PageStorage,
    private val pageStorage: PageStorage,
    pageStorageSettings: PageStorageSettings,
    fileIOProcessor: BitmapFileStore,
) : PageDetectionProcessor(contourDetector, draftPageStorage, pageStorageSettings, fileIOProcessor) {

    fun createDraftPage(bitmap: Bitmap, detectionRequest: DetectionRequest): Page =
        processBitmap(bitmap, detectionRequest, draftPageStorage)

    /** Moves each page's directory from the draft storage into the page storage. */
    fun moveToPages(pages: List<Page>) {
        for (page in pages) {
            val draft = draftPageStorage.pageDirectory(page.pageId)
            val target = pageStorage.pageDirectory(page.pageId)
            if (!draft.renameTo(target)) {
                draft.copyRecursively(target, overwrite = true)
                draft.deleteRecursively()
            }
        }
    }

    /** Deletes the pages' draft files (a cancelled scan). */
    fun removeDraftPages(pages: List<Page>) {
        for (page in pages) {
            draftPageStorage.pageDirectory(page.pageId).deleteRecursively()
        }
    }
}
