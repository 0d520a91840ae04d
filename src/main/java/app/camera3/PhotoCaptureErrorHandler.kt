package app.camera3

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import io.gallero.sdk.ui.camera.GalleroCameraXView

class PhotoCaptureErrorHandler(
    private val cameraView: GalleroCameraXView,
) : ImageCapture.OnImageCapturedCallback() {

    /** The shutter: the view's snap flash shows and fades out. */
    override fun onCaptureStarted() {
        cameraView.post { cameraView.snapFlashView.startSnapFlash() }
    }

    /** The taken picture's JPEG bytes and rotation go to the view's picture callbacks. */
    override fun onCaptureSuccess(image: ImageProxy) {
        val bytes = image.use {
            val buffer = it.planes[0].buffer
            ByteArray(buffer.remaining()).also { bytes -> buffer.get(bytes) }
        }
        cameraView.pictureCallbacks.forEach { it.onPictureTaken(bytes, image.imageInfo.rotationDegrees) }
    }

    /**
     * The failure is logged both as a message and as an exception before the take-picture
     * callbacks are told.
     */
    override fun onError(exception: ImageCaptureException) {
        with(cameraView) {
            logger.e(
                "GalleroCameraXView",
                "Photo capture failed: ${exception.message}",
            )
            logger.logException(exception)
            notifyTakePictureCallbacks()
        }
    }
}
