package app.contour

import android.graphics.BitmapFactory
import app.zenlavel.Page
import image.export.BitmapFileStore
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.processor.ImageProcessor
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.imagefilters.ParametricFilter
import page.draft.DraftPageFileStorage

/**
 * The draft pages' processor (the document scanner's filterDraftDocumentPageUseCase, through
 * DraftPageProcessorHolder), over the file store, the draft page files and a contour detector of
 * its own.
 */
class DraftPageProcessor(
    private val fileIOProcessor: BitmapFileStore,
    private val draftPageFileStorage: DraftPageFileStorage,
    contourDetector: ContourDetector,
) {
    /**
     * Filters a draft page: its unfiltered document image, filtered, becomes its document image
     * (and preview, where it has one); the page carries the filter on.
     */
    fun filterPage(page: Page, filter: ParametricFilter): Page {
        val storage = draftPageFileStorage.draftPageStorage
        val bitmap = fileIOProcessor.decodeBitmap(storage.unfilteredDocumentImage(page.pageId), BitmapFactory.Options())
            ?: throw BitmapAccessException("Unable to filter the page")
        val filtered = ImageProcessor(bitmap).apply { applyFilter(filter) }.processedImage()
            ?: throw BitmapAccessException("Unable to filter the page")
        draftPageFileStorage.processor.saveImage(storage.documentImage(page.pageId), filtered)
        if (storage.documentPreview(page.pageId).exists()) {
            draftPageFileStorage.processor.savePreview(storage.documentPreview(page.pageId), filtered)
        }
        return page.copy(parametricFilters = listOf(filter))
    }
}
