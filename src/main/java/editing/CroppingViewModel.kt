package editing

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calrefen.edit.EditPolygonListener
import app.calrefen.edit.PolygonLoader
import app.calrefen.edit.RejectCollector
import app.pages.ContourDetectorHolder
import app.pages.PageProcessorHolder
import app.savedstate.ScannerEvent
import app.zenlavel.Page
import io.gallero.sap.SapManager
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.isDefault
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The cropping screen's state (CroppingActivity, EditPolygonView): the page image, the polygon
 * being edited (the page's saved polygon first, else the one the contour detector finds on the
 * page's original image, DetectDocumentFlow), its rotation (CropAndSavePageFlow cuts the page out
 * with it), whether work is running, the screen's events, and whether the SDK licence is valid.
 */
class CroppingViewModel(
    private val sapManager: SapManager,
    val detectorHolder: ContourDetectorHolder,
    @JvmField val params: Page,
    val pageProcessorHolder: PageProcessorHolder,
    val io: CoroutineDispatcher,
) : ViewModel(), EditPolygonListener {

    class State(val hasAcceptableLicense: StateFlow<Boolean>)

    val state = State(MutableStateFlow(sapManager.licenseStatus().isValid()))
    @JvmField val image = MutableStateFlow<Bitmap?>(null)
    @JvmField val polygon = MutableStateFlow<List<PointF>>(PolygonHelper.getFullPolygon())
    @JvmField val defaultPolygonState = MutableStateFlow(true)
    /** The page edges' lines the contour detector found (0..1 of the image); the corners snap to them. */
    @JvmField val horizontalLines = MutableStateFlow<List<Line2D>>(emptyList())
    @JvmField val verticalLines = MutableStateFlow<List<Line2D>>(emptyList())
    @JvmField var useSavedPolygon = true
    val rotation = MutableStateFlow(0f)
    val processing = MutableStateFlow(false)
    val eventChannel = Channel<ScannerEvent>()
    val events = eventChannel.receiveAsFlow()

    init {
        viewModelScope.launch(block = PolygonLoader(this))
    }

    fun rotate() {
        rotation.value = rotation.value + 90f
    }

    fun updatePolygon(polygon: List<PointF>) {
        this.polygon.value = polygon
        defaultPolygonState.value = polygon.isDefault()
    }

    fun onLicenseInvalid() {
        viewModelScope.launch(block = RejectCollector(this))
    }
}
