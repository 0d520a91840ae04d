package page.draft

import android.graphics.BitmapFactory
import app.zenlavel.DetectionRequest
import app.zenlavel.Page
import app.zenlavel.PageStorage
import image.export.BitmapFileStore
import java.io.IOException

/**
 * The draft pages' file store: a snapped JPEG becomes a draft page through the processor.
 */
class DraftPageFileStorage(
    val processor: DraftPageStorageProcessor,
    val draftPageStorage: PageStorage,
    private val fileIOProcessor: BitmapFileStore,
) {
    fun detectPage(image: ByteArray, detectionRequest: DetectionRequest): Page {
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
            ?: throw IOException("The snapped image can't be decoded")
        return processor.createDraftPage(bitmap, detectionRequest)
    }
}
