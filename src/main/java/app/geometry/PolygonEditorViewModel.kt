package app.geometry

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.camera4.DetectionHandler as DetectionListener
import app.camera4.FailureResult
import app.camera4.SuccessResult
import app.util2.ScanResult
import app.util2.fillPath
import detection.DetectionSnapshot
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.util.PolygonHelper
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/**
 * The scanner's polygon overlay: each detection reaches resultState through onResult, and
 * confirmFlow draws its polygon, green-lit (okColor) only for an OK page.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class PolygonEditorViewModel(densityValue: Density, val okColor: Color, val warningColor: Color) : DetectionListener {
    val handleRadius = with(densityValue) { 3.dp.toPx() }

    /** The overlay's size: detected polygons (fractions of the frame) are scaled to it. */
    var currentSize = Size.Zero

    val polygonPath = Path()
    val highlightPath = Path()
    val okPaint = Paint().apply { color = okColor; style = PaintingStyle.Stroke; strokeWidth = handleRadius }
    val warningPaint = Paint().apply { color = warningColor; style = PaintingStyle.Stroke; strokeWidth = handleRadius }
    var currentPaint = warningPaint

    /** Counts the path's updates; the overlay reads it, so it draws again after each. */
    val pathVersion = mutableIntStateOf(0)

    val resultState = MutableStateFlow<DetectionSnapshot?>(null)

    val confirmFlow: Flow<Unit>

    init {
        // A found page shows at once; losing it clears the polygon only once nothing has been
        // found for 300 ms, so a single missed frame doesn't make it flicker.
        val latestResult = resultState.transformLatest {
            if (it == null) delay(300L)
            emit(it)
        }.map { it?.let(::toPolygon) }.distinctUntilChanged()
        val confirmSource = resultState.map { it?.detectionStatus }.distinctUntilChanged()

        confirmFlow = combine(latestResult, confirmSource) { polygon, status ->
            // A null polygon clears both paths, so no outline from an earlier polygon stays drawn.
            if (polygon == null) {
                polygonPath.reset()
                highlightPath.reset()
            } else {
                // Only OK gets okPaint. Any other status, including null, uses warningPaint.
                currentPaint = if (status == DocumentDetectionStatus.OK) okPaint else warningPaint
                fillPath(polygon, polygonPath)
                highlightPath.reset()
            }
            pathVersion.intValue++
        }
    }

    /** The polygon turned as the frame was and scaled to the overlay; null when none was found. */
    private fun toPolygon(snapshot: DetectionSnapshot): OffsetPolygon? {
        if (snapshot.polygon.size != 4) return null
        val points = PolygonHelper.rotatePolygon(snapshot.polygon, snapshot.rotation.toFloat()).map {
            val x = it.x * currentSize.width
            val y = it.y * currentSize.height
            (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
        }
        return OffsetPolygon(points[0], points[1], points[2], points[3])
    }

    /**
     * A failure clears the state to null rather than keeping the last success. Any other result
     * type throws. The return value is always false.
     */
    override fun onResult(result: ScanResult): Boolean {
        when (result) {
            is SuccessResult -> resultState.value = result.value as DetectionSnapshot
            is FailureResult -> resultState.value = null
            else -> throw NoWhenBranchMatchedException()
        }
        return false
    }
}
