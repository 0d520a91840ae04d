package app.zenlavel

import android.graphics.PointF
import android.graphics.RectF
import android.os.Parcelable
import app.imageprocessing.ImageFilterType
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.imagefilters.ParametricFilter
import kotlinx.parcelize.Parcelize
import model.PageImageSource

/**
 * What PageDetectionProcessor does with a captured image: turn it by [rotation] degrees and scale
 * it, detect the page in it (with the required aspect ratios, inside the rect of interest), fit the
 * cropped page into [pageSize] (Int.MAX_VALUE for no bound), and write previews.
 */
data class DetectionRequest(
    val rotation: Int = 0,
    val scale: Float = 1f,
    val createPreviews: Boolean = false,
    val detectDocument: Boolean = true,
    val requiredAspectRatios: List<AspectRatio> = emptyList(),
    val rectOfInterest: RectF = RectF(0f, 0f, 1f, 1f),
    val pageSize: PageSize = PageSize(Int.MAX_VALUE, Int.MAX_VALUE),
    val pageImageSource: PageImageSource = PageImageSource.UNDEFINED,
)

@Parcelize
data class PageSize(val width: Int, val height: Int) : Parcelable

/**
 * A page as the legacy page storage keeps it: its id, crop polygon and detection result. The
 * document scanner hands its snapped pages back in its result intent. Its parametric filters,
 * when it has any, win over its legacy filter type when the page is cut out (CropAndSavePageFlow).
 */
@Parcelize
data class Page(
    val pageId: String,
    val polygon: List<PointF>,
    val detectionStatus: DocumentDetectionStatus,
    val currentImageFilterType: ImageFilterType = ImageFilterType.NONE,
    val detectionPolygon: List<PointF> = polygon,
    val pageSize: PageSize,
    val pageImageSource: PageImageSource = PageImageSource.UNDEFINED,
    val parametricFilters: List<ParametricFilter> = emptyList(),
) : Parcelable
