/*
 * Pushes the required aspect ratios to the finder overlay, and to the view controller's detected
 * contours only when the document aspect ratio is locked to the finder.
 */
package app.camera.listeners

import app.orientation.DocumentScannerListener
import app.controller.FinderController
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView

suspend fun FinderDocumentScannerCameraView.requiredAspectRatiosCoroutine(requiredAspectRatios: List<Any>) {
    val finderViewController = binding.documentScannerView.finderViewController as FinderController
    finderViewController.scannerView.layout.finderOverlay.setRequiredAspectRatios(requiredAspectRatios)
    // When the aspect ratio is not locked, the detected contours are set to an empty list instead.
    if (lockDocumentAspectRatioToFinder) {
        (binding.documentScannerView.viewController as DocumentScannerListener).setDetectedContours(requiredAspectRatios)
    } else {
        (binding.documentScannerView.viewController as DocumentScannerListener).setDetectedContours(listOf())
    }
}
