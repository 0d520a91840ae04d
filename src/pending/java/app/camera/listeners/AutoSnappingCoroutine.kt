/*
 * Turns auto-snapping on or off through the contour detector frame handler, reached by casting the
 * scanner view's controller to DocumentScannerListener.
 */
package app.camera.listeners

import app.orientation.DocumentScannerListener
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView

suspend fun DocumentScannerCameraView.setAutoSnapping(enabled: Boolean) {
    (binding.scannerView.viewController as DocumentScannerListener)
        .components.contourDetectorFrameHandler.autoSnappingEnabled = enabled
}
