package app.pages

import android.graphics.RectF
import app.camera4.CaptureInfo
import app.zenlavel.DetectionRequest
import app.zenlavel.Page
import app.zenlavel.PageSize
import io.gallero.sdk.AspectRatio
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import page.draft.DraftPageFileStorage
import page.storage.DocumentImageSizeLimit

/**
 * Holds the draft page storage that a snapped picture is saved through: the picture is turned by
 * its capture orientation, its page detected (with the required aspect ratios, inside the rect of
 * interest), fitted into the size limit and stored as a draft page, with previews. The zoom level
 * is in the picture already (the camera zooms before it takes it), so it is not applied again.
 */
class DraftStorage(
    val draftPageFileStorage: DraftPageFileStorage,
) {
    operator fun invoke(
        image: ByteArray,
        captureInfo: CaptureInfo,
        zoomLevel: Float,
        requiredAspectRatios: List<AspectRatio>,
        rectOfInterest: RectF,
        documentImageSizeLimit: DocumentImageSizeLimit,
    ): Flow<Page> = flow {
        val request = DetectionRequest(
            rotation = captureInfo.imageOrientation,
            createPreviews = true,
            requiredAspectRatios = requiredAspectRatios,
            rectOfInterest = rectOfInterest,
            pageSize = PageSize(documentImageSizeLimit.width, documentImageSizeLimit.height),
        )
        emit(draftPageFileStorage.addDraftPage(image, request))
    }
}
