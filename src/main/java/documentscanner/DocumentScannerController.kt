package documentscanner

import android.view.View
import app.camera4.CameraPreviewMode
import camera.CameraModule
import detection.CameraFrameBridge
import detection.DetectionSnapshot
import detection.DocumentDetector
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.docdetection.ui.DocumentScannerView
import io.gallero.sdk.util.PolygonHelper
import orientation.CameraOrientationMode

/**
 * Controls a [DocumentScannerView]: detection on its preview frames, auto-snapping, the polygon,
 * the finder and the camera's settings.
 */
class DocumentScannerController(val scannerView: DocumentScannerView) {

    var detector: DocumentDetector? = null

    /** Snaps a page that holds still (the detector's results feed it); active while auto-snapping. */
    var autoSnappingController: CameraFrameBridge? = null
    private var detectionEnabled = false
    private var autoSnappingEnabled = false
    private var polygonEnabled = true

    private val binding get() = scannerView.binding

    /** A non-empty list also shapes the finder; an empty one lifts only the detection's restriction. */
    fun setVerifiedDocumentAspectRatios(ratios: List<AspectRatio>) {
        detector?.requiredAspectRatios = ratios
        if (ratios.isNotEmpty()) binding.finderOverlayView.setRequiredAspectRatios(ratios)
    }

    /** The detector runs on the preview frames only while detection is enabled. */
    fun setDetectionEnabled(enabled: Boolean) {
        val detector = detector ?: return
        if (enabled == detectionEnabled) return
        detectionEnabled = enabled
        if (enabled) binding.cameraView.addFrameHandler(detector) else binding.cameraView.removeFrameHandler(detector)
    }

    fun setAutoSnappingEnabled(enabled: Boolean) {
        autoSnappingEnabled = enabled
        autoSnappingController?.updateActive(enabled)
    }

    /** How soon a page that holds still is snapped: 0 after 3 s, 1 at once. */
    fun setAutoSnappingSensitivity(sensitivity: Float) {
        autoSnappingController?.pipeline?.setSensitivity(sensitivity)
    }

    /** Moves the polygon. */
    fun onDetection(snapshot: DetectionSnapshot) {
        val ok = snapshot.detectionStatus == DocumentDetectionStatus.OK
        binding.polygonView.setPolygon(PolygonHelper.rotatePolygon(snapshot.polygon, snapshot.rotation.toFloat()), ok)
    }

    fun setPolygonEnabled(enabled: Boolean) {
        polygonEnabled = enabled
        binding.polygonView.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setVisible(visible: Boolean) {
        binding.finderOverlayView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setFinderPlaceholder(placeholder: View) = binding.finderOverlayView.setFinderPlaceholder(placeholder)

    fun setTorchEnabled(enabled: Boolean) = binding.cameraView.setTorchEnabled(enabled)

    /** CameraX binds the camera again if it was unbound. */
    fun resumeCamera() = binding.cameraView.startPreview()

    fun startPreview() = binding.cameraView.startPreview()

    /** Stops detection and the preview. */
    fun release() {
        setDetectionEnabled(false)
        binding.cameraView.stopPreview()
    }

    fun setCameraModule(cameraModule: CameraModule) = binding.cameraView.setCameraModule(cameraModule)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.cameraView.lockToPortrait()
            CameraOrientationMode.LANDSCAPE -> binding.cameraView.lockToLandscape()
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) = binding.cameraView.setPreviewMode(cameraPreviewMode)
}
