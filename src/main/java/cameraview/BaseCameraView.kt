/*
 * Declares the calls a screen makes on a camera view: preview mode and control, frame handlers,
 * zoom, focus timing, capture options, torch, orientation locks and callback registration.
 */
package cameraview

import app.camera4.CameraPreviewMode
import app.camera4.ConditionalFrameHandler
import app.camera4.ZoomRange
import camera.CameraModule
import camerabase.CameraOpenCallback
import camerabase.CaptureCallback
import camerabase.PictureCallback
import cameracallbacks.CameraStateCallback
import cameracallbacks.CameraTakePictureCallback

/** What the SDK's screens ask of a camera view. */
interface BaseCameraView {
    fun setPreviewMode(previewMode: CameraPreviewMode)
    fun addFrameHandler(frameHandler: ConditionalFrameHandler)
    fun removeFrameHandler(frameHandler: ConditionalFrameHandler)
    /**
     * Finds a registered handler by its class; the nullable return covers the case where none
     * matches.
     */
    fun getFrameHandler(clazz: Class<*>): ConditionalFrameHandler?
    fun setCameraModule(cameraModule: CameraModule)
    /**
     * Physical zoom has its own range and value setters, separate from the UI zoom level below.
     */
    fun setPhysicalZoomRange(zoomRange: ZoomRange)
    fun setPhysicalZoom(zoom: Float)
    fun setUiZoomLevel(zoomLevel: Float)
    fun getDelayAfterFocusCompleteMs(): Long
    fun setDelayAfterFocusCompleteMs(delay: Long)
    /**
     * Accepts null, unlike the other callback setters here, so the capture callback can be
     * cleared.
     */
    fun setCaptureCallback(captureCallback: CaptureCallback?)
    fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean)
    fun setForceMaxSnappingSize(enabled: Boolean)
    fun setForceMaxSnappingQuality(enabled: Boolean)
    fun setSnappingAutoAdjustment(enabled: Boolean)
    fun setPreviewResumedFlag(paused: Boolean)
    fun setShutterSound(value: Boolean)
    fun setTorchEnabled(enabled: Boolean)
    fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback)
    /**
     * State and take-picture callbacks can only be added, while picture callbacks can be added and
     * removed.
     */
    fun addCameraStateCallback(cameraStateCallback: CameraStateCallback)
    fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback)
    fun addPictureCallback(pictureCallback: PictureCallback)
    fun removePictureCallback(pictureCallback: PictureCallback)
    fun takePicture()
    /**
     * This form chooses whether to focus first and whether the capture callback is told. The
     * no-argument form leaves both choices to the implementation.
     */
    fun takePicture(shouldFocus: Boolean, captureCallbackEnabled: Boolean)
    fun cancelFocus()
    fun lockToLandscape()
    fun lockToPortrait()
    fun startPreview()
    fun stopPreview()
    fun restartPreview()
}
