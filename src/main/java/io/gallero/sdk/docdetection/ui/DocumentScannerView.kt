package io.gallero.sdk.docdetection.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.camera4.DetectionHandler
import app.camera4.SuccessResult
import app.util2.ScanResult
import com.quarinix.scanner.R
import detection.CameraFrameBridge
import detection.DetectionSnapshot
import detection.DocumentDetector
import documentscanner.DocumentScannerController
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.ui.PolygonView
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraXView

/**
 * The SDK's document scanner view: the CameraX preview with the detected polygon and the finder
 * overlay over it. One controller serves as its view, polygon, finder and camera controller.
 */
class DocumentScannerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** The views the layout holds. */
    class Binding(root: FrameLayout) {
        val cameraView: GalleroCameraXView = root.findViewById<GalleroCameraXView>(R.id.camera)!!
        val polygonView: PolygonView = root.findViewById<PolygonView>(R.id.polygon_view)!!
        val finderOverlayView: FinderOverlayView = root.findViewById<FinderOverlayView>(R.id.finder_view)!!
    }

    val binding: Binding
    private val controller: DocumentScannerController

    init {
        LayoutInflater.from(context).inflate(R.layout.gallero_document_scanner_view, this, true)
        binding = Binding(this)
        controller = DocumentScannerController(this)
    }

    val viewController: DocumentScannerController get() = controller
    val polygonConfiguration: DocumentScannerController get() = controller
    val finderViewController: DocumentScannerController get() = controller
    val cameraConfiguration: DocumentScannerController get() = controller

    /**
     * Runs the contour detector on the preview frames: each detection goes to [onDetectionResult]
     * (and moves the polygon) and to the auto-snapping controller; each picture the camera takes
     * goes to [onPictureTaken] with its rotation.
     */
    fun initDetection(
        contourDetector: ContourDetector,
        onDetectionResult: (DetectionSnapshot) -> Unit,
        onPictureTaken: (ByteArray, Int) -> Unit
    ) {
        val detector = DocumentDetector(context, contourDetector)
        detector.addHandler(object : DetectionHandler {
            override fun onResult(result: ScanResult): Boolean {
                if (result is SuccessResult) {
                    val snapshot = result.value as DetectionSnapshot
                    post {
                        controller.onDetection(snapshot)
                        onDetectionResult(snapshot)
                    }
                }
                return false
            }
        })
        controller.detector = detector
        controller.autoSnappingController = CameraFrameBridge(binding.cameraView, detector)
        binding.cameraView.addPictureCallback { image, imageOrientation -> onPictureTaken(image, imageOrientation) }
    }
}
