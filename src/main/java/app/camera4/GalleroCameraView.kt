/*
 * Hosts an autofocus camera preview with a flash overlay view on top of it, and drives still
 * capture through a small state machine. Construction wires a CameraHostImpl into the camera view,
 * registers the focus, shutter-ready and flash callbacks, and stacks the two views. Preview,
 * autofocus and picture requests are posted as tasks on the shared camera handler, and most run
 * only while running is true. The state field moves from IDLE to PENDING_SHOOT or SHOOTING. It
 * falls back to IDLE on restart or failure, and on failure every take-picture callback is told the
 * shot failed.
 */
package app.camera4

import android.app.Activity
import android.content.Context
import android.hardware.Camera
import android.view.Gravity
import android.widget.FrameLayout
import cameracallbacks.CameraStateCallback
import cameracallbacks.CameraTakePictureCallback
import camera.CameraModule
import camerabase.CameraOpenCallback
import camerabase.CaptureCallback
import app.camera4.SnapFlashTask as ComposeLocalsPlaceholder
import app.camera3.CameraController
import app.camera3.UiZoomListener
import viewattributes.ViewAttributes as CameraViewAttributes
import camera.preview.AutoFocusTask
import camera.preview.BaseCameraView
import camera.preview.CameraReleaseTask
import camera.preview.TakePictureTask
import capture.PictureTransaction
import sdk.EffectFactory
import features.DetectionFeature
import io.gallero.sdk.camera.SnapFlashView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils
import java.util.LinkedHashSet

class GalleroCameraView(context: Context) : FrameLayout(context, null), CameraController,
    UiZoomListener {
    /**
     * Created in the init block; its first child supplies the rectangle that onLayout gives to the
     * overlay views.
     */
    val cameraView: AutoFocusCameraView
    val finderView = CameraViewAttributes(context, null as android.util.AttributeSet?)
    /**
     * Shot state: IDLE, then PENDING_SHOOT or SHOOTING during a capture. startPreview,
     * startAutoFocus and failed shots put it back to IDLE.
     */
    var state = CameraState.IDLE
    /**
     * Insertion-ordered set, so adding the same callback twice keeps only one entry.
     */
    val stateCallbacks = LinkedHashSet<CameraStateCallback>()
    /**
     * notifyShotCallbacks tells these of failed shots in insertion order; this class never removes
     * entries.
     */
    val takePictureCallbacks = LinkedHashSet<CameraTakePictureCallback>()

    val logger: Logger = LoggerProvider.getLogger()
    /**
     * Only stored and returned by the two accessors below; nothing in this class waits on it.
     */
    private var delayAfterFocusMs: Long = 20L
    /**
     * Gates preview, autofocus, shots, torch and focus changes; while it is false those calls
     * return early or only update state.
     */
    var running: Boolean = false
    @JvmField
    var captureCallback: CaptureCallback? = null
    val snapAnimationView: SnapFlashView
    val cameraHost: CameraHostImpl

    override fun getDelayAfterFocusCompleteMs(): Long = delayAfterFocusMs

    override fun setDelayAfterFocusCompleteMs(delayMs: Long) {
        delayAfterFocusMs = delayMs
    }

    // Falls back to the default finder view id when none is configured
    val finderViewId: Int
        get() {
            val id = finderView.finderViewId
            return if (id != -1) id else 2131362132
        }


    val previewBuffer: PreviewBuffer
        get() = cameraView.previewBuffer

    /**
     * Both size lists fall back to empty while the camera view has no parameters yet.
     */
    val supportedPictureSizes: List<Camera.Size>
        get() {
            logger.logMethod()
            return cameraView.cameraParameters?.supportedPictureSizes ?: emptyList()
        }

    val supportedPreviewSizes: List<Camera.Size>
        get() {
            logger.logMethod()
            return cameraView.cameraParameters?.supportedPreviewSizes ?: emptyList()
        }

    /**
     * Adds a frame listener to the host's picture callbacks while holding that collection's lock,
     * the same lock setConfiguration takes, so adds and removes don't interleave. The cast fails
     * unless the host is a CameraHostImpl.
     */
    override fun addStateCallback(pictureCallback: FrameListener) {
        logger.logMethod()
        cameraView.logger.logMethod()
        val cameraHost = cameraView.cameraHost as CameraHostImpl
        cameraHost.logger.logMethod()
        synchronized(cameraHost.pictureCallbacks) {
            cameraHost.pictureCallbacks.add(pictureCallback)
        }
    }

    override fun addFocusListener(cameraTakePictureCallback: CameraTakePictureCallback) {
        logger.logMethod()
        takePictureCallbacks.add(cameraTakePictureCallback)
    }

    /**
     * Removes a frame listener from the host's picture callbacks; this is the counterpart of
     * addStateCallback.
     */
    override fun setConfiguration(pictureCallback: FrameListener) {
        logger.logMethod()
        cameraView.logger.logMethod()
        val cameraHost = cameraView.cameraHost as CameraHostImpl
        cameraHost.logger.logMethod()
        synchronized(cameraHost.pictureCallbacks) {
            cameraHost.pictureCallbacks.remove(pictureCallback)
        }
    }

    /**
     * Runs after the property initializers above, so logger and finderView already exist when
     * addStateCallback and finderViewId use them here.
     */
    init {
        // The result is not used here; configureSnapping repeats the same call as a guard.
        EffectFactory.sapManager().a(DetectionFeature.NoSdkFeature)
        snapAnimationView = SnapFlashView(context, null)
        cameraView = AutoFocusCameraView(context)
        cameraHost = CameraHostImpl(context)
        // The host must be set before addStateCallback below, because that method casts
        // cameraView.cameraHost to CameraHostImpl.
        cameraView.cameraHost = cameraHost
        cameraView.setAutofocusCallback(FocusShotListener(this))
        cameraView.finderViewId = finderViewId
        val params = LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER
        // Index 0 keeps the camera preview underneath, and the flash view at index 1 is drawn over
        // it.
        addView(cameraView, 0, params)
        addView(snapAnimationView, 1, LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // Each frame that reaches the host's picture callbacks then reaches captureCallback
        // through ShutterReadyCallback.
        addStateCallback(ShutterReadyCallback(this))
        cameraView.setCaptureCallback(ShutterFlashCallback(this))
    }

    /**
     * attachView, setPreview and findModule all delegate to the camera view's preview buffer, to
     * add, remove and look up by class.
     */
    override fun attachView(frameHandler: ConditionalFrameHandler) {
        previewBuffer.add(frameHandler)
    }

    override fun open() {
        // With takePhotoImmediately false, configureSnapping skips PENDING_SHOOT and calls
        // performShot directly while running.
        configureSnapping(takePhotoImmediately = false, isMultiShotEnabled = false)
    }

    /**
     * Restarts preview and then autofocus; each step is skipped unless running is true.
     */
    override fun release() = restartPreview()

    fun restartPreview() {
        startPreview()
        startAutoFocus()
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        logger.logMethod()
        cameraView.setCameraOpenCallback(cameraOpenCallback)
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        logger.logMethod()
        cameraView.setCameraModule(cameraModule)
    }

    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        this.captureCallback = captureCallback
    }

    /**
     * resume and close differ only in the orientation value they request. Both force and lock
     * orientation on the camera view, even when the context is not an Activity.
     */
    override fun resume() {
        logger.logMethod()
        val context = cameraView.context as? Activity
        context?.setRequestedOrientation(6)
        cameraView.orientationForced = true
        cameraView.orientationLocked = true
    }

    override fun setPreviewMode(mode: CameraPreviewMode) {
        logger.logMethod()
        cameraHost.previewMode = mode
    }

    override fun setPreview(frameHandler: ConditionalFrameHandler) {
        previewBuffer.remove(frameHandler)
    }

    override fun findModule(clazz: Class<*>): ConditionalFrameHandler? {
        return previewBuffer.find(clazz)
    }

    override fun addPictureCallback(cameraStateCallback: CameraStateCallback) {
        logger.logMethod()
        // A new callback starts enabled while running and disabled otherwise, matching the current
        // state.
        if (running) {
            cameraStateCallback.onResume()
        } else {
            cameraStateCallback.onPause()
        }
        stateCallbacks.add(cameraStateCallback)
    }

    /**
     * Synchronized on this view together with startAutoFocus and configureSnapping. Clears any
     * shot state to IDLE without notifying callbacks, then posts a release task with action 2, but
     * only if the camera view is ready.
     */
    @Synchronized
    override fun startPreview() {
        logger.logMethod()
        if (!running) return
        state = CameraState.IDLE
        cameraView.logger.logMethod()
        if (!cameraView.ready) return
        BaseCameraView.cameraHandler.post(CameraReleaseTask(cameraView, 2))
    }

    @Synchronized
    override fun startAutoFocus() {
        logger.logMethod()
        if (!running) return
        state = CameraState.IDLE
        cameraView.logger.logMethod()
        if (!cameraView.ready || cameraView.cameraParameters == null) {
            return
        }
        BaseCameraView.cameraHandler.post(AutoFocusTask(cameraView, 1))
    }

    /**
     * Not synchronized. Clears focus, switches the parameters to continuous focus and writes them
     * back. A RuntimeException from reading or writing the parameters is logged and the method
     * returns normally.
     */
    override fun stopPreview() {
        logger.logMethod()
        if (!running) return
        cameraView.logger.logMethod()
        cameraView.resetFocus()
        try {
            val params = cameraView.cameraParameters
            Utils.enableContinuousFocus(params)
            cameraView.cameraParameters = params
        } catch (e: RuntimeException) {
            cameraView.logger.logException(e)
        }
    }

    override fun close() {
        logger.logMethod()
        val context = cameraView.context as? Activity
        context?.setRequestedOrientation(7)

        cameraView.orientationForced = true
        cameraView.orientationLocked = true
    }

    /**
     * Stored on the host and applied as the camera view's default; setPreviewSize does the same
     * for the preview size.
     */
    fun setPictureSize(pictureSize: Camera.Size) {
        logger.logMethod()
        cameraHost.pictureSize = pictureSize
        cameraView.setDefaultPictureSize(pictureSize)
    }

    fun setPreviewSize(previewSize: Camera.Size) {
        logger.logMethod()
        cameraHost.previewSize = previewSize
        cameraView.setDefaultPreviewSize(previewSize)
    }

    fun setAutoFocusSound(autoFocusSound: Boolean) {
        logger.logMethod()
        cameraHost.autoFocusSound = autoFocusSound
    }

    @Synchronized
    override fun configureSnapping(takePhotoImmediately: Boolean, isMultiShotEnabled: Boolean) {
        // Example: with state SHOOTING and running false, state becomes IDLE, each take-picture
        // callback gets onTakePictureFailed, and the method returns. With state IDLE, running true
        // and takePhotoImmediately true, state becomes PENDING_SHOOT and a CameraRunnable is
        // posted to the camera view.
        logger.logMethod()
        cameraHost.snappingAutoAdjust = isMultiShotEnabled
        // snappingAutoAdjust is stored before this check, so it changes even when the check
        // returns false and nothing else happens.
        if (!EffectFactory.sapManager().a(DetectionFeature.NoSdkFeature)) {
            return
        }
        // A shot in progress is cancelled and its callbacks are released. The running check
        // applies only on this path, so from IDLE the code continues even when not running,
        // though a shot is performed only while running.
        if (state != CameraState.IDLE) {
            state = CameraState.IDLE
            notifyShotCallbacks()
            if (!running) return
        }
        if (takePhotoImmediately) {
            // Set before the running check, so when running is false the state stays PENDING_SHOOT
            // and nothing is posted.
            state = CameraState.PENDING_SHOOT
            logger.logMethod()
            if (running) {
                cameraView.logger.logMethod()
                cameraView.post(CameraRunnable(cameraView, 2))
            }
        } else if (running) {
            performShot()
        }
    }

    /**
     * Calls onTakePictureFailed on every take-picture callback in insertion order; each caller
     * sets state to IDLE first.
     */
    fun notifyShotCallbacks() {
        val iterator = takePictureCallbacks.iterator()
        while (iterator.hasNext()) {
            iterator.next().onTakePictureFailed()
        }
    }

    /**
     * Marks the state SHOOTING before posting, so a later configureSnapping call sees a shot in
     * progress and cancels it. The transaction carries this host and requests shutter sound and
     * flash. The task is posted under the camera view's lock and runs later on the camera handler.
     */
    fun performShot() {
        state = CameraState.SHOOTING
        try {
            val params = cameraView.cameraParameters
            val host = this.cameraHost
            val config = PictureTransaction()
            config.host = host
            config.playShutterSound = true
            config.useFlash = true
            val flashMode: String? = params?.flashMode
            synchronized(cameraView) {
                cameraView.logger.logMethod()
                BaseCameraView.cameraHandler.post(TakePictureTask(cameraView, 0, config))
            }
        } catch (e: IllegalStateException) {
            state = CameraState.IDLE
            notifyShotCallbacks()
        }
    }

    /**
     * Does nothing when not running or when the parameters report no flash support; otherwise
     * switches the flash mode between torch and off.
     */
    override fun setTorchEnabled(torchEnabled: Boolean) {
        logger.logMethod()
        if (!running) return
        if (Utils.isFlashSupported(cameraView.cameraParameters)) {
            cameraView.setFlashMode(if (torchEnabled) "torch" else "off")
        }
    }

    override fun setPhysicalZoom(zoomLevel: Float) {
        logger.logMethod()
        cameraView.setAbsoluteZoomValue(zoomLevel)
    }

    /**
     * This setter and the other unsupported ones below only log an error and ignore their
     * argument.
     */
    override fun setForceMaxSnappingSize(forceMax: Boolean) {
        logger.e("GalleroCameraView", "Camera 1 API doesn't support forced max snapping size")
    }

    override fun setForceMaxSnappingQuality(forceMax: Boolean) {
        logger.e("GalleroCameraView", "Camera 1 API doesn't support forced max snapping quality")
    }

    override fun setShutterSound(shutterSound: Boolean) {
        logger.logMethod()
        cameraView.setShutterSound(shutterSound)
    }

    /**
     * After the base detach work, posts a flash-view task with action 0 on the flash view itself.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        snapAnimationView.post(ComposeLocalsPlaceholder(snapAnimationView, 0))
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        logger.logMethod()
        super.onLayout(changed, left, top, right, bottom)

        // Uses the bounds of the camera view's first child; if it has no child yet, only the
        // default layout applies.
        val cameraViewRect = (cameraView.getChildAt(0) ?: return)
        val childCount = childCount

        // Example: if that child spans 0,120 to 1080,1560, each overlay is measured at most 1080
        // by 1440 and laid out at those same coordinates.
        val widthSpec = MeasureSpec.makeMeasureSpec(cameraViewRect.width, MeasureSpec.AT_MOST)
        val heightSpec = MeasureSpec.makeMeasureSpec(cameraViewRect.height, MeasureSpec.AT_MOST)
        // Starts at index 1 because index 0 holds the camera view; any other AutoFocusCameraView
        // is skipped as well.
        for (i in 1 until childCount) {
            val child = getChildAt(i)
            if (child is AutoFocusCameraView) continue
            child.measure(widthSpec, heightSpec)
            child.layout(cameraViewRect.left, cameraViewRect.top, cameraViewRect.right, cameraViewRect.bottom)
        }
    }

    override fun setSnappingAutoAdjustment(snappingAutoAdjustment: Boolean) {
        logger.e("GalleroCameraView", "Camera 1 API doesn't support snapping auto adjustment")
    }

    override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
        logger.e("GalleroCameraView", "Camera 1 API doesn't support physical zoom range!")
    }

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        cameraView.autoFocusOnTouch = autoFocusOnTouch
    }

    override fun setFlashEnabled(lockFlash: Boolean) {
        logger.e("GalleroCameraView", "Camera 1 API doesn't support min focus distance lock!")
    }

    /**
     * The UI zoom level is passed straight through as the physical zoom.
     */
    override fun setUiZoomLevel(zoomLevel: Float) {
        setPhysicalZoom(zoomLevel)
    }
}
