/*
 * Suspending extension on the camera view that forwards each event to a.
 */
package app.camera.listeners

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView

suspend fun DocumentScannerCameraView.handleCameraEvent(event: CameraEvent) {
    a(event)
}
