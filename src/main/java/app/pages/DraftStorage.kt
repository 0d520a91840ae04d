package app.pages

import android.graphics.RectF
import app.camera4.CaptureInfo
import app.zenlavel.Page
import io.gallero.sdk.AspectRatio
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import page.draft.DraftPageFileStorage
import page.storage.DocumentImageSizeLimit

/**
 * Holds the draft page storage that BarcodeSnapper runs detection through: a snapped picture
 * becomes a draft page (turned by its capture orientation, scaled, detected with the required
 * aspect ratios inside the rect of interest, fitted into the size limit, with previews).
 */
class DraftStorage(
    val draftPageFileStorage: DraftPageFileStorage,
) {
    operator fun invoke(
        image: ByteArray,
        captureInfo: CaptureInfo,
        scale: Float,
        requiredAspectRatios: List<AspectRatio>,
        rectOfInterest: RectF,
        documentImageSizeLimit: DocumentImageSizeLimit,
    ): Flow<Page> = flow(
        BarcodeSnapper(captureInfo, documentImageSizeLimit, scale, requiredAspectRatios, rectOfInterest, this, image)
    )
}
