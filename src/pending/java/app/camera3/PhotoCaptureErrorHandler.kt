package app.camera3

import app.camera.pipeline.ResultValue
import io.gallero.sdk.ui.camera.GalleroCameraXView

class PhotoCaptureErrorHandler(
    private val cameraView: GalleroCameraXView,
) {
    /**
     * The failure is logged both as a message and as an exception before F runs.
     */
    fun onPhotoCaptureError(exception: ResultValue) {
        with(cameraView) {
            B0.e(
                "GalleroCameraXView",
                "Photo capture failed: ${exception.message}",
            )
            B0.logException(exception)
            F()
        }
    }
}
