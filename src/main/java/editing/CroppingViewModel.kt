package editing

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sap.SapManager
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.util.PolygonHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The cropping screen's state (CroppingActivity, EditPolygonView): the page image, the polygon
 * being edited and the one the contour detector found, and whether the SDK licence is valid.
 */
class CroppingViewModel(
    private val sapManager: SapManager,
    private val contourDetector: ContourDetector,
    private val currentImage: Bitmap,
    savedPolygon: List<PointF>,
    private val io: CoroutineDispatcher,
) : ViewModel() {

    class State(val hasAcceptableLicense: StateFlow<Boolean>)

    val state = State(MutableStateFlow(sapManager.licenseStatus().isValid()))
    val image = MutableStateFlow<Bitmap?>(null)
    val polygon = MutableStateFlow<List<PointF>>(PolygonHelper.getFullPolygon())
    val detectedPolygon = MutableStateFlow<List<PointF>>(emptyList())

    init {
        viewModelScope.launch {
            val detected = withContext(io) { contourDetector.detect(currentImage).polygonF }
            detectedPolygon.value = detected
            // A saved polygon (the page's earlier crop) is shown in place of the detected one.
            polygon.value = savedPolygon.ifEmpty { detected }
            image.value = currentImage
        }
    }
}
