/*
 * Writes the auto-snapping, contour-detection and required-aspect-ratio settings straight through
 * to a DocumentScannerView's controllers, and stops its camera preview on request.
 */
package app.orientation

import app.camera4.CaptureCallback
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.docdetection.ui.DocumentScannerView

internal class DocumentScannerListener(
    private val scannerView: DocumentScannerView,
) : CaptureCallback, OrientationSource {

    fun setAutoSnappingEnabled(enabled: Boolean) {
        scannerView.apply {
            autoSnappingController.setEnabled(enabled)
        }
    }

    fun setContourDetectionEnabled(enabled: Boolean) {
        scannerView.apply {
            contourDetectorFrameHandler.enabled = enabled
        }
    }

    fun setDetectedContours(contours: List<AspectRatio>?) {
        scannerView.apply {
            // A null list is stored as an empty list, so the frame handler never receives null.
            contourDetectorFrameHandler.requiredAspectRatios = contours ?: emptyList()
        }
    }

    override fun stopDetection() {
        scannerView.d.cameraView.stopPreview()
    }
}
