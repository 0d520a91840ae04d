/*
 * Wraps a legacy android.hardware.Camera preview view with tap-to-focus, a drawn focus square,
 * pinch and programmatic zoom, and picture setup. A touch stores focusRect in view pixels, and the
 * areas getter maps it into the camera's -1000..1000 space. restartPreview writes focus and
 * metering areas, picture settings and any pending zoom into one Parameters object, then starts
 * the preview. Autofocus results come in through onAutoFocus and move to the UI thread, where they
 * drive the green or red square and the focus callback. Zoom requests are stored in
 * opticalZoomLevel or absoluteZoomValue, where -1 means unset, and are applied later by posted
 * tasks or by the next restartPreview.
 */
package app.camera4

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.hardware.Camera
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import app.camera3.PinchZoomListener
import camerabase.FinderView
import camera.preview.BaseCameraView
import camera.preview.CameraTask as CameraViewTask
import androidx.core.content.ContextCompat as SystemServices
import camera.CameraModule
import camerabase.CameraOpenCallback
import camerabase.CaptureCallback
import com.quarinix.scanner.R
import app.camera4.FocusListener as AutofocusCallback
import io.gallero.sdk.exceptions.camera.CameraParametersException
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import androidx.annotation.Keep as ApiMarker
import java.lang.Math
import java.lang.Math as Rounding

class AutoFocusCameraView(context: Context) : BaseCameraView(context) {
    var camera: Camera? = null
    /**
     * Set to the current time after a successful autofocus and to 0 after a failed one.
     */
    private var lastFocusTime: Long = 0
    /**
     * True while a tap-started focus is pending. It blocks a new tap focus and tells
     * handleAutoFocus to update the square.
     */
    var focusing = false
    /**
     * restartPreview does nothing, including its delayed reset post, until this is true.
     */
    var ready: Boolean = false
    /**
     * The tap focus square in view pixels. When it is null, the areas getter falls back to a
     * centred camera rectangle.
     */
    var focusRect: Rect? = null
    private var scaleDetector: ScaleGestureDetector? = null
    val focusHandler = Handler()
    /**
     * Posted 1000 ms after each ready restartPreview, and removed when a tap focus result arrives
     * or resetFocus runs.
     */
    val resetFocusRunnable = CameraRunnable(this, 0)
    var areaHolder: List<*>? = emptyList<Any>()
    var autoFocusOnTouch: Boolean = true
    val focusPaint = Paint()
    /**
     * Sized to the preview in restartPreview; its executor is shut down when the view detaches.
     */
    private val previewFrameBuffer = PreviewBuffer(this)
    val previewBuffer: PreviewFrameSource
        get() = previewFrameBuffer

    /** Logger for the current class.  */
    val logger: Logger = LoggerProvider.getLogger()
    /**
     * Never null, because setAutofocusCallback replaces null with the no-op callback.
     */
    private var autofocusCallback: AutofocusCallback =
        NoOpAutofocusCallback

    /**
     * The id of the finder view on top of the current AutoFocusCameraView, -1 by default.
     */
    var finderViewId: Int = -1
    var cameraOpenCallback: CameraOpenCallback =
        CameraOpenCallback.NONE
        /**
         * Changed only through setCameraOpenCallback, which maps null to NONE.
         */
        private set
    /**
     * Read on attach and on each touch. When it is false, multi-finger touches are not treated as
     * a pinch and the scale detector is dropped.
     */
    private val pinchZoomEnabled = AtomicBoolean(true)

    /**
     * Sets the optical zoom level (between 0 and 1 inclusive) where 0 represents
     * zooming into minimum (widest angle) supported by the device camera and 1 maximum zoom.
     *
     * @param level optical zoom level between 0 and 1 (inclusive).
     */
    @set:ApiMarker
    var opticalZoomLevel: Float = -1f
        set(level) {
            // The level is stored before the task is posted so the task reads the new value.
            // View.handler is null while the view is detached, so nothing is queued then.
            field = level
            handler?.post(CameraRunnable(this, 4))
        }

    /**
     * Sets the absolute zoom value. The value should be >= 1 and cannot be larger
     * than the maximum absolute zoom value returned by the camera.
     *
     * @param value The absolute zoom value to be set. Should be greater than 1.
     */
    fun setAbsoluteZoomValue(value: Float) {
        // Stored first so the posted task reads it; nothing is queued while the view has no
        // handler.
        absoluteZoomValue = value
        handler?.post(CameraRunnable(this, 5))
    }

    /**
     * -1 means unset, and applyAbsoluteZoom returns early on it. Other values are zoom multiples,
     * such as 2.0 for twice the widest view.
     */
    private var absoluteZoomValue = -1f

    /**
     * The optical zoom range, specified as [ZoomRange] where min denotes the minimum
     * and max the maximum zoom level.
     *
     * Note that if the [opticalZoomLevel] is outside of the range when the range is set,
     * then if `opticalZoomLevel<opticalZoomRange.min`, then min value is taken, and
     * if `opticalZoomLevel>opticalZoomRange.max`, then max value is taken.
     */
    var opticalZoomRange: ZoomRange = ZoomRange(
        0.2f, 100f
    )
        set(zoomRange) {
            field = zoomRange

            // Assigning through the property setter posts a new zoom task. An unset level is -1,
            // so setting any range with a non-negative min also sets the level, e.g. range 0.5..4
            // turns -1 into 0.5.
            if (opticalZoomLevel < zoomRange.min) {
                opticalZoomLevel = zoomRange.min
            }

            if (opticalZoomLevel > zoomRange.max) {
                opticalZoomLevel = zoomRange.max
            }
        }
    /**
     * Pixel sizes read once from dimension resources in init.
     */
    private val focusInnerRadius: Int
    private val focusOuterRadius: Int
    private val areas: List<Camera.Area>
        get() {
            var rect: Rect

            if (focusRect != null) {
                // Each edge is divided by the view width or height, then mapped to -1000..1000.
                // For a 1000x2000 view, focusRect (425, 925, 575, 1075) becomes (-150, -75, 150,
                // 75).
                val left = toCameraCoordinate(focusRect!!.left / width.toFloat())
                val top = toCameraCoordinate(focusRect!!.top / height.toFloat())
                val right = toCameraCoordinate(focusRect!!.right / width.toFloat())
                val bottom = toCameraCoordinate(focusRect!!.bottom / height.toFloat())
                rect = Rect(left, top, right, bottom)
            } else {
                // Without a tap, a 150-unit square at the centre of the camera field is used.
                rect = Rect(-75, -75, 75, 75)
            }

            // One area with weight 1000. A new list is built on each read, so focus and metering
            // get separate lists.
            val area = Camera.Area(rect, 1000)
            val areaList: MutableList<Camera.Area> = ArrayList<Camera.Area>()
            areaList.add(area)
            return areaList
        }

    init {
        focusPaint.setColor(resources.getColor(android.R.color.white))
        focusPaint.setStyle(Paint.Style.STROKE)
        focusPaint.setStrokeWidth(resources.getDimension(R.dimen.gallero_camera_focus_stroke_width))
        focusPaint.setAntiAlias(true)
        focusInnerRadius =
            context.getResources().getDimensionPixelSize(R.dimen.gallero_camera_focus_size)
        focusOuterRadius =
            context.getResources().getDimensionPixelSize(R.dimen.gallero_camera_focus_spacing)
    }

    private fun handleAutoFocus(finished: Boolean, camera: Camera) {
        // Only a tap-started focus updates the square, cancels the pending reset and passes the
        // result to the base view. lastFocusTime and the callback are updated for every result.
        if (focusing) {
            showFocusIndicator(finished)
            focusHandler.removeCallbacks(resetFocusRunnable)
            focusing = false
            super.onAutoFocus(finished, camera)
        }

        lastFocusTime = if (finished) System.currentTimeMillis() else 0
        autofocusCallback.onFocusComplete()
    }

    public override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first so the focus square sits on top of the preview.
        super.dispatchDraw(canvas)

        if (focusRect != null) {
            canvas.drawRect(focusRect!!, focusPaint)
        }
    }

    override fun onCameraOpened(camera: Camera) {
        logger.logMethod()
        super.onCameraOpened(camera)
        // The camera is stored before the task is posted, so later posted work and the zoom code
        // can read it.
        this.camera = camera
        this.post(CameraRunnable(this, 3))
    }

    override fun restartPreview() {
        logger.logMethod()

        if (ready) {
            // A restart discards any tap focus, so the areas fall back to the centred rectangle.
            areaHolder = emptyList<Any>()
            focusRect = null
            focusing = false
            val cameraParameters = cameraParameters

            if (cameraParameters != null) {
                try {
                    // All settings go into one Parameters object, which setCameraParametersSync
                    // writes once. cp.setZoom in the zoom helpers only takes effect because it
                    // runs before that write.
                    configurePictureParameters(cameraParameters)
                    applyFocusAndMetering(cameraParameters)

                    if (opticalZoomLevel != -1f) {
                        val camera = camera
                        if (camera != null) {
                            applyOpticalZoom(camera, cameraParameters)
                        }
                    }

                    applyAbsoluteZoom(cameraParameters)

                    setCameraParametersSync(cameraParameters)
                    val previewSize = this.previewSize

                    if (previewSize != null) {
                        // The frame buffer is sized to the preview, and the finder layout is
                        // posted to run on the UI thread after this call returns.
                        previewFrameBuffer.setSize(previewSize.width, previewSize.height)
                        this.post { layoutFinder(previewSize) }
                    }
                } catch (e: CameraParametersException) {
                    // A parameter failure is only logged; the preview is still started below with
                    // the camera's current settings.
                    logger.logException(e)
                }

                try {
                    val previewCamera = previewCamera
                    if (previewCamera != null) {
                        previewCamera.startPreview()
                        this.previewing = true
                    }
                } catch (e: RuntimeException) {
                    // A start failure leaves previewing unchanged and is logged at verbose level.
                    Log.v(
                        AutoFocusCameraView::class.java.simpleName,
                        "startPreviewSync(). Could not start preview."
                    )
                }
            }

            // Scheduled on every ready restart, even when cameraParameters was null.
            focusHandler.postDelayed(resetFocusRunnable, 1000L)
        }
    }

    /**
     * Gives the finder overlay (looked up by [finderViewId] beside the camera container, only when
     * set) the preview size as the display shows it: the larger side first at 0 and 180 degrees,
     * the smaller side first otherwise. For example, 1920x1080 gives 1920x1080 at 0 and 1080x1920
     * at 90.
     */
    private fun layoutFinder(size: Camera.Size) {
        if (finderViewId == View.NO_ID) return
        val container = parent?.parent as? ViewGroup ?: return
        val finderView = container.findViewById<View>(finderViewId)
            ?: (container.parent as? ViewGroup)?.findViewById(finderViewId)
        if (finderView is FinderView) {
            val landscape = displayOrientation == 0 || displayOrientation == 180
            val longSide = Math.max(size.width, size.height)
            val shortSide = Math.min(size.width, size.height)
            // The host must be a CameraHostImpl, or the cast throws ClassCastException.
            val previewMode = (cameraHost as CameraHostImpl).previewMode
            finderView.updatePreviewSize(
                if (landscape) longSide else shortSide,
                if (landscape) shortSide else longSide,
                previewMode
            )
        }
    }

    fun configurePictureParameters(cameraParameters: Camera.Parameters) {
        val cameraHost = cameraHost as CameraHostImpl
        cameraHost.logger.logMethod()
        // The host's picture size wins; the largest supported size is used only when it is null.
        var pictureSize = cameraHost.pictureSize

        if (pictureSize == null) {
            pictureSize = Utils.getLargestPictureSize(cameraParameters)
        }

        cameraParameters.setPictureSize(pictureSize.width, pictureSize.height)
        // Format 256 and JPEG quality 100 are set on every call.
        cameraParameters.setPictureFormat(256)
        cameraParameters.setJpegQuality(100)
        val sceneModes = cameraParameters.getSupportedSceneModes()

        // The "text" scene mode is set only when the device lists it; otherwise the current scene
        // mode stays.
        if (sceneModes != null && sceneModes.contains("text")) {
            cameraParameters.setSceneMode("text")
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // While pinch zoom is on, the detector is created once and kept across attaches. It is
        // dropped when pinch zoom is off, which is why onTouchEvent checks it for null.
        if (!pinchZoomEnabled.get()) {
            scaleDetector = null
        } else if (scaleDetector == null) {
            scaleDetector = ScaleGestureDetector(context, PinchZoomListener(this, 1))
        }
    }

    override fun onAutoFocus(finished: Boolean, camera: Camera) {
        logger.logMethod()
        // Posting runs handleAutoFocus on the view's UI thread, whichever thread delivered the
        // result.
        this.post { handleAutoFocus(finished, camera) }
    }

    override fun onDetachedFromWindow() {
        logger.logMethod()
        super.onDetachedFromWindow()
        // The frame buffer's executor is shut down on each detach.
        previewFrameBuffer.executor.shutdown()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While pinch zoom is on, any multi-finger event cancels focus and is consumed, even if no
        // detector exists.
        if (pinchZoomEnabled.get() && event.getPointerCount() > 1) {
            resetFocus()
            if (scaleDetector != null) {
                scaleDetector!!.onTouchEvent(event)
            }

            return true
        } else {
            // Only action 0 can start a tap focus; every other event falls through to the base
            // view.
            if (event.getAction() == 0) {
                logger.logMethod()

                // A tap focus needs a running preview, no focus in progress and autoFocusOnTouch.
                // The paint is set back to white so an earlier green, red or transparent state
                // does not carry over.
                if (previewing && !focusing && autoFocusOnTouch && event.getPointerCount() == 1) {
                    focusPaint.setColor(resources.getColor(android.R.color.white))
                    val x = event.getX()
                    val y = event.getY()
                    // The square is 150 pixels wide and centred on the touch: a tap at (300, 400)
                    // gives (225, 325, 375, 475).
                    val offset = 75f
                    val left = (x - offset).toInt()
                    val top = (y - offset).toInt()
                    val right = (x + offset).toInt()
                    val bottom = (y + offset).toInt()
                    focusRect = Rect(left, top, right, bottom)
                    invalidate()
                    logger.logMethod()
                    this.post(CameraRunnable(this, 2))
                    return true
                }
            }

            return super.onTouchEvent(event)
        }
    }

    fun showFocusIndicator(success: Boolean) {
        // A paint whose color is not -1 is made fully transparent, which hides the square.
        // Otherwise the square turns green on success or red on failure, and a task is posted 1000
        // ms later.
        if (focusRect != null && focusPaint.color != -1) {
            focusPaint.setAlpha(0x00)
            invalidate()
        } else if (focusRect != null) {
            val color = focusPaint
            val ctx = context
            color.setColor(
                SystemServices.getColor(
                    ctx,
                    if (success) android.R.color.holo_green_light else android.R.color.holo_red_light
                )
            )
            invalidate()
            this.postDelayed(CameraRunnable(this, 1), 1000L)
        }
    }

    fun applyFocusAndMetering(cameraParameters: Camera.Parameters) {
        // Areas are set only when the device supports at least one. Each read of areas builds a
        // fresh single-entry list.
        if (cameraParameters.getMaxNumFocusAreas() > 0) {
            cameraParameters.setFocusAreas(areas)
        }

        if (cameraParameters.getMaxNumMeteringAreas() > 0) {
            cameraParameters.setMeteringAreas(areas)
        }
    }

    fun applyAbsoluteZoom(cp: Camera.Parameters) {
        if (absoluteZoomValue == -1f) {
            return
        }

        val camera = camera
        if (camera != null) {
            try {
                // getZoomRatios gives each zoom index's ratio times 100, so dividing by 100 yields
                // whole multiples. For example, ratios [100, 150, 200, 300] and value 1.8 give
                // target 180 and index 1.
                val zoomRatios = cp.getZoomRatios()
                val firstZoomValue = cp.getZoom()
                val firstZoomRatio: Int? = zoomRatios.get(firstZoomValue)
                val maxZoomRatio = zoomRatios.get(cp.getMaxZoom()) / 100
                val newZoomValue = findZoomIndex(
                    zoomRatios.get(0) / 100,
                    maxZoomRatio,
                    cp,
                    zoomRatios,
                    absoluteZoomValue * 100
                )

                // Zoom changes only when the index differs and zoom is supported. Smooth zoom
                // moves the camera directly; otherwise the index goes into cp for the later
                // parameter write.
                if (firstZoomRatio == null || newZoomValue != firstZoomValue) {
                    if (cp.isZoomSupported) {
                        if (cp.isSmoothZoomSupported) {
                            camera.startSmoothZoom(newZoomValue)
                        } else {
                            cp.setZoom(newZoomValue)
                        }
                    }
                }
            } catch (e: RuntimeException) {
                // Errors here are logged and zoom is left unchanged.
                logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
            }
        }
    }

    private fun applyOpticalZoom(camera: Camera, cp: Camera.Parameters) {
        val currentCameraZoom = cp.getZoom()
        // The level scales the maximum index and is truncated: max 60 and level 0.5 give index 30.
        val desiredCameraZoom = (cp.getMaxZoom().toFloat() * opticalZoomLevel).toInt()

        // Nothing changes when the index is already current or the device reports no zoom support.
        if (desiredCameraZoom != currentCameraZoom && cp.isZoomSupported) {
            if (cp.isSmoothZoomSupported) {
                camera.startSmoothZoom(desiredCameraZoom)
            } else {
                cp.setZoom(desiredCameraZoom)
            }
        }
    }

    fun resetFocus() {
        logger.logMethod()
        // Base-view work goes to the shared handler. Local focus state is then cleared, the
        // pending reset cancelled, and a task posted on this view.
        BaseCameraView.sharedHandler.post(CameraViewTask(this, 0))
        focusing = false
        focusHandler.removeCallbacks(resetFocusRunnable)
        this.post(CameraRunnable(this, 6))
    }

    /**
     * Finds the zoom index for the target ratio: 0 below the minimum ratio, the maximum zoom
     * index above the maximum ratio, otherwise the index before the first larger ratio.
     */
    fun findZoomIndex(
        minZoomRatio: Int,
        maxZoomRatio: Int,
        cp: Camera.Parameters,
        zoomRatios: List<Int>,
        targetZoomRatio: Float
    ): Int {
        // The bounds are compared with absoluteZoomValue, not with targetZoomRatio. With ratios
        // [100, 150, 200, 300], values of 1 or less give 0, values of 3 or more give the max
        // index, and 1.8 gives the index before 200, which is 1.
        val zoomValue = absoluteZoomValue
        return if (zoomValue <= minZoomRatio) 0 else if (zoomValue >= maxZoomRatio) cp.getMaxZoom() else zoomRatios.indexOfFirst {
            it > targetZoomRatio
        } - 1
    }

    fun setAutofocusCallback(callback: AutofocusCallback?) {
        logger.logMethod()
        // A null callback becomes the no-op, so later calls need no null check.
        this.autofocusCallback = if (callback != null) callback else NoOpAutofocusCallback
    }

    fun setCameraModule(cameraModule: CameraModule) {
        val cameraHost = cameraHost as CameraHostImpl
        cameraHost.cameraModule = cameraModule
    }

    fun setCameraOpenCallback(callback: CameraOpenCallback?) {
        logger.logMethod()
        cameraOpenCallback = if (callback != null) callback else CameraOpenCallback.NONE
    }

    fun setCaptureCallback(captureCallback: CaptureCallback) {
        logger.logMethod()
        val cameraHost = cameraHost as CameraHostImpl
        // onCaptured fires when the camera reports the shutter moment, before any image data
        // arrives.
        cameraHost.shutterCallback = Camera.ShutterCallback {
            captureCallback.onCaptured()
        }
    }

    /**
     * Sets the normalized zoom value.
     * @param normalizedZoomValue  The normalized zoom value between 0 and 1.
     */
    fun setNormalizedZoomValue(normalizedZoomValue: Float) {
        // Routed through the property setter so that a zoom task is posted.
        this.opticalZoomLevel = normalizedZoomValue
    }

    fun setShutterSound(enabled: Boolean) {
        logger.logMethod()
        val h = this.handler
        // Runs on the view's handler. With no handler (view detached) or no camera, nothing
        // changes.
        h?.post { camera?.enableShutterSound(enabled) }
    }

    companion object {

        const val NO_VALUE = 0

        @JvmStatic
        fun applyAbsoluteZoom(autoFocusCameraView: AutoFocusCameraView) {
            // Unlike the member version, this reads fresh Parameters from the camera. After
            // choosing an index, it starts a zoom command whose onFinished is a ZoomAppliedAction
            // built with 1.
            val camera = autoFocusCameraView.camera
            if (camera != null) {
                try {
                    val cp: Camera.Parameters = camera.getParameters()
                    val zoomRatios = cp.getZoomRatios()
                    val currentZoomRatio: Int? = zoomRatios.get(cp.getZoom())
                    val maxZoomRatio = zoomRatios.get(cp.getMaxZoom()) / 100
                    val newZoomIndex = autoFocusCameraView.findZoomIndex(
                        zoomRatios.get(0) / 100,
                        maxZoomRatio,
                        cp,
                        zoomRatios,
                        autoFocusCameraView.absoluteZoomValue * 100
                    )
                    // Acts only when the index differs from the current zoom and zoom is
                    // supported.
                    if ((currentZoomRatio == null || newZoomIndex != cp.getZoom()) && cp.isZoomSupported()) {
                        if (cp.isSmoothZoomSupported()) {
                            camera.startSmoothZoom(newZoomIndex)
                        } else {
                            cp.setZoom(newZoomIndex)
                        }
                        val command = autoFocusCameraView.createZoomCommand(newZoomIndex)
                        command.onFinished = ZoomAppliedAction(autoFocusCameraView, camera, 1)
                        command.start()
                    }
                } catch (runtimeException: RuntimeException) {
                    autoFocusCameraView.logger.e(
                        "Camera",
                        "getCameraParameters(). Could not work with camera parameters."
                    )
                }
            }
        }

        @JvmStatic
        fun applyOpticalZoom(autoFocusCameraView: AutoFocusCameraView) {
            val camera = autoFocusCameraView.camera
            if (camera != null) {
                try {
                    val cp: Camera.Parameters = camera.getParameters()
                    val currentCameraZoom: Int = cp.getZoom()
                    // Any index different from the current one goes to a zoom command finished by
                    // a ZoomAppliedAction built with 0. For example, max 60 and level 0.25 give
                    // 15.
                    val desiredCameraZoom = (cp.getMaxZoom() * autoFocusCameraView.opticalZoomLevel).toInt()
                    if (desiredCameraZoom != currentCameraZoom) {
                        val command = autoFocusCameraView.createZoomCommand(desiredCameraZoom)
                        command.onFinished = ZoomAppliedAction(autoFocusCameraView, camera, 0)
                        command.start()
                    }
                } catch (runtimeException: RuntimeException) {
                    autoFocusCameraView.logger.e(
                        "Camera",
                        "getCameraParameters(). Could not work with camera parameters."
                    )
                }
            }
        }

        /**
         * Converts coordinate in range of 0 to 1 to a camera coordinate in [-1000, 1000].
         */
        @JvmStatic
        fun toCameraCoordinate(normalizedCoord: Float): Int {
            // Maps 0..1 linearly onto -1000..1000 and clamps: 0.25 gives -500, 0.5 gives 0, and
            // 1.2 gives 1400, clamped to 1000.
            return clamp(Rounding.round(normalizedCoord * 1000 * 2 + -1000))
        }

        private fun clamp(coord: Int): Int {
            return Math.min(1000, Math.max(-1000, coord))
        }
    }
}
