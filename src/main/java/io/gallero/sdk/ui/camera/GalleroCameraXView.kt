/*
 * Hosts a CameraX preview inside a FrameLayout, and builds, binds and tunes the preview,
 * still-capture and analysis use cases for one lens. Attaching to a window fetches the
 * ProcessCameraProvider. bindCamera then picks the lens, optionally through the AUTO extension,
 * and startCamera unbinds everything, rebuilds all three use cases from the stored sizes, rotation
 * and flags, and binds them to the lifecycle owner. Most setters only store values that the next
 * startCamera reads; zoom and torch are also reapplied after each bind. Analysis frames go to the
 * FrameHandlerDispatcher, and touch, display and size events drive focus, pinch zoom and the
 * layout of the finder overlay and the preview helper view. Three single-thread executors are shut
 * down on detach and recreated on the next attach.
 */
package io.gallero.sdk.ui.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.display.DisplayManager
import android.media.ImageReader
import android.os.Build
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.impl.ImageOutputConfig
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionFilter
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.extensions.ExtensionMode
import androidx.camera.extensions.ExtensionsManager
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.iterator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import camera.CameraModule
import camerabase.CameraOpenCallback
import app.camera4.CameraPreviewMode
import camerabase.CaptureCallback
import app.camera4.ConditionalFrameHandler
import camerabase.FinderView
import camerabase.PictureCallback
import app.camera4.ZoomRange
import cameracallbacks.CameraStateCallback
import cameracallbacks.CameraTakePictureCallback
import camerasize.CameraSizeSpec
import cameraview.BaseCameraView
import app.camera3.CameraOrientationListener
import app.camera3.CameraProviderRunnable
import app.camera3.LargeSizeConfig
import app.camera3.PhotoCaptureErrorHandler
import app.camera3.PinchZoomListener
import cameraview.PinchToZoomListener
import cameraview.PreviewSizeConfig
import app.camera3.Size4KConfig
import app.camera3.UiZoomListener
import app.camera3.CameraController
import app.camera4.FrameListener
import camerax.FrameHandlerDispatcher
import com.quarinix.scanner.R
import features.DetectionFeature
import io.gallero.sdk.camera.SnapFlashView
import io.gallero.sdk.exceptions.camera.CameraConfigurationException
import io.gallero.sdk.exceptions.camera.CameraTransformationException
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.view.unwrapLifecycleOwner
import layout.PreviewAlignment
import sdk.EffectFactory
import lifecycleobserver.LifecycleStateObserver
import overlay.CameraPreviewHelper
import viewattributes.ViewAttributes
import java.util.LinkedHashSet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@SuppressLint("RestrictedApi", "UnsafeOptInUsageError")
class GalleroCameraXView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), BaseCameraView,
    CameraController, UiZoomListener {
    val viewAttributes = ViewAttributes(context, attrs)

    /**
     * Explicit sizes for the capture, preview and analysis use cases. Null makes
     * configureTargetResolution build a resolution selector instead. They are read only in
     * startCamera, so a change takes effect at the next bind.
     */
    private var capturedPictureSize: Size? = null
    private var cameraFrameSize: Size? = null
    private var analyzerFrameSize: Size? = null
    private var analyzerFpsLimit: Float? = null
    /**
     * When non-null, this overrides the display rotation for the preview and analysis use cases;
     * still capture always uses the display rotation.
     */
    private var previewRotation: Int? = null
    private var captureCallback: CaptureCallback? = null

    /**
     * Filled by updateSupportedSizes for the selected lens, largest area first. Both arrays stay
     * empty when the camera service or its stream configuration map is unavailable.
     */
    var supportedPreviewSizes: Array<Size> = arrayOf()
    var supportedPictureSizes: Array<Size> = arrayOf()
    var supportedZoomRange: ZoomRange = ZoomRange(min = 1.0f, max = 1.0f)
    val logger: Logger = LoggerProvider.getLogger()

    private var autoFocusOnTouch: Boolean = true

    private val firstStart = AtomicBoolean(true)

    /**
     * Bounds that setPhysicalZoom applies on top of the camera's own zoom range;
     * setPhysicalZoomRange accepts 0.2 to 100 for each end.
     */
    private var physicalZoomRange = ZoomRange(min = 0.5f, max = 100.0f)
    /**
     * -1 means no zoom has been requested. Any other value is reapplied after every successful
     * bind in startCamera.
     */
    private var physicalZoom: Float = -1f

    // Lens facing value used for the camera selector and for the camera2 characteristics lookup
    private var previewRotationDummy: Int = CameraSelector.LENS_FACING_BACK

    private var camFacing = CameraModule.BACK

    /**
     * When true at bind time, startCamera turns autofocus off and fixes the lens at the camera's
     * minimum focus distance through Camera2 interop.
     */
    private val previewResumedFlag = AtomicBoolean(false)

    /**
     * Read at bind time: false leaves the analysis use case out of bindToLifecycle.
     */
    private var analyzerEnabled: Boolean = true

    /**
     * Installed as the analyzer of the ImageAnalysis use case, so registered handlers receive the
     * analysis frames.
     */
    private val frameHandlers = FrameHandlerDispatcher(this)
    private val cameraStateObservers = LinkedHashSet<LifecycleStateObserver>()
    val pictureCallbacks = LinkedHashSet<PictureCallback>()
    private val takePictureCallbacks = LinkedHashSet<CameraTakePictureCallback>()

    private var cameraOpenCallback: CameraOpenCallback = CameraOpenCallback.NONE

    internal var previewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN

    private var frameFormats: List<Any> = emptyList()

    /**
     * Pause, taken on analysisExecutor, between a completed focus and the capture in
     * takePicture(shouldFocus = true).
     */
    private var delayAfterFocusCompleteMs: Long = 20L

    private val displayManager: DisplayManager by lazy {
        context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    /**
     * analysisExecutor runs still-capture IO and capture callbacks, imageCaptureExecutor runs the
     * frame analyzer, and previewExecutor receives touch-focus results.
     */
    private var analysisExecutor: ThreadPoolExecutor = createSingleThreadExecutor()
    private var imageCaptureExecutor: ThreadPoolExecutor = createSingleThreadExecutor()
    private var previewExecutor: ThreadPoolExecutor = createSingleThreadExecutor()

    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit

        override fun onDisplayRemoved(displayId: Int) = Unit

        // Rotation changes arrive here, because the attached surface resolution has to be swapped
        // again for the new orientation.
        override fun onDisplayChanged(displayId: Int) {
            updatePreviewTransform()
        }
    }

    /**
     * Paint for the focus circle drawn in dispatchDraw. White marks a pending focus; green or red
     * shows the result.
     */
    private val circlePaint = Paint()
    private val focusIndicatorInset: Int
    private val focusIndicatorRadius: Int

    private var orientationListener: CameraOrientationListener? = null

    private val focusIndicator: ImageView
    val previewView: PreviewView
    private var cameraManager: CameraManager? = null
    val snapFlashView: SnapFlashView

    /**
     * Set on the main thread once the ProcessCameraProvider future resolves after attach.
     * bindCamera and unbindCamera read it without a check, so their callers test isInitialized
     * first.
     */
    lateinit var cameraProvider: ProcessCameraProvider
    var imageCapture: ImageCapture? = null
        private set
    private var imagePreview: Preview? = null
    var imageAnalysis: ImageAnalysis? = null
        private set
    var camera: Camera? = null
        private set

    /**
     * Built from the bound Preview with a 1x1 space, so (0.5, 0.5) is the centre. It stays null
     * until the first successful bind.
     */
    private var meteringPointFactory: SurfaceOrientedMeteringPointFactory? = null
    private var scaleGestureDetector: ScaleGestureDetector? = null

    /**
     * A square of half-width 75 px around the last tap. dispatchDraw draws a circle for it while
     * it is non-null.
     */
    private var focusRect: Rect? = null
    private var capturePending: Boolean = false

    private var forceMaxSnappingSize: Boolean = false
    private var forceMaxSnappingQuality: Boolean = false
    private var snappingAutoAdjustment: Boolean = false

    private var orientationLocked = false
    private var orientationLockApplied = false

    /**
     * While no owner has been set explicitly, every read falls back to the owner unwrapped from
     * the context.
     */
    var lifecycleOwner: LifecycleOwner? = null
        get() = field ?: context.unwrapLifecycleOwner()

    private var previewResumed: Boolean = false
        set(value) {
            logger.d("GalleroCameraXView", "'isPreviewResumed' flag changed: $value")
            field = value
        }

    init {
        // The layout must contain focus_indicator, preview_view and snap_flash_view, because the
        // !! lookups below throw otherwise.
        View.inflate(context, R.layout.sb_camera_x_view, this)

        circlePaint.color = ContextCompat.getColor(context, android.R.color.white)
        circlePaint.style = Paint.Style.STROKE
        circlePaint.strokeWidth = resources.getDimension(R.dimen.sb_focus_circle_stroke_width)
        circlePaint.isAntiAlias = true

        focusIndicatorInset = context.resources.getDimensionPixelSize(R.dimen.sb_focus_indicator_inset)
        focusIndicatorRadius = context.resources.getDimensionPixelSize(R.dimen.sb_focus_indicator_radius)

        // Skipped in the layout editor, as is the camera service lookup below.
        if (!isInEditMode) {
            this.orientationListener = CameraOrientationListener(this, context)
        }

        focusIndicator = findViewById<ImageView>(R.id.focus_indicator)!!
        previewView = findViewById<PreviewView>(R.id.preview_view)!!

        // COMPATIBLE makes PreviewView render through a TextureView.
        previewView.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        // Mirrors the stream state into previewResumed, which is true only while STREAMING. If the
        // context yields no lifecycle owner, nothing is observed.
        context.unwrapLifecycleOwner()?.let { lifecycleOwner ->
            previewView.previewStreamState.observe(lifecycleOwner) { state ->
                previewResumed = state == PreviewView.StreamState.STREAMING
            }
        }

        if (!isInEditMode) {
            cameraManager =
                context.applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            updateSupportedSizes()
        }
        snapFlashView = findViewById<SnapFlashView>(R.id.snap_flash_view)!!
        snapFlashView.visibility = View.GONE
    }

    private fun getFinderView(): FinderView? {
        // Searches the parent first and then the grandparent for the finder id. Returns null when
        // the view is detached, when the id is not found, or when the found view is not a
        // FinderView.
        val parentView = parent as? ViewGroup ?: return null

        var finderView: View? = parentView.findViewById(getFinderViewId())
        if (finderView == null) {
            finderView = (parentView.parent as? ViewGroup)?.findViewById(getFinderViewId()) ?: return null
        }

        return finderView as? FinderView
    }

    fun getFinderViewId(): Int {
        var id = viewAttributes.finderViewId
        // -1 means the attribute was not set, so the default finder id is used.
        if (id == -1) {
            id = R.id.finder_view
        }

        return id
    }

    private fun clampToUnit(value: Float): Float {
        return when {
            value < 0.0f -> 0.0f
            value > 1.0f -> 1.0f
            else -> value
        }
    }

    /**
     * Returns the finder area (without the overlay paddings) relative to a preview of the given size,
     * each coordinate clamped to 0..1, or null if there is no visible finder overlay.
     */
    fun calculateFinderRect(previewWidth: Int, previewHeight: Int, previewMode: CameraPreviewMode = this.previewMode): RectF? {
        if (parent == null) {
            return null
        }
        val finderView = getFinderView() as? FinderOverlayView ?: return null
        if (finderView.visibility != View.VISIBLE) {
            return null
        }

        val container = finderView.parent as ViewGroup
        val containerWidth = container.measuredWidth
        val containerHeight = container.measuredHeight

        val rect = Rect()
        finderView.getDrawingRect(rect)
        container.offsetDescendantRectToMyCoords(finderView, rect)
        val finderRect = Rect(
            rect.left + finderView.overlayLeftPadding,
            rect.top + finderView.overlayTopPadding,
            rect.right - finderView.overlayRightPadding,
            rect.bottom - finderView.overlayBottomPadding,
        )

        // Factors that would fit the preview's height, or its width, exactly to the container.
        val heightScale = containerHeight / previewHeight.toDouble()
        val widthScale = containerWidth / previewWidth.toDouble()
        val scaledWidth: Int
        val scaledHeight: Int
        // FILL_IN scales by the larger factor, so the preview covers the container and overflows
        // one side; other modes scale by the smaller factor and fit inside. Example: container
        // 1080x1920, preview 480x640 gives heightScale 3.0 and widthScale 2.25, so FILL_IN yields
        // 1440x1920 and FIT yields 1080x1440.
        if (if (previewMode == CameraPreviewMode.FILL_IN) !(heightScale > widthScale) else heightScale > widthScale) {
            scaledHeight = (previewHeight * widthScale).toInt()
            scaledWidth = containerWidth
        } else {
            scaledWidth = (previewWidth * heightScale).toInt()
            scaledHeight = containerHeight
        }

        // Half the overflow shifts container coordinates into scaled-preview coordinates; it is
        // negative when the scaled preview is smaller. In the FILL_IN example offsetX is 180, so a
        // finder edge at x = 100 maps to 280 / 1440 ≈ 0.19.
        val offsetX = (scaledWidth - containerWidth) / 2
        val offsetY = (scaledHeight - containerHeight) / 2

        val top = clampToUnit((finderRect.top + offsetY).toFloat() / scaledHeight.toFloat())
        val left = clampToUnit((finderRect.left + offsetX).toFloat() / scaledWidth.toFloat())
        val bottom = clampToUnit((offsetY + finderRect.bottom).toFloat() / scaledHeight.toFloat())
        val right = clampToUnit((offsetX + finderRect.right).toFloat() / scaledWidth.toFloat())
        return RectF(left, top, right, bottom)
    }

    fun hideFocusIndicator() {
        // Fades the indicator out over 250 ms and marks it GONE at the end. Does nothing unless it
        // is VISIBLE.
        val indicator = focusIndicator
        if (indicator.visibility == View.VISIBLE) {
            indicator.animate()
                .setDuration(250L)
                .alpha(0.0f)
                .withEndAction { indicator.visibility = View.GONE }
                .start()
        }
    }

    fun bindCamera() {
        // Requires cameraProvider to be initialized. With auto adjustment on, the
        // ExtensionsManager is resolved asynchronously, and its AUTO-extension selector replaces
        // the plain one when that extension is available. startCamera then runs on the main
        // executor.
        var cameraSelector = CameraSelector.Builder()
            .requireLensFacing(previewRotationDummy)
            .build()

        if (snappingAutoAdjustment) {
            val extensionsManagerFuture = ExtensionsManager.getInstanceAsync(context.applicationContext, cameraProvider)
            extensionsManagerFuture.addListener({
                val extensionsManager = extensionsManagerFuture.get()
                if (extensionsManager.isExtensionAvailable(cameraSelector, ExtensionMode.AUTO)) {
                    cameraSelector = extensionsManager.getExtensionEnabledCameraSelector(cameraSelector, ExtensionMode.AUTO)
                }
                startCamera(cameraSelector)
            }, ContextCompat.getMainExecutor(context))
        } else {
            startCamera(cameraSelector)
        }
    }

    /** Returns a size with the long side of this view and the closest of the 4:3, 16:9 and 1:1 aspect ratios. */
    fun getAspectRatioSize(): Size {
        val longSide = max(measuredWidth, measuredHeight)
        val shortSide = min(measuredWidth, measuredHeight)
        val viewRatio = longSide.toDouble() / shortSide

        var closestRatio = 1.0
        // The strict < keeps the earlier ratio on a tie. Example: a 1080x2340 view has viewRatio ≈
        // 2.17, the nearest ratio is 16:9, and the result is Size(2340, 1316).
        for (ratio in listOf(1.3333333333333333, 1.7777777777777777, 1.0)) {
            if (abs(ratio - viewRatio) < abs(closestRatio - viewRatio)) {
                closestRatio = ratio
            }
        }

        return Size(longSide, (longSide.toDouble() / closestRatio).toInt())
    }

    override fun setPreviewMode(previewMode: CameraPreviewMode) {
        this.previewMode = previewMode
        updatePreviewScaleType()
    }

    fun updatePreviewScaleType() {
        // FILL_IN crops the preview to fill the view; every other mode letterboxes it to fit.
        val scaleType = when (previewMode) {
            CameraPreviewMode.FILL_IN -> PreviewView.ScaleType.FILL_CENTER
            else -> PreviewView.ScaleType.FIT_CENTER
        }

        previewView.scaleType = scaleType
    }

    /**
     * Adding and removing are serialized on this view's monitor.
     */
    @Synchronized
    override fun addFrameHandler(frameHandler: ConditionalFrameHandler) {
        frameHandlers.addHandler(frameHandler)
    }

    @Synchronized
    override fun removeFrameHandler(frameHandler: ConditionalFrameHandler) {
        frameHandlers.removeHandler(frameHandler)
    }

    /**
     * Recreates the executors an earlier detach shut down, so a re-attached view can bind and
     * capture again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (analysisExecutor.isShutdown) {
            analysisExecutor = createSingleThreadExecutor()
        }

        if (imageCaptureExecutor.isShutdown) {
            imageCaptureExecutor = createSingleThreadExecutor()
        }

        if (previewExecutor.isShutdown) {
            previewExecutor = createSingleThreadExecutor()
        }

        orientationListener?.lastRotation = -1

        displayManager.registerDisplayListener(displayListener, null)

        // Posted so the work runs after attach completes. The provider future's listener then
        // binds on the main thread.
        post {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
            cameraProviderFuture.addListener({
                cameraProvider = cameraProviderFuture.get()
                bindCamera()
            }, ContextCompat.getMainExecutor(context))
            // The pinch detector zooms this view through setPhysicalZoom (PinchZoomListener mode 0).
            if (scaleGestureDetector == null) {
                scaleGestureDetector = ScaleGestureDetector(context, PinchZoomListener(this, 0))
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        snapFlashView.post { snapFlashView.visibility = View.GONE }

        // From here on, a shut-down executor drops new tasks without an exception (DiscardPolicy).
        // This is why takePicture and the touch handler test isShutdown.
        analysisExecutor.shutdown()
        imageCaptureExecutor.shutdown()
        previewExecutor.shutdown()

        displayManager.unregisterDisplayListener(displayListener)

        orientationListener?.disable()

        // Only the references are dropped; the provider's bindings stay as they are.
        imagePreview = null
        imageCapture = null
        imageAnalysis = null

        logger.d("GalleroCameraXView", "GalleroCameraXView detached from window")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        this.postDelayed({ updatePreviewTransform() }, 500L)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        updatePreviewTransform()
    }

    private fun updateSupportedSizes() {
        // Uses the first camera id whose lens facing matches the current selection. With no camera
        // manager, the supported sizes are left unchanged.
        val manager = cameraManager ?: return
        val cameras = manager.cameraIdList
        cameras?.find(::matchesLensFacing)?.let { cameraId ->
            val characteristics = manager.getCameraCharacteristics(cameraId)
            val streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)

            supportedPreviewSizes = streamConfigurationMap
                ?.getOutputSizes(SurfaceHolder::class.java)
                ?.sortedWith(compareByDescending<Size> { it.width * it.height })
                ?.toTypedArray() ?: arrayOf()

            val pictureSizesReflection = streamConfigurationMap
                ?.getOutputSizes(ImageReader::class.java)
                ?: arrayOf()

            // High-resolution JPEG sizes require API 23; on older releases only the regular
            // ImageReader sizes count.
            val pictureSizesReflectionHighRes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                streamConfigurationMap?.getHighResolutionOutputSizes(ImageFormat.JPEG)
                    ?: arrayOf()
            } else {
                arrayOf()
            }

            val combinedPictureSizes = pictureSizesReflection + pictureSizesReflectionHighRes

            supportedPictureSizes = combinedPictureSizes
                .sortedWith(compareByDescending<Size> { it.width * it.height })
                .toTypedArray()
        }
    }

    private fun matchesLensFacing(id: String): Boolean {
        // Returns true when there is no camera manager, so the first id would match.
        val manager = cameraManager ?: return true
        val characteristics = manager.getCameraCharacteristics(id)
        val cameraOrientation = characteristics.get(CameraCharacteristics.LENS_FACING)
        return cameraOrientation == previewRotationDummy
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        camFacing = cameraModule
        // Every module other than BACK selects the front lens. The camera is rebound at once only
        // when a preview is currently bound; otherwise the new lens is used at the next bind.
        previewRotationDummy = when (cameraModule) {
            CameraModule.BACK -> CameraSelector.LENS_FACING_BACK
            else -> CameraSelector.LENS_FACING_FRONT
        }
        updateSupportedSizes()
        if (::cameraProvider.isInitialized) {
            val preview = imagePreview
            if (preview != null && cameraProvider.isBound(preview)) {
                bindCamera()
            }
        }
    }

    fun startCamera(selector: CameraSelector) {
        // Does nothing while previewView has no display, that is, while it is not attached. Each
        // run unbinds all use cases and builds new ones, so the sizes, rotation and flags set
        // since the last bind take effect here.
        previewView.display?.rotation?.let { rotation ->
            unbindCamera()

            // Preview
            val previewBuilder = Preview.Builder()
            var previewRotation = this.previewRotation
            if (previewRotation == null) {
                previewRotation = rotation
            }

            previewBuilder.setTargetRotation(previewRotation)

            logger.d("GalleroCameraXView", "About to set image sizes for ${describeUseCase(previewBuilder)}")

            configureTargetResolution(
                useCaseBuilder = previewBuilder,
                size = cameraFrameSize,
                fallbackResolution = PreviewSizeConfig,
                forceFullScreen = false,
            )

            // The focus lock applies only to the preview request, and only to the first camera id
            // that matches the lens facing. A missing minimum focus distance becomes 0.
            if (previewResumedFlag.get()) {
                cameraManager?.let { manager ->
                    manager.cameraIdList.find(::matchesLensFacing)?.let { cameraId ->
                        val characteristics = manager.getCameraCharacteristics(cameraId)

                        val focusMinDistance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE) ?: 0f
                        Camera2Interop.Extender(previewBuilder)
                            .setCaptureRequestOption(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)
                            .setCaptureRequestOption(CaptureRequest.LENS_FOCUS_DISTANCE, focusMinDistance)
                    }
                }
            }

            imagePreview = previewBuilder.build()

            // Image capture
            val captureBuilder = ImageCapture.Builder()

            captureBuilder.setTargetRotation(rotation)

            // Maximum JPEG quality. Capture IO runs on analysisExecutor.
            captureBuilder.setJpegQuality(100)
            captureBuilder.setIoExecutor(analysisExecutor)
            captureBuilder.setCaptureMode(
                if (forceMaxSnappingQuality) {
                    ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY
                } else {
                    ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY
                },
            )

            logger.d("GalleroCameraXView", "About to set image sizes for ${describeUseCase(captureBuilder)}")

            // Without an explicit picture size, forceMaxSnappingSize selects the highest available
            // resolution and leaves fallbackResolution unused; otherwise Size4KConfig filters the
            // candidate sizes.
            configureTargetResolution(
                useCaseBuilder = captureBuilder,
                size = capturedPictureSize,
                fallbackResolution = if (forceMaxSnappingSize) {
                    LargeSizeConfig.SIZE
                } else {
                    Size4KConfig.SIZE
                },
                forceFullScreen = forceMaxSnappingSize,
            )

            imageCapture = captureBuilder.build()

            // Analysis
            val analysisBuilder = ImageAnalysis.Builder()

            val targetRotation = this.previewRotation ?: rotation // get the rotation of the analyzer.

            analysisBuilder.setTargetRotation(targetRotation)
            // KEEP_ONLY_LATEST drops older frames when the analyzer falls behind.
            analysisBuilder.setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            analysisBuilder.setImageQueueDepth(3)

            logger.d("GalleroCameraXView", "About to set image sizes for ${describeUseCase(analysisBuilder)}")

            configureTargetResolution(
                useCaseBuilder = analysisBuilder,
                size = analyzerFrameSize,
                fallbackResolution = PreviewSizeConfig,
                forceFullScreen = false,
            )
            imageAnalysis = analysisBuilder.build()
                .apply {
                    setAnalyzer(imageCaptureExecutor, frameHandlers)
                }

            // Binding errors are logged and swallowed. The view then has no bound camera, and
            // cameraOpenCallback is not called.
            try {
                // With no lifecycle owner, nothing is bound and none of the steps below run.
                lifecycleOwner?.let { lifecycleOwner ->
                    val usecases = if (analyzerEnabled) {
                        arrayOf(imagePreview, imageCapture, imageAnalysis)
                    } else {
                        arrayOf(imagePreview, imageCapture)
                    }

                    this.camera = cameraProvider.bindToLifecycle(lifecycleOwner, selector, *usecases)

                    logger.d("GalleroCameraXView", "CameraX useCases bound.")
                    cameraOpenCallback.onCameraOpened()

                    // The surface provider is attached after binding.
                    imagePreview?.setSurfaceProvider(previewView.surfaceProvider)

                    // Posted so the zoom is applied after binding returns; setPhysicalZoom clamps
                    // it against the newly bound camera's zoom range.
                    if (physicalZoom != -1f) {
                        this.post {
                            setPhysicalZoom(physicalZoom)
                        }
                    }
                    // The torch state survives rebinding because it is kept in torchEnabled.
                    if (torchEnabled) camera?.cameraControl?.enableTorch(true)

                    updatePreviewTransform()

                    // With a 1x1 space, takePicture and startAutoFocus use (0.5, 0.5) as the
                    // centre of the preview.
                    imagePreview?.let {
                        meteringPointFactory = SurfaceOrientedMeteringPointFactory(1f, 1f, it)
                    }

                    if (orientationLocked && !orientationLockApplied) {
                        orientationListener?.enable()
                    }

                    // The listener consumes every event. Several fingers go to the pinch detector;
                    // focus starts only on ACTION_UP, using previewView's own factory so view
                    // pixels map to sensor coordinates.
                    previewView.setOnTouchListener { view, event ->
                        if (event.pointerCount > 1) {
                            scaleGestureDetector?.onTouchEvent(event)
                        } else if (autoFocusOnTouch && event.action == MotionEvent.ACTION_UP) {
                            // A white focus circle round the touch
                            // turns green or red with the focus result.
                            val x = event.x
                            circlePaint.color = ContextCompat.getColor(context, android.R.color.white)
                            // A 150 px square centred on the tap; dispatchDraw draws it as a
                            // circle of radius about 75 px.
                            focusRect = Rect((x - 75f).toInt(), (event.y - 75f).toInt(), (x + 75f).toInt(), (event.y + 75f).toInt())
                            invalidate()
                            val point = previewView.meteringPointFactory.createPoint(event.x, event.y)
                            val future = camera?.cameraControl?.startFocusAndMetering(FocusMeteringAction.Builder(point).build())
                            // Focus results are handed to CameraProviderRunnable only while
                            // previewExecutor is running. After detach, focus still starts, but no
                            // result handler is added.
                            if (!previewExecutor.isShutdown && future != null) {
                                future.addListener(CameraProviderRunnable(this, future, 0), previewExecutor)
                            }
                            view.performClick()
                        }
                        true
                    }
                }
            } catch (e: Exception) {
                logger.logException(e)
            }
        }
    }

    override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
        // Both ends must lie in 0.2..100 and min must not exceed max; otherwise
        // CameraConfigurationException is thrown. Trace: for camera range 1..8 and new range
        // 0.5..10, max = min(8, max(10, 1)) = 8 and min = max(1, min(0.5, 8)) = 1, so a current
        // zoom of 3 stays 3.
        if (zoomRange.min in 0.2f..100.0f && zoomRange.max in 0.2f..100.0f) {
            if (zoomRange.min <= zoomRange.max) {
                this.physicalZoomRange = zoomRange

                this.camera?.let { camera ->
                    val currentZoom = camera.cameraInfo.zoomState.value?.zoomRatio ?: 0.0f

                    // Clamp to the zoom range supported by the camera.
                    val currentMinZoom = camera.cameraInfo.zoomState.value?.minZoomRatio ?: 1.0f
                    val sanitizedMaxZoom = min(
                        camera.cameraInfo.zoomState.value?.maxZoomRatio ?: 1.0f,
                        max(zoomRange.max, currentMinZoom),
                    )

                    val sanitizedMinZoom = max(
                        camera.cameraInfo.zoomState.value?.minZoomRatio ?: 1.0f,
                        min(zoomRange.min, sanitizedMaxZoom),
                    )

                    // The current ratio, before clamping, becomes the zoom to reapply after a
                    // rebind. A missing zoom state stores 0, which is later clamped up to the
                    // camera's minimum.
                    this.physicalZoom = currentZoom
                    val targetZoom = currentZoom.coerceIn(sanitizedMinZoom, sanitizedMaxZoom)
                    camera.cameraControl.setZoomRatio(targetZoom)
                }
            } else {
                throw CameraConfigurationException()
            }
        } else {
            throw CameraConfigurationException()
        }
    }

    fun updateFocusIndicator(focused: Boolean) {
        // Takes the focus result. A non-white paint means a result is already shown, and it is
        // hidden through alpha 0. Paint.setColor resets alpha, so the next tap's white colour
        // makes the circle visible again. A result turns the circle green or red, and 1 s later
        // clears it and resets the paint to white. Does nothing when no circle is shown.
        if (focusRect != null) {
            if (circlePaint.color != Color.WHITE) {
                // hide immediately
                circlePaint.alpha = 0
                this.invalidate()
            } else {
                if (focused) {
                    circlePaint.color = ContextCompat.getColor(context, android.R.color.holo_green_light)
                } else {
                    circlePaint.color = ContextCompat.getColor(context, android.R.color.holo_red_light)
                }

                this.invalidate()

                this.postDelayed({
                    focusRect = null
                    circlePaint.color = ContextCompat.getColor(context, android.R.color.white)
                    invalidate()
                }, 1000L)
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Drawn after the children, so the circle sits above the preview. The radius is the rect's
        // half-width.
        super.dispatchDraw(canvas)

        val rect = focusRect
        if (rect != null) {
            canvas.drawCircle(
                rect.centerX().toFloat(),
                rect.centerY().toFloat(),
                (rect.right - rect.centerX()).toFloat(),
                circlePaint,
            )
        }
    }

    override fun setPhysicalZoom(zoom: Float) {
        // The requested zoom is stored before clamping, so a later bind reapplies it. Without a
        // camera, it is only stored. Trace: with the default range 0.5..100 and a camera range of
        // 0.6..10, zoom 15 gives max = min(10, max(100, 0.6)) = 10 and min = max(0.6, min(0.5,
        // 10)) = 0.6, so 10 is set.
        this.physicalZoom = zoom
        camera?.let { camera ->
            // Clamp to the zoom range supported by the camera.
            val currentLinearZoom = camera.cameraInfo.zoomState.value?.maxZoomRatio ?: 1.0f

            val currentMinZoom = camera.cameraInfo.zoomState.value?.minZoomRatio ?: 1.0f
            val sanitizedMaxZoom = min(currentLinearZoom, max(physicalZoomRange.max, currentMinZoom))

            val sanitizedMinZoom = max(
                camera.cameraInfo.zoomState.value?.minZoomRatio ?: 1.0f,
                min(physicalZoomRange.min, sanitizedMaxZoom),
            )

            val targetLinearZoom = zoom.coerceIn(sanitizedMinZoom, sanitizedMaxZoom)

            camera.cameraControl.setZoomRatio(targetLinearZoom)
        }
    }

    override fun getDelayAfterFocusCompleteMs(): Long {
        return delayAfterFocusCompleteMs
    }

    override fun setDelayAfterFocusCompleteMs(delay: Long) {
        this.delayAfterFocusCompleteMs = delay
    }

    fun setCameraFrameSize(frameSize: Size) {
        // Sets both the preview and the analysis size. Like the size and rotation setters below,
        // it takes effect at the next startCamera.
        this.cameraFrameSize = frameSize
        this.analyzerFrameSize = frameSize
    }

    fun setPreviewFrameSize(frameSize: Size) {
        cameraFrameSize = frameSize
    }

    fun setAnalyzerFrameSize(frameSize: Size) {
        analyzerFrameSize = frameSize
    }

    fun setAnalyzerFpsLimit(fps: Float) {
        analyzerFpsLimit = fps
    }

    fun setAnalyzerEnabled(enabled: Boolean) {
        analyzerEnabled = enabled
    }

    fun setPictureSize(pictureSize: Size) {
        capturedPictureSize = pictureSize
    }

    fun setPreviewRotation(rotation: Int) {
        previewRotation = rotation
    }

    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        this.captureCallback = captureCallback
    }

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        this.autoFocusOnTouch = autoFocusOnTouch
    }

    override fun setForceMaxSnappingSize(enabled: Boolean) {
        forceMaxSnappingSize = enabled
    }

    override fun setForceMaxSnappingQuality(enabled: Boolean) {
        forceMaxSnappingQuality = enabled
    }

    override fun setSnappingAutoAdjustment(enabled: Boolean) {
        snappingAutoAdjustment = enabled
    }

    fun getPinchToZoomListener(): PinchToZoomListener? {
        return null
    }

    fun setPinchToZoomListener(pinchToZoomListener: PinchToZoomListener?) {
        // Stub
    }

    fun updatePreviewTransform() {
        // Returns early until the preview has an attached surface resolution.
        val imagePreview = imagePreview
        imagePreview?.let { useCase ->
            val outputSize = useCase.attachedSurfaceResolution ?: return
            val rotation = previewView.display.rotation

            // Any other rotation constant throws CameraTransformationException.
            val rotationDegrees = when (rotation) {
                Surface.ROTATION_0 -> 0
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> throw CameraTransformationException(
                    "Unsupported surface rotation constant: $rotation",
                )
            }

            // Makes the size portrait (width ≤ height) at 0 or 180 degrees and landscape at 90 or
            // 270. For example, 1920x1080 at ROTATION_0 becomes 1080x1920.
            val outputSizeWithRotation = if (((rotationDegrees == 0 || rotationDegrees == 180) && outputSize.width > outputSize.height) ||
                ((rotationDegrees == 90 || rotationDegrees == 270) && outputSize.height > outputSize.width)
            ) Size(outputSize.height, outputSize.width) else outputSize
            if (parent != null) {
                (getFinderView() as FinderOverlayView?)?.updatePreviewSize(
                    outputSizeWithRotation.width,
                    outputSizeWithRotation.height,
                    this.previewMode,
                )
            }

            // Uses the first CameraPreviewHelper among this view's children, and failing that
            // among its siblings. If neither exists, the method stops after updating the finder.
            var previewChild: View? = null

            for (it in this) {
                if (it is CameraPreviewHelper) {
                    previewChild = it
                    break
                }
            }

            if (previewChild == null) {
                val parentViewGroup = parent as? ViewGroup ?: return
                for (it in parentViewGroup) {
                    if (it is CameraPreviewHelper) {
                        previewChild = it
                        break
                    }
                }

                if (previewChild == null) {
                    return
                }
            }

            // PreviewAlignment supplies width and height factors relative to this view's measured
            // size.
            val viewPort = when (this.previewMode) {
                CameraPreviewMode.FILL_IN -> PreviewAlignment.fillScale(this, outputSizeWithRotation)
                else -> PreviewAlignment.fitScale(this, outputSizeWithRotation)
            }

            val outputWidth = this.measuredWidth.toFloat() * viewPort.first
            val outputHeight = this.measuredHeight.toFloat() * viewPort.second

            val layoutParams = previewChild.layoutParams as LayoutParams
            layoutParams.width = outputWidth.toInt()
            layoutParams.height = outputHeight.toInt()
            previewChild.layoutParams = layoutParams

            // Centres the resized view. For example, factor 1.2 on a 1000 px width gives 1200 px
            // and translationX -100.
            previewChild.translationX = (this.measuredWidth.toFloat() - outputWidth) / 2.0f
            previewChild.translationY = (this.measuredHeight.toFloat() - outputHeight) / 2.0f
        }
    }

    /**
     * One thread with an unbounded queue. Rejected tasks, which after shutdown means every new
     * task, are discarded without an exception.
     */
    private fun createSingleThreadExecutor() = ThreadPoolExecutor(
        1,
        1,
        0L,
        TimeUnit.MILLISECONDS,
        LinkedBlockingQueue<Runnable>(),
        ThreadPoolExecutor.DiscardPolicy(),
    )

    override fun takePicture(shouldFocus: Boolean, captureCallbackEnabled: Boolean) {
        logger.logMethod()
        val lifecycleOwner = this.lifecycleOwner
        // Refuses only when a lifecycle owner exists and is below STARTED. With no owner, the
        // capture proceeds.
        if (lifecycleOwner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == false) {
            logger.e("GalleroCameraXView", "Cannot take picture, lifecycle is not started.")
            return
        }

        this.capturePending = captureCallbackEnabled

        // When this check returns false, every take-picture callback is told of a failure and no
        // capture starts.
        if (EffectFactory.sapManager().a(DetectionFeature.NoSdkFeature)) {
            // Focuses on the preview centre with a 5 s auto-cancel, then waits
            // delayAfterFocusCompleteMs on analysisExecutor and captures. Before the first bind,
            // meteringPointFactory is null and nothing happens.
            if (shouldFocus) {
                val runner = PhotoCaptureErrorHandler(this)
                val meteringPoint = meteringPointFactory?.createPoint(0.5f, 0.5f, 0.5f)
                if (meteringPoint != null) {
                    val action = FocusMeteringAction.Builder(meteringPoint)
                        .setAutoCancelDuration(5, TimeUnit.SECONDS)
                        .build()
                        .let {
                            val future = camera?.cameraControl?.startFocusAndMetering(it)
                            future
                        }

                    if (!analysisExecutor.isShutdown && action != null) {
                        action.addListener({
                            Thread.sleep(delayAfterFocusCompleteMs)
                            imageCapture?.takePicture(analysisExecutor, runner)
                        }, analysisExecutor)
                    }
                }
            } else {
                // Captures at once with PhotoCaptureErrorHandler as the callback, unless
                // analysisExecutor has been shut down.
                imageCapture?.let { imageCapture ->
                    if (!analysisExecutor.isShutdown) {
                        imageCapture.takePicture(analysisExecutor, PhotoCaptureErrorHandler(this))
                    }
                }
            }
        } else {
            notifyTakePictureCallbacks()
            logger.e("GalleroCameraXView", "Taking picture cancelled: SDK license is not valid.")
        }
    }

    override fun setPreviewResumedFlag(paused: Boolean) {
        // Only stores the flag that startCamera reads; no rebind happens here.
        previewResumedFlag.set(paused)
    }

    fun notifyTakePictureCallbacks() {
        takePictureCallbacks.forEach { it.onTakePictureFailed() }
    }

    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        logger.logMethod()
        // The observer is kept even without an owner, but it is then not registered on any
        // lifecycle.
        val lifecycleObserver = LifecycleStateObserver(cameraStateCallback)

        lifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)

        cameraStateObservers.add(lifecycleObserver)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        logger.logMethod()
        takePictureCallbacks.add(cameraTakePictureCallback)
    }

    override fun setShutterSound(value: Boolean) {
    }

    override fun addPictureCallback(pictureCallback: PictureCallback) {
        logger.logMethod()
        pictureCallbacks.add(pictureCallback)
    }

    override fun removePictureCallback(pictureCallback: PictureCallback) {
        logger.logMethod()
        pictureCallbacks.remove(pictureCallback)
    }

    override fun cancelFocus() {
        camera?.cameraControl?.cancelFocusAndMetering()
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        this.cameraOpenCallback = cameraOpenCallback
    }

    /** Kept, as the zoom is, for the camera bound later or again. */
    private var torchEnabled = false

    override fun setTorchEnabled(enabled: Boolean) {
        torchEnabled = enabled
        camera?.cameraControl?.enableTorch(enabled)
    }

    override fun getFrameHandler(clazz: Class<*>): ConditionalFrameHandler? {
        logger.logMethod()
        // Matches the exact class, so subclasses of clazz are not found.
        return frameHandlers.handlers.firstOrNull { it.javaClass == clazz }
    }

    override fun lockToLandscape() {
        // Orientation is requested only when the context itself is an Activity. A wrapped context
        // changes nothing except the flags.
        if (context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }

        orientationLocked = true
        orientationLockApplied = true
    }

    override fun lockToPortrait() {
        if (context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        orientationLocked = true
        orientationLockApplied = true
    }

    override fun takePicture() {
        this.takePicture(false, false)
    }

    override fun stopPreview() {
        // previewResumed is cleared on the UI thread. Unbinding is skipped until the provider
        // exists.
        this.post {
            previewResumed = false
        }

        if (::cameraProvider.isInitialized) {
            unbindCamera()
        }
    }

    override fun startPreview() {
        if (::cameraProvider.isInitialized) {
            val preview = imagePreview
            // Binds only when no preview is bound, so repeated calls don't rebind.
            if (preview == null || !cameraProvider.isBound(preview)) {
                bindCamera()
            }
        }
    }

    override fun restartPreview() {
        // stopPreview clears imagePreview, so startPreview rebinds whenever the provider exists.
        stopPreview()
        startPreview()
    }

    fun unbindCamera() {
        // Needs cameraProvider to be initialized. ProcessCameraProvider.unbindAll unbinds every
        // use case bound through the provider.
        cameraProvider.unbindAll()

        this.imagePreview = null
        this.imageCapture = null
    }

    /**
     * Turns a builder's class name into a log label. For example,
     * androidx.camera.core.Preview.Builder becomes "Preview use case".
     */
    private fun describeUseCase(
        builder: Any,
    ) = builder.javaClass
        .let { getClass ->
            getClass.kotlin.qualifiedName
                ?.substringBefore(".Builder")
                ?.substringAfterLast(".")
                ?.let { "$it use case" }
                ?: "Unknown"
        }

    private fun configureTargetResolution(
        useCaseBuilder: ImageOutputConfig.Builder<*>,
        size: Size?,
        fallbackResolution: CameraSizeSpec,
        forceFullScreen: Boolean,
    ) {
        // An explicit size becomes both the maximum and the target resolution, and no resolution
        // selector is set.
        if (size != null) {
            useCaseBuilder.setMaxResolution(size)
            useCaseBuilder.setTargetResolution(size)
            logger.d("GalleroCameraXView", "setTargetResolution called: $size")
        } else {
            val aspectRatioStrategy = AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY
            // Every selector takes the highest available size and prefers resolution over capture
            // rate. Full screen uses 4:3 with automatic fallback and no size filter.
            if (forceFullScreen) {
                val defaultStrategy = ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY
                useCaseBuilder.setResolutionSelector(
                    ResolutionSelector.Builder()
                        .setAspectRatioStrategy(aspectRatioStrategy)
                        .setResolutionStrategy(defaultStrategy)
                        .setAllowedResolutionMode(ResolutionSelector.PREFER_HIGHER_RESOLUTION_OVER_CAPTURE_RATE)
                        .build(),
                )
            } else {
                val metrics = getAspectRatioSize()
                // getAspectRatioSize returns only the 4:3, 16:9 or 1:1 ratio. So this is true only
                // for 16:9, and width equals height only for 1:1.
                val isLandscape = metrics.width / metrics.height.toDouble() > 1.6666666666666667

                // Square view: 4:3 with automatic fallback, and fallbackResolution filters the
                // candidate sizes.
                if (metrics.width == metrics.height) {
                    val defaultStrategy = ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY
                    useCaseBuilder.setResolutionSelector(
                        ResolutionSelector.Builder()
                            .setAspectRatioStrategy(aspectRatioStrategy)
                            .setResolutionStrategy(defaultStrategy)
                            .setResolutionFilter(ResolutionFilter { supportedSizes, _ -> fallbackResolution.filter(supportedSizes) })
                            .setAllowedResolutionMode(ResolutionSelector.PREFER_HIGHER_RESOLUTION_OVER_CAPTURE_RATE)
                            .build(),
                    )
                } else {
                    // 16:9 when isLandscape, 4:3 otherwise, each with automatic fallback;
                    // fallbackResolution filters the candidates again.
                    val resolutionFilter = AspectRatioStrategy(
                        if (isLandscape) AspectRatio.RATIO_16_9 else AspectRatio.RATIO_4_3,
                        AspectRatioStrategy.FALLBACK_RULE_AUTO,
                    )
                    val defaultStrategy = ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY
                    useCaseBuilder.setResolutionSelector(
                        ResolutionSelector.Builder()
                            .setAspectRatioStrategy(resolutionFilter)
                            .setResolutionStrategy(defaultStrategy)
                            .setResolutionFilter(ResolutionFilter { supportedSizes, _ -> fallbackResolution.filter(supportedSizes) })
                            .setAllowedResolutionMode(ResolutionSelector.PREFER_HIGHER_RESOLUTION_OVER_CAPTURE_RATE)
                            .build(),
                    )
                }
            }
        }
    }

    /**
     * UI zoom and pinch zoom share setPhysicalZoom and its clamping.
     */
    override fun setUiZoomLevel(zoomLevel: Float) = setPhysicalZoom(zoomLevel)

    // CameraController: the scanners' controllers drive the camera view through it. Its members
    // are the view's own under the controller's names.
    private val frameListeners = HashMap<FrameListener, PictureCallback>()

    override fun attachView(view: ConditionalFrameHandler) = addFrameHandler(view)

    override fun setPreview(preview: ConditionalFrameHandler) = removeFrameHandler(preview)

    override fun findModule(moduleClass: Class<*>): ConditionalFrameHandler? = getFrameHandler(moduleClass)

    override fun addFocusListener(listener: CameraTakePictureCallback) = addTakePictureCallback(listener)

    override fun addPictureCallback(callback: CameraStateCallback) = addCameraStateCallback(callback)

    /** Each picture taken goes to the listener with its rotation, as taken on request. */
    override fun addStateCallback(callback: FrameListener) {
        // Each picture arrives with an empty list and false as the extra onFrame arguments.
        val pictureCallback = PictureCallback { image, imageOrientation -> callback.onFrame(image, imageOrientation, emptyList<Int>(), false) }
        frameListeners[callback] = pictureCallback
        addPictureCallback(pictureCallback)
    }

    override fun setConfiguration(frameListener: FrameListener) {
        // Removes the wrapper that addStateCallback registered; listeners that were never added
        // are ignored.
        frameListeners.remove(frameListener)?.let { removePictureCallback(it) }
    }

    override fun open() = takePicture()

    override fun configureSnapping(autoAdjustment: Boolean, forceMax: Boolean) = takePicture(autoAdjustment, forceMax)

    override fun resume() = lockToLandscape()

    override fun release() = restartPreview()

    override fun close() = lockToPortrait()

    /** Focuses on the preview's centre. */
    override fun startAutoFocus() {
        // Does nothing before the first bind, while the factory is null.
        val point = meteringPointFactory?.createPoint(0.5f, 0.5f, 0.5f) ?: return
        camera?.cameraControl?.startFocusAndMetering(FocusMeteringAction.Builder(point).build())
    }

    /** The controller's minimum focus distance lock (the Camera1 view has none). */
    override fun setFlashEnabled(enabled: Boolean) = setPreviewResumedFlag(enabled)

    companion object {
        @JvmField
        val ROTATION_DEGREES = intArrayOf(0, 90, 180, 270)
    }
}
