package io.gallero.sdk.ui.view.barcode

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.barcode.scanning.BarcodeScanningViewModel as BarcodeScannerViewModel
import app.barcode.scanning.CameraViewClickListener
import app.barcode.scanning.DelayedEmitCoroutine
import app.barcode.scanning.EmitSelectedCoroutine
import app.barcode.scanning.SetDetectorFlagCoroutine
import app.barcode.scanning.SetDetectorStateCoroutine
import overlay.PolygonValueClickListener
import barcode.BarcodeImageGenerationType
import camera.CameraModule
import app.camera4.CameraPreviewMode
import app.camera4.ZoomRange
import app.camera3.CameraUiSettings
import app.barcode2.FrameDecoder as BarcodeDetector
import app.barcode2.BarcodeFrameProcessor as BarcodeDetectorFrameHandler
import app.camera.CameraStateSource
import cameraview.CameraViewStartAction as CameraOpenHandler
import app.support.syncOverlayWidth
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.ui.utils.CheckableFrameLayout
import io.gallero.sdk.ui.utils.CheckableImageButton
import io.gallero.sdk.ui.view.widget.CancelView
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import orientation.CameraOrientationMode
import permissionbinding.CameraPermissionBinding as CameraPermissionViewBinding
import app.barcode.ui.BarcodeHighlightDelegate
import app.barcode.ui.OverlayTextFormat as BarcodeOverlayTextFormat
import app.barcode.ui.ScannerViewPresenter as BarcodeScannerConfigurator
import app.barcode.ui.BarcodeResultListener as ScanResultHandler
import controller.FinderController as ScannerViewHelper
import app.ui.bindings.BarcodeScannerBinding
import scannerlayout.BarcodeDescriptionBinding
import viewcontrol.BarcodeViewController
import androidx.viewbinding.ViewBindings as ViewLookup

/**
 * Represents Gallero Barcode Scanner camera view.
 *
 * Contains Gallero Camera View.
 */
@Suppress("unused")
class BarcodeCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Set only by bindViewModel. resumeDetection and setTorchEnabled must not run before it.
     */
    internal lateinit var viewModel: BarcodeScannerViewModel

    // The collectors of the last bindViewModel; a new bind cancels them before it starts its own.
    private var bindJobs: List<Job> = emptyList()

    /** The camera permission view model, which the permission view's button asks to check again. */
    internal var permissionViewModel: CameraStateSource? = null

    internal lateinit var cameraBinding: BarcodeScannerBinding
    internal lateinit var permissionBinding: CameraPermissionViewBinding
    internal lateinit var descriptionBinding: BarcodeDescriptionBinding

    /**
     * A null overlay value means it was never set. The setters below only store these values, so
     * nothing is redrawn when they change.
     */
    internal var overlayStrokeWidth: Float? = null
    internal var overlayPolygonColor: Int? = null
    internal var overlayHighlightedPolygonColor: Int? = null
    internal var overlayTextColor: Int? = null
    internal var overlayTextHighlightedColor: Int? = null
    internal var overlayTextContainerColor: Int? = null
    internal var overlayTextContainerHighlightedColor: Int? = null
    internal var overlayTextFormat: BarcodeOverlayTextFormat? = null

    companion object {
        /**
         * Exposed as a static method so Java callers can resume without a companion reference.
         */
        @JvmStatic
        fun resumeDetection(barcodeCameraView: BarcodeCameraView) {
            // Needs bindViewModel to have run first, because viewModel is lateinit and reading it
            // earlier throws. The torch is reapplied from the stored flash state, since detection
            // may resume after the camera was reopened.
            barcodeCameraView.setTorchEnabled(barcodeCameraView.viewModel.flashEnabled)
            val viewModel = barcodeCameraView.viewModel
            // WAITS: the detector configuration (DetectorConfigHandler) is in no file.
            // viewModel.barcodeDetector.configure(DetectorConfigHandler(viewModel, 16))
            // A zero timeout (the view model's retryCount, in seconds) turns auto-cancel off. The
            // null check stops repeated resumes from starting a second timeout job.
            if (viewModel.retryCount != 0 && viewModel.scanJob == null) {
                viewModel.scanJob = viewModel.viewModelScope.launch { DelayedEmitCoroutine(viewModel).run() }
            }
            // Frames are ignored until this moment: the view model keeps the detection delay as
            // lastFrameTime and the start time as lastScanTimestamp. For example, with the clock at
            // 10_000 and a delay of 500, detection starts at 10_500.
            viewModel.lastScanTimestamp = System.currentTimeMillis() + viewModel.lastFrameTime
        }
    }

    private val barcodeResultListener = ScanResultHandler(this, 1)

    init {
        // The layout is inflated without attaching and then added by hand. This keeps the inflated
        // root as its own view, which the binding below needs.
        val view = LayoutInflater.from(context).inflate(2131558596, this, false)
        addView(view)

        // Look up the child views of the camera layout; a missing view fails with its resource name
        val camera: BarcodeScannerView = run {
            val viewId = 2131361913
            ViewLookup.findChildViewById<View>(view, viewId) as BarcodeScannerView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(viewId)}")
        }
        val viewHolder: CameraPermissionViewBinding = run {
            val viewId = 2131361951
            val permissionView = ViewLookup.findChildViewById<View>(view, viewId)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(viewId)}")
            CameraPermissionViewBinding.bind(permissionView)
        }
        val root = view as ConstraintLayout
        val toolbar: Toolbar = run {
            val viewId = 2131361945
            ViewLookup.findChildViewById<View>(view, viewId) as Toolbar?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(viewId)}")
        }
        val cancelView: CancelView = run {
            val viewId = 2131361956
            ViewLookup.findChildViewById<View>(view, viewId) as CancelView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(viewId)}")
        }
        val frameLayout: CheckableFrameLayout = run {
            val viewId = 2131362145
            ViewLookup.findChildViewById<View>(view, viewId) as CheckableFrameLayout?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(viewId)}")
        }
        val imageButton: CheckableImageButton = run {
            val viewId = 2131362147
            ViewLookup.findChildViewById<View>(view, viewId) as CheckableImageButton?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(viewId)}")
        }

        cameraBinding = BarcodeScannerBinding(root, camera, viewHolder, toolbar, cancelView, frameLayout, imageButton)

        // initialize the barcode description view inside the highlight placeholder
        val descriptionView = LayoutInflater.from(context).inflate(2131558597, cameraBinding.scannerView, false)
        val descriptionRoot = descriptionView as ConstraintLayout
        val id = 2131362131
        val tvDescription = ViewLookup.findChildViewById<View>(descriptionView, id) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${descriptionView.resources.getResourceName(id)}")
        descriptionBinding = BarcodeDescriptionBinding(descriptionRoot, tvDescription)

        // set the barcode description view as the bottom placeholder of the finder (the finder
        // overlay stands for the scanner view's polygon frame layout)
        val finderController = cameraBinding.scannerView.finderViewController as ScannerViewHelper
        (finderController.target as BarcodeScannerView).binding.finderOverlay
            .setBottomPlaceholder(descriptionBinding.root)
        // WAITS: the finder's minimum placeholder height (setMinimumPlaceholderHeight) is in no file.
        // descriptionBinding.root.doOnLayout {
        //     if (it.height < resources.getDimension(2131165373)) {
        //         setMinimumPlaceholderHeight(
        //             finderViewController = cameraBinding.scannerView.finderViewController,
        //             height = resources.getDimension(2131165373).dpToPx()
        //         )
        //     }
        // }

        permissionBinding = cameraBinding.viewHolder

        // The integer passed to each listener selects which click action it handles. Cancel, flash
        // and permission-cancel each use a separate value.
        cameraBinding.cancelView.setOnClickListener(CameraViewClickListener(this, 0))
        cameraBinding.frameLayout.setOnClickListener(CameraViewClickListener(this, 1))
        // INVISIBLE rather than GONE, so the toolbar layout keeps the same space on devices
        // without a flash.
        cameraBinding.frameLayout.visibility =
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
                VISIBLE
            else
                INVISIBLE
        // The finder stays below the toolbar (syncOverlayWidth: the toolbar's height becomes the
        // finder's top inset, as bindTopToolbar does).
        ((cameraBinding.scannerView.finderViewController as ScannerViewHelper).target as BarcodeScannerView)
            .binding.finderOverlay.syncOverlayWidth(cameraBinding.toolbar)

        permissionBinding.enableCameraButton.setOnClickListener(CameraViewClickListener(this, 2))
    }

    /**
     * Binds the [BarcodeCameraView] to the [BarcodeScannerViewModel] instance.
     *
     * @param viewModel the view model that provides the barcode detector and the view state
     */
    fun bindViewModel(viewModel: BarcodeScannerViewModel) {
        this.viewModel = viewModel
        // This must run before the collectors start, because they act on the scanner view it sets
        // up.
        this.setBarcodeDetector(viewModel.scanner)
        // Collection happens only when a lifecycle owner is found. A view that is not yet attached
        // has no owner, so none of these flows is observed. Each collector stops when the owner's
        // lifecycleScope is cancelled.
        findViewTreeLifecycleOwner()?.let { owner ->
            val scope = owner.lifecycleScope
            // The scanner's filter follows the view model's, and detection pauses while a found
            // result is being processed.
            bindJobs.forEach { it.cancel() }
            bindJobs = listOf(
                viewModel.barcodeFilter.onEach { SetDetectorStateCoroutine(this).run(it) }.launchIn(scope),
                viewModel.isProcessing.onEach { SetDetectorFlagCoroutine(this).run(it) }.launchIn(scope),
            )
            // WAITS: the view model's flash availability, scan mode and finder content flows and
            // their collectors are in no file.
            // viewModel.flashAvailable.onEach(FlashAvailabilityCollector(this, null)).launchIn(scope)
            // viewModel.scanMode.onEach(ScanModeCollector(this, null)).launchIn(scope)
            // viewModel.flashEnabled.onEach(FlashStateCollector(this, null)).launchIn(scope)
            // viewModel.finderContent.onEach(FinderContentCollector(this, null)).launchIn(scope)
        }
    }

    private fun setBarcodeDetector(galleroBarcodeDetector: BarcodeDetector) {
        with(cameraBinding.scannerView) {
            val cameraView = binding.galleroCameraView
            // reuse a frame handler that is already attached to the camera
            val frameHandler =
                cameraView.getFrameHandler(BarcodeDetectorFrameHandler::class.java) as BarcodeDetectorFrameHandler?
                    ?: BarcodeDetectorFrameHandler(galleroBarcodeDetector)
            cameraView.addFrameHandler(frameHandler)
            this.barcodeDetectorFrameHandler = frameHandler
            // WAITS: detection starts switched off here and the camera-open handler
            // (cameraview.CameraViewStartAction kind 9) turns it on; but GalleroCameraXView keeps
            // its camera bound across pause and resume and opens it again only on a new bind, so
            // a resumed screen would stay switched off.
            // frameHandler.enabled2 = false
            val detectionInterval = (this.viewController as BarcodeViewController).detectionIntervalInMs
            // The interval is copied once, at bind time. A later call to
            // setSuccessfulDetectionInterval does not change a handler that is already bound.
            frameHandler.throttle.intervalMillis = detectionInterval
            // Clears the timestamp kept from an earlier binding.
            frameHandler.throttle.nextScanMillis = 0L

            // The controller reads barcodeDetectorFrameHandler, so that field has to be assigned
            // first.
            // WAITS: the detection controller (app.barcode2.BarcodeScanController, pending).
            // this.barcodeDetector = BarcodeDetectionController(cameraView, this.barcodeDetectorFrameHandler)
            //     .also {
            //         it.active = false
            //     }
            val polygonsView = binding.barcodesPolygonView as BarcodePolygonsView
            this.barcodeDetectorFrameHandler.addHandler(polygonsView.getBarcodesResultHandler())
            this.barcodeDetectorFrameHandler.addHandler(barcodeResultListener)
            cameraView.addFrameHandler(polygonsView.getFrameHandler())
            // A tapped polygon selects its barcode (BarcodeSelectionCallback and its merged
            // listener are in no file; the view model's selection coroutine is their body).
            polygonsView.polygonValueClickListener = PolygonValueClickListener { barcodeItem ->
                viewModel.viewModelScope.launch { EmitSelectedCoroutine(viewModel, barcodeItem).run() }
            }
            this.scannerContainer = this@BarcodeCameraView
        }
    }

    /**
     * Writes the initial settings for the camera.
     *
     * Sets the lifecycle owner, the camera type, the required aspect ratio and the preview mode
     * and disables the processing of the selection overlay.
     *
     * @param cameraUiSettings the camera UI settings
     */
    fun applyCameraSettings(cameraUiSettings: CameraUiSettings) {
        val scannerView = cameraBinding.scannerView
        with(scannerView.binding) {
            // WAITS: the camera's lifecycle owner and type switch (GalleroCameraXView finds its own
            // owner) and the camera-event handler.
            // scannerView.findViewTreeLifecycleOwner()?.let { galleroCameraView.setLifecycleOwner(it) }
            // galleroCameraView.setCameraType(CameraType.CAMERA_X)
            // Only a square 1:1 finder is requested (the finder overlay stands for the polygon
            // frame layout).
            finderOverlay.setRequiredAspectRatios(listOf(AspectRatio(1.0, 1.0)))
            val previewMode = CameraPreviewMode.FILL_IN
            galleroCameraView.setPreviewMode(previewMode)

            galleroCameraView.setCameraOpenCallback(CameraOpenHandler(scannerView, 9))
            // galleroCameraView.addCameraCallback(CameraEventHandler(scannerView, 4))
            (barcodesPolygonView as BarcodePolygonsView).processingEnabled = false
            val cameraConfiguration = cameraBinding.scannerView.cameraConfiguration as BarcodeScannerConfigurator
            cameraConfiguration.scannerView.binding.galleroCameraView.setPreviewMode(previewMode)
        }
    }

    /**
     * Setup torch mode in camera
     * @param enabled
     */
    fun setTorchEnabled(enabled: Boolean) {
        // When no flash is available, both the button state and the torch are left unchanged. The
        // button is never checked without a working torch.
        // WAITS: the view model's flash availability is in no file; the device's flash feature
        // stands for it.
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            cameraBinding.frameLayout.isChecked = enabled
            ((cameraBinding.scannerView.viewController as BarcodeViewController).target as BarcodeScannerView)
                .binding.galleroCameraView.setTorchEnabled(enabled)
        }
    }

    /**
     * The camera is released before the view is detached, so it does not keep running after this
     * view leaves the window.
     */
    override fun onDetachedFromWindow() {
        ((cameraBinding.scannerView.viewController as BarcodeViewController).target as BarcodeScannerView)
            .binding.galleroCameraView.stopPreview()
        super.onDetachedFromWindow()
    }

    // Configuration methods:

    /**
     * Sets a delegate object to highlight barcodes that pass the criteria of the delegate object.
     */
    fun setBarcodeHighlightedDelegate(barcodeHighlightDelegate: BarcodeHighlightDelegate) {
        with(cameraBinding.scannerView.selectionOverlayController as BarcodeScannerConfigurator) {
            (scannerView.binding.barcodesPolygonView as BarcodePolygonsView)
                .barcodeHighlightDelegate = barcodeHighlightDelegate
        }
    }

    /**
     * Specify image output type for barcodes.
     * Not implemented yet.
     */
    fun setBarcodeImageGenerationType(barcodeImageGenerationType: BarcodeImageGenerationType) {
    }

    /**
     * Selects the camera module that is used to open the camera.
     *
     * @param cameraModule CameraModule
     */
    fun setCameraModule(cameraModule: CameraModule) {
        with(cameraBinding.scannerView) {
            with(this.cameraConfiguration as BarcodeScannerConfigurator) {
                scannerView.binding.galleroCameraView.setCameraModule(cameraModule)
            }
        }
    }

    /**
     * Specifies the orientation of the camera.
     *
     * @param cameraOrientationMode CameraOrientationMode
     */
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        with(cameraBinding.scannerView) {
            with(this.cameraConfiguration as BarcodeScannerConfigurator) {
                when (cameraOrientationMode) {
                    CameraOrientationMode.PORTRAIT -> scannerView.binding.galleroCameraView.lockToPortrait()
                    CameraOrientationMode.LANDSCAPE -> scannerView.binding.galleroCameraView.lockToLandscape()
                }
            }
        }
    }

    /**
     * Sets the display mode of the camera preview.
     *
     * @param cameraPreviewMode CameraPreviewMode
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        with(cameraBinding.scannerView) {
            with(this.cameraConfiguration as BarcodeScannerConfigurator) {
                scannerView.binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
            }
        }
    }

    /**
     * Sets the min and max physical zoom range of the camera.
     */
    fun setCameraZoomRange(zoomRange: ZoomRange) {
        with(cameraBinding.scannerView) {
            with(this.cameraConfiguration as BarcodeScannerConfigurator) {
                scannerView.binding.galleroCameraView.setPhysicalZoomRange(zoomRange)
            }
        }
    }

    /**
     * Set the physical zoom ratio to the value.
     *
     * @param zoomRatio Physical float zoom ratio.
     */
    fun setCameraZoomRatio(zoomRatio: Float) {
        with(cameraBinding.scannerView) {
            with(this.cameraConfiguration as BarcodeScannerConfigurator) {
                scannerView.binding.galleroCameraView.setPhysicalZoom(zoomRatio)
            }
        }
    }

    /**
     * Enables detected barcodes to be shown as selection overlay.
     *
     * @param enabled Boolean
     */
    fun setSelectionOverlayEnabled(enabled: Boolean) {
        with(cameraBinding.scannerView) {
            with(this.selectionOverlayController as BarcodeScannerConfigurator) {
                val polygonView: View = scannerView.binding.barcodesPolygonView as BarcodePolygonsView
                polygonView.visibility = if (enabled) VISIBLE else GONE
                (scannerView.binding.barcodesPolygonView as BarcodePolygonsView).processingEnabled = enabled
            }
        }
    }

    /**
     * Specifies the color of highlighted selection overlay polygons.
     */
    fun setSelectionOverlayHighlightedPolygonColor(color: Int) {
        overlayHighlightedPolygonColor = color
    }

    /**
     * Specifies the text color of highlighted selection overlay polygons.
     */
    fun setSelectionOverlayHighlightedTextColor(color: Int) {
        overlayTextHighlightedColor = color
    }

    /**
     * Specifies the text container color of highlighted selection overlay polygons.
     */
    fun setSelectionOverlayHighlightedTextContainerColor(color: Int) {
        overlayTextContainerHighlightedColor = color
    }

    /**
     * Specifies the color of selection overlay polygons.
     */
    fun setSelectionOverlayPolygonColor(color: Int) {
        overlayPolygonColor = color
    }

    /**
     * Specifies the text color of selection overlay polygons.
     */
    fun setSelectionOverlayTextColor(color: Int) {
        overlayTextColor = color
    }

    /**
     * Specifies the text container color of selection overlay polygons.
     */
    fun setSelectionOverlayTextContainerColor(color: Int) {
        overlayTextContainerColor = color
    }

    /**
     * Specify the format of the selection overlay texts by setting a [BarcodeOverlayTextFormat].
     */
    fun setSelectionOverlayTextFormat(format: BarcodeOverlayTextFormat) {
        overlayTextFormat = format
    }

    /**
     * The interval in milliseconds is applied to keep the detection of barcodes for given number of milliseconds.
     *
     * @param detectionIntervalInMs Long
     */
    fun setSuccessfulDetectionInterval(detectionIntervalInMs: Long) {
        (cameraBinding.scannerView.viewController as BarcodeViewController).detectionIntervalInMs = detectionIntervalInMs
    }
}
