/*
 * A FrameLayout that acts as a CameraController and holds the lifecycle owner the camera should
 * follow. Almost every controller method first calls ensureCameraViewSet and then passes its
 * arguments unchanged to galleroCameraView. Only the delay getter and setter skip that check and
 * fall back quietly. A built-in LifecycleOwnerHolder is created up front and driven by
 * startCustomLifecycle, stopCustomLifecycle and destroyCustomLifecycle, unless setLifecycleOwner
 * swaps in an external owner.
 */
package app.camera3

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import cameracallbacks.CameraStateCallback
import cameracallbacks.CameraTakePictureCallback
import camera.CameraModule
import camerabase.CameraOpenCallback
import app.camera4.CameraPreviewMode
import camerabase.CaptureCallback
import app.camera4.ConditionalFrameHandler
import app.camera4.FrameListener
import app.camera4.ZoomRange

/**
 * Forwards CameraController calls to galleroCameraView, which must be set before most calls.
 */
abstract class CameraViewContainer(
    context: Context,
    val attrs: AttributeSet,
) : FrameLayout(context, attrs), CameraController {

    /**
     * Nothing in this class assigns it, so callers must set it before using any checked method.
     */
    var galleroCameraView: CameraController? = null

    /**
     * Only setLifecycleOwner writes it here.
     */
    var externalLifecycleOwner: LifecycleOwner? = null

    /**
     * Stays non-null until setLifecycleOwner clears it, and the custom start, stop and destroy
     * methods affect a registry only while it is set.
     */
    var customCameraLifecycleOwner: LifecycleOwnerHolder? = LifecycleOwnerHolder()

    /**
     * Throws IllegalStateException when galleroCameraView is null, so the forwarding methods fail
     * at once instead of reaching their null-safe calls with nothing to call.
     */
    fun ensureCameraViewSet() {
        if (this.galleroCameraView == null) {
            throw IllegalStateException("CameraView is not set")
        }
    }

    /**
     * Returns 0 rather than throwing when no camera view is set, so it can be read before setup.
     */
    override fun getDelayAfterFocusCompleteMs(): Long =
        if (galleroCameraView != null) {
            galleroCameraView!!.delayAfterFocusCompleteMs
        } else {
            0
        }

    /**
     * This method is final, like most capture and lifecycle methods here, so subclasses cannot
     * replace the check, while the non-final setters can be overridden.
     */
    final override fun addFocusListener(cameraTakePictureCallback: CameraTakePictureCallback) {
        ensureCameraViewSet()
        this.galleroCameraView?.addFocusListener(cameraTakePictureCallback)
    }

    final override fun addPictureCallback(cameraStateCallback: CameraStateCallback) {
        ensureCameraViewSet()
        this.galleroCameraView?.addPictureCallback(cameraStateCallback)
    }

    final override fun addStateCallback(pictureCallback: FrameListener) {
        ensureCameraViewSet()
        this.galleroCameraView?.addStateCallback(pictureCallback)
    }

    final override fun attachView(frameHandler: ConditionalFrameHandler) {
        ensureCameraViewSet()
        this.galleroCameraView?.attachView(frameHandler)
    }

    final override fun close() {
        ensureCameraViewSet()
        this.galleroCameraView?.close()
    }

    final override fun configureSnapping(forceMaxSnappingSize: Boolean, forceMaxSnappingQuality: Boolean) {
        ensureCameraViewSet()
        this.galleroCameraView?.configureSnapping(forceMaxSnappingSize, forceMaxSnappingQuality)
    }

    /**
     * Moves the custom lifecycle to DESTROYED. After setLifecycleOwner, the holder is null and
     * only the check runs.
     */
    fun destroyCustomLifecycle() {
        ensureCameraViewSet()
        this.customCameraLifecycleOwner?.lifecycleRegistry?.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    /**
     * Detaching from the window destroys the custom lifecycle before the base cleanup. Because
     * destroyCustomLifecycle checks galleroCameraView first, detaching while it is unset throws.
     */
    final override fun onDetachedFromWindow() {
        destroyCustomLifecycle()
        super.onDetachedFromWindow()
    }

    final override fun open() {
        ensureCameraViewSet()
        this.galleroCameraView?.open()
    }

    final override fun release() {
        ensureCameraViewSet()
        this.galleroCameraView?.release()
    }

    final override fun resume() {
        ensureCameraViewSet()
        this.galleroCameraView?.resume()
    }

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        ensureCameraViewSet()
        this.galleroCameraView?.setAutoFocusOnTouch(autoFocusOnTouch)
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        ensureCameraViewSet()
        this.galleroCameraView?.setCameraModule(cameraModule)
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        ensureCameraViewSet()
        this.galleroCameraView?.setCameraOpenCallback(cameraOpenCallback)
    }

    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        ensureCameraViewSet()
        this.galleroCameraView?.setCaptureCallback(captureCallback)
    }

    final override fun setConfiguration(pictureCallback: FrameListener) {
        ensureCameraViewSet()
        this.galleroCameraView?.setConfiguration(pictureCallback)
    }

    /**
     * Like the getter, this ignores the value when no camera view is set.
     */
    override fun setDelayAfterFocusCompleteMs(delayAfterFocusCompleteMs: Long) {
        if (galleroCameraView != null) {
            galleroCameraView!!.setDelayAfterFocusCompleteMs(delayAfterFocusCompleteMs)
        }
    }

    final override fun setFlashEnabled(enabled: Boolean) {
        ensureCameraViewSet()
        this.galleroCameraView?.setFlashEnabled(enabled)
    }

    override fun setForceMaxSnappingQuality(forceMaxSnappingQuality: Boolean) {
        ensureCameraViewSet()
        this.galleroCameraView?.setForceMaxSnappingQuality(forceMaxSnappingQuality)
    }

    override fun setForceMaxSnappingSize(forceMaxSnappingSize: Boolean) {
        ensureCameraViewSet()
        this.galleroCameraView?.setForceMaxSnappingSize(forceMaxSnappingSize)
    }

    /**
     * Dropping the custom holder turns startCustomLifecycle, stopCustomLifecycle and
     * destroyCustomLifecycle into no-ops from then on, since nothing here recreates it.
     */
    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        customCameraLifecycleOwner = null
        externalLifecycleOwner = lifecycleOwner
    }

    override fun setPhysicalZoom(zoom: Float) {
        ensureCameraViewSet()
        this.galleroCameraView?.setPhysicalZoom(zoom)
    }

    override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
        ensureCameraViewSet()
        this.galleroCameraView?.setPhysicalZoomRange(zoomRange)
    }

    final override fun setPreview(frameHandler: ConditionalFrameHandler) {
        ensureCameraViewSet()
        this.galleroCameraView?.setPreview(frameHandler)
    }

    override fun setPreviewMode(mode: CameraPreviewMode) {
        ensureCameraViewSet()
        this.galleroCameraView?.setPreviewMode(mode)
    }

    override fun setShutterSound(shutterSound: Boolean) {
        ensureCameraViewSet()
        this.galleroCameraView?.setShutterSound(shutterSound)
    }

    override fun setSnappingAutoAdjustment(snappingAutoAdjustment: Boolean) {
        ensureCameraViewSet()
        this.galleroCameraView?.setSnappingAutoAdjustment(snappingAutoAdjustment)
    }

    final override fun setTorchEnabled(torchEnabled: Boolean) {
        ensureCameraViewSet()
        this.galleroCameraView?.setTorchEnabled(torchEnabled)
    }

    final override fun startAutoFocus() {
        ensureCameraViewSet()
        this.galleroCameraView?.startAutoFocus()
    }

    final override fun startPreview() {
        ensureCameraViewSet()
        this.galleroCameraView?.startPreview()
    }

    /**
     * Raises the holder's registry to STARTED, so its observers receive ON_START. If the registry
     * was still INITIALIZED, they receive ON_CREATE first.
     */
    fun startCustomLifecycle() {
        ensureCameraViewSet()
        customCameraLifecycleOwner?.lifecycleRegistry?.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    final override fun stopPreview() {
        ensureCameraViewSet()
        galleroCameraView?.stopPreview()
    }

    /**
     * Moves the registry back to CREATED and sends ON_STOP to its observers. A second call has no
     * further effect because the state is already CREATED.
     */
    fun stopCustomLifecycle() {
        ensureCameraViewSet()
        customCameraLifecycleOwner?.lifecycleRegistry?.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

}
