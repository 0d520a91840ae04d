package app.camera4

import kotlin.math.max
import kotlin.math.min

/**
 * A pinch on the Camera1 view: the camera's zoom ratio times the pinch's scale factor, kept within
 * the tighter of the camera's ratios and the view's zoom range, becomes its absolute zoom.
 */
class ScaleRunnable(private val view: AutoFocusCameraView, private val scaleFactor: Float) : Runnable {
    override fun run() {
        // Read from the camera: the zoom commands set it there, not in the view's kept copy.
        val params = view.camera?.parameters ?: return
        if (!params.isZoomSupported || scaleFactor == 1f) return
        // Zoom ratios are in hundredths: 150 is 1.5x.
        val ratios = params.zoomRatios
        val zoomRatio = ratios[params.zoom] / 100f
        val upperBound = min(ratios[params.maxZoom] / 100f, view.opticalZoomRange.max)
        val lowerBound = max(ratios[0] / 100f, view.opticalZoomRange.min)
        view.setAbsoluteZoomValue(max(lowerBound, min(upperBound, zoomRatio * scaleFactor)))
    }
}
