/*
 * Forwards a non-null value to the auto-snapping controller's pipeline, reached through the
 * scanner view controller; a null value is dropped without any update.
 */
package app.camera.listeners

import app.orientation.DocumentScannerListener
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView

suspend fun FinderDocumentScannerCameraView.autoSnappingAngleCoroutine(it: Float?) {
    if(it != null) {
        val autoSnappingController = (binding.documentScannerView.viewController as DocumentScannerListener).scannerView.autoSnappingController
        autoSnappingController.pipeline.update(it)
    }
}
