package app.orientation

import app.camera3.CameraUiSettings
import app.camera4.CameraOpenCallback
import io.gallero.sdk.docdetection.ui.DocumentScannerView

/**
 * Hooks the document scanner up to its camera once the camera is opened.
 */
internal class ScannerStarter(
    private val cameraUiSettings: CameraUiSettings,
    private val scannerView: DocumentScannerView,
) : CameraOpenCallback {

    override fun start() {
        scannerView.apply {
            val aspectRatio = DocumentScannerView.i

            a?.onCameraOpened()
            d.cameraView.run {
                // The listener is attached to this scanner view before startPreview, so it is in
                // place once the preview runs.
                setCaptureCallback(DocumentScannerListener(scannerView = this@apply))
                startPreview()
            }
        }
    }
}
