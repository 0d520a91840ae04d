package app.camera4

import android.content.Context
import android.hardware.Camera
import android.media.MediaActionSound
import camera.CameraModule
import camera.preview.AutoFocusHandler
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.LinkedHashSet

/**
 * The Camera1 view's host: which camera to open, the picture and preview sizes, how the preview
 * fills the view, and the listeners the taken pictures go to.
 */
class CameraHostImpl(val context: Context) : AutoFocusHandler {
    val logger: Logger = LoggerProvider.getLogger()
    val pictureCallbacks = LinkedHashSet<FrameListener>()
    var previewMode = CameraPreviewMode.FILL_IN
    var pictureSize: Camera.Size? = null
    var previewSize: Camera.Size? = null
    var autoFocusSound = false
    var snappingAutoAdjust = false
    var cameraModule = CameraModule.BACK
    var shutterCallback: Camera.ShutterCallback? = null

    /** The id of the first camera facing the configured side, -1 when there is none. */
    fun findCameraId(): Int {
        val facing = if (cameraModule == CameraModule.FRONT) {
            Camera.CameraInfo.CAMERA_FACING_FRONT
        } else {
            Camera.CameraInfo.CAMERA_FACING_BACK
        }
        val info = Camera.CameraInfo()
        return (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == facing
        } ?: -1
    }

    /** 1: no camera of that side; 2: the camera could not be opened. */
    fun onCameraError(error: Int) {
        logger.e("CameraHostImpl", if (error == 1) "No camera found." else "Could not open camera.")
    }

    /** The set preview size, or else the largest one the camera offers. */
    fun choosePreviewSize(parameters: Camera.Parameters): Camera.Size =
        previewSize ?: parameters.supportedPreviewSizes.maxBy { it.width * it.height }

    override fun onAutoFocus(success: Boolean, camera: Camera?) {
        if (success && autoFocusSound) {
            MediaActionSound().play(MediaActionSound.FOCUS_COMPLETE)
        }
    }

    fun onPictureTaken(image: ByteArray, orientation: Int, isPreview: Boolean) {
        val listeners = synchronized(pictureCallbacks) { pictureCallbacks.toList() }
        listeners.forEach { it.onFrame(image, orientation, emptyList<Int>(), isPreview) }
    }
}
