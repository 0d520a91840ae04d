/*
 * Copies the given flag into the acceptBadAspectRatio setting of the contour detector frame
 * handler, reached through the scanner view controller.
 */
package app.camera.listeners

import app.orientation.DocumentScannerListener
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView

suspend fun FinderDocumentScannerCameraView.autoSnappingEnabledCoroutine(it: Boolean) {
    val frameHandler = (binding.documentScannerView.viewController as DocumentScannerListener).scannerView.contourDetectorFrameHandler
    frameHandler.acceptBadAspectRatio = it
}
