/*
 * Hosts the scanner's camera screen and connects it to a camera view model and a permission view
 * model. The view does nothing useful until bindCameraViewModel and bindPermissionViewModel have
 * run, because its click listeners and applyViewState read lateinit view models. Binding routes
 * each preview frame through a contour detector, posts each successful result to the main thread
 * to redraw the polygon, and reports the status to the view model. The hint label is driven
 * separately by the view model's detectionStatusEvents, through a main-looper handler. All flows
 * are collected in the view tree's lifecycle scope, so they only start if an owner is found at
 * bind time.
 */
package io.gallero.sdk.ui.view.camera

import android.content.Context
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import android.os.Handler
import android.os.Looper
import android.transition.Slide
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.camera.CameraPermissionViewModel
import app.camera.listeners.CameraViewModel
import app.camera.listeners.CameraViewState2
import app.camera.listeners.PageCountUpdater
import app.camera4.CameraPreviewMode
import app.camera4.CaptureInfo
import app.camera4.DetectionHandler
import app.camera4.SuccessResult
import app.util2.ScanResult
import detection.CameraFrameBridge
import detection.DetectionSnapshot
import detection.DocumentDetector
import io.gallero.sdk.util.PolygonHelper
import camera.CameraModule
import cameraui.ShutterMode as ShutterButtonMode
import cameraview.DocumentScannerCameraViewBinding
import com.quarinix.scanner.R
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import orientation.CameraOrientationMode
import permissionbinding.CameraPermissionBinding

/**
 * The document scanner's camera screen: the CameraX preview with the detected polygon, the top bar
 * toggles (flash, multi-page, auto-snap), the user guidance, the shutter and the page counter, and
 * the camera permission section while the permission is missing. Pictures the camera takes go to
 * the camera view model.
 */
class DocumentScannerCameraView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * Status the hint label should show; null while neither auto-snapping nor forced guidance is
     * on, which makes hintRunnable hide the label.
     */
    private var detectionStatus: DocumentDetectionStatus? = null
    /**
     * Assigned in bindCameraViewModel; the init listeners and applyViewState read it, so a click
     * or state change before binding throws.
     */
    private lateinit var viewModel: CameraViewModel
    /**
     * Assigned in bindPermissionViewModel; the enable-camera button reads it.
     */
    private lateinit var permissionViewModel: CameraPermissionViewModel
    /**
     * Created in bindCameraViewModel and null before that, so the safe calls on it do nothing
     * until binding.
     */
    internal var autoSnappingController: CameraFrameBridge? = null

    // Shows the hint label only while a detection status is pending
    private val hintRunnable = Runnable {
        // Copied to a local because a mutable property cannot be smart-cast to non-null for
        // hintFor.
        val status = detectionStatus
        binding.userGuidance.visibility = if (status != null) View.VISIBLE else View.GONE
        if (status != null) binding.userGuidance.text = hintFor(status)
    }

    /**
     * These setters only store the value; the page counter and hints read them when they next
     * change.
     */
    var pageText: String = ""
    var pageTextContentDescription: String? = null
    /**
     * Defaults come from string resources; hintFor chooses among these fields each time
     * hintRunnable runs.
     */
    var hintTooDark: String = context.getString(R.string.scanner_hint_too_dark)
    var hintTooNoisy: String = context.getString(R.string.scanner_hint_too_noisy)
    var hintNothingDetected: String = context.getString(R.string.scanner_hint_nothing_detected)
    var hintBadAspectRatio: String = context.getString(R.string.scanner_hint_bad_aspect_ratio)
    var hintBadAngles: String = context.getString(R.string.scanner_hint_bad_angles)
    var hintTooSmall: String = context.getString(R.string.scanner_hint_too_small)
    var hintOffCenter: String = context.getString(R.string.scanner_hint_off_center)
    /**
     * Shown for the OK status.
     */
    var hintDontMove: String = context.getString(R.string.scanner_hint_ok)

    var binding: DocumentScannerCameraViewBinding
    var permissionBinding: CameraPermissionBinding
    /**
     * Main-looper handler used to coalesce hint updates.
     */
    private val handler: Handler

    init {
        // Inflated with attachToParent true, so the layout becomes this FrameLayout's child.
        binding = DocumentScannerCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView
        handler = Handler(Looper.getMainLooper())

        binding.bottomButton.setOnClickListener {
            viewModel.finishSnapping()
        }
        binding.cancelButton.setOnClickListener {
            viewModel.navigateBack()
        }
        binding.shutterButton.setOnClickListener {
            viewModel.snap()
        }
        binding.autoSnapBtn.setOnClickListener {
            // The toggle flips its own checked state, then publishes it. applyViewState later sets
            // the same value again from the combined view state.
            val checked = !binding.autoSnapBtn.isChecked
            binding.autoSnapBtn.isChecked = checked
            viewModel.autoSnappingEnabled.value = checked
        }
        binding.multiPageBtn.setOnClickListener {
            val checked = !binding.multiPageBtn.isChecked
            binding.multiPageBtn.isChecked = checked
            // The multiPageEnabled collector and applyViewState write this checked state back.
            viewModel.multiPageEnabled.value = checked
        }
        binding.flashBtn.setOnClickListener {
            val checked = !binding.flashBtn.isChecked
            binding.flashBtn.isChecked = checked
            // Setting flashEnabled is what turns the torch on, through the collector in
            // bindCameraViewModel.
            viewModel.flashEnabled.value = checked
        }
        permissionBinding.enableCameraButton.setOnClickListener {
            permissionViewModel.requestCameraPermissionCheck()
        }
        // Hidden on devices without a flash. On other devices, flashAvailable and applyViewState
        // decide whether the button is enabled.
        binding.flashBtn.visibility = if (!context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH)) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * The permission section shows while the camera permission is missing, the camera while it is
     * granted.
     */
    fun bindPermissionViewModel(viewModel: CameraPermissionViewModel) {
        permissionViewModel = viewModel
        // Without a lifecycle owner the model is stored, but no visibility updates are collected.
        val owner = findViewTreeLifecycleOwner() ?: return
        viewModel.events.onEach { granted ->
            permissionBinding.root.visibility = if (granted) View.GONE else View.VISIBLE
            // INVISIBLE rather than GONE keeps the camera container in the layout while the
            // permission is missing.
            binding.cameraContainer.visibility = if (granted) View.VISIBLE else View.INVISIBLE
        }.launchIn(owner.lifecycleScope)
    }

    fun bindCameraViewModel(viewModel: CameraViewModel) {
        this.viewModel = viewModel

        // Each captured image goes to the view model with its orientation and the auto-snapping
        // flag as it is at capture time.
        binding.camera.addPictureCallback { image, imageOrientation ->
            viewModel.takePicture(image, CaptureInfo(imageOrientation, viewModel.autoSnappingEnabled.value))
        }
        // Clears the pending flag that keeps applyViewState from showing the shutter again.
        binding.camera.addTakePictureCallback { viewModel.capturePending = false }

        // Each preview frame goes through the contour detector (behind the licence check); what it
        // finds moves the polygon and the hint, and the auto-snapping controller snaps a page that
        // holds still while auto-snapping.
        val detector = DocumentDetector(context, viewModel.contourDetector)
        autoSnappingController = CameraFrameBridge(binding.camera, detector)
        // Only SuccessResult values are handled; other results are ignored. UI work is posted so
        // it runs on the main thread, whatever thread calls onResult.
        detector.addHandler(object : DetectionHandler {
            override fun onResult(result: ScanResult): Boolean {
                if (result is SuccessResult) {
                    val snapshot = result.value as DetectionSnapshot
                    post { onDetection(snapshot) }
                }
                return false
            }
        })
        // Registering the detector as a frame handler is how preview frames reach it.
        binding.camera.addFrameHandler(detector)

        // With no owner, none of the flows below are collected, so snap requests, flash, hints and
        // the page counter stay unwired.
        val owner = findViewTreeLifecycleOwner()
        if (owner != null) {
            val scope = owner.lifecycleScope
            viewModel.flashAvailable.onEach { available ->
                binding.flashBtn.isEnabled = available
            }.launchIn(scope)
            // The flash flow drives both the button and the torch, so the click handler only has
            // to set the value.
            viewModel.flashEnabled.onEach { enabled ->
                binding.flashBtn.isChecked = enabled
                binding.camera.setTorchEnabled(enabled)
            }.launchIn(scope)
            viewModel.multiPageEnabled.onEach { enabled ->
                binding.multiPageBtn.isChecked = enabled
            }.launchIn(scope)
            viewModel.requiredPageAspectRatios.onEach { ratios ->
                detector.requiredAspectRatios = ratios
            }.launchIn(scope)
            // Each sensitivity value is passed to the auto-snapping controller's pipeline.
            viewModel.autoSnappingSensitivity.onEach { autoSnappingController?.pipeline?.setSensitivity(it) }.launchIn(scope)
            viewModel.ignoreBadAspectRatio.onEach { ignore ->
                detector.acceptBadAspectRatio = ignore
            }.launchIn(scope)
            // Each emission starts one capture on the preview.
            viewModel.snapRequests.onEach {
                binding.camera.takePicture()
            }.launchIn(scope)

            // Any change in the four flows rebuilds the whole view state. combine emits only after
            // each flow has emitted at least once.
            combine(
                viewModel.autoSnappingEnabled,
                viewModel.forceUserGuidance,
                viewModel.isProcessing,
                viewModel.multiPageEnabled
            ) { autoSnapping, userGuidance, processing, multiPage ->
                CameraViewState2(autoSnapping, userGuidance, processing, multiPage)
            }.onEach { state ->
                applyViewState(state)
            }.launchIn(scope)

            // Example: with auto-snapping off and guidance not forced, detectionStatus becomes
            // null, so the label stays hidden while statuses keep arriving.
            combine(
                viewModel.autoSnappingEnabled,
                viewModel.forceUserGuidance,
                viewModel.detectionStatusEvents
            ) { autoSnapping, userGuidance, status ->
                detectionStatus = if (autoSnapping || userGuidance) status else null
                // Removing before posting leaves at most one queued update, so a burst of statuses
                // shows only the latest.
                handler.removeCallbacks(hintRunnable)
                handler.post(hintRunnable)
            }.launchIn(scope)

            viewModel.snappedPages.onEach { pages ->
                // pageText is read when the pages change, so changing pageText later only shows
                // after the next page.
                PageCountUpdater(this@DocumentScannerCameraView, pages.size).update()
            }.launchIn(scope)
        }
    }

    /**
     * Runs on the main thread through post. The polygon is rotated by the snapshot's rotation
     * before drawing. Only the exact OK status draws it as OK; every OK_BUT_ status draws it as
     * not OK.
     */
    private fun onDetection(snapshot: DetectionSnapshot) {
        val ok = snapshot.detectionStatus == DocumentDetectionStatus.OK
        binding.polygonView.setPolygon(PolygonHelper.rotatePolygon(snapshot.polygon, snapshot.rotation.toFloat()), ok)
        // Reports the status to the view model.
        viewModel.onDetectionStatus(snapshot.detectionStatus)
    }

    fun setCameraModule(cameraModule: CameraModule) {
        binding.camera.setCameraModule(cameraModule)
    }

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            // Each mode locks the preview to one orientation.
            CameraOrientationMode.PORTRAIT -> binding.camera.lockToPortrait()
            CameraOrientationMode.LANDSCAPE -> binding.camera.lockToLandscape()
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.camera.setPreviewMode(cameraPreviewMode)
    }

    /**
     * Maps each listed status to its hint field. Any other status falls to hintNothingDetected.
     */
    private fun hintFor(status: DocumentDetectionStatus): String = when (status) {
        DocumentDetectionStatus.OK -> hintDontMove
        DocumentDetectionStatus.OK_BUT_BAD_ANGLES -> hintBadAngles
        DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> hintBadAspectRatio
        DocumentDetectionStatus.OK_BUT_TOO_SMALL -> hintTooSmall
        DocumentDetectionStatus.OK_BUT_OFF_CENTER -> hintOffCenter
        DocumentDetectionStatus.ERROR_TOO_DARK -> hintTooDark
        DocumentDetectionStatus.ERROR_TOO_NOISY -> hintTooNoisy
        else -> hintNothingDetected
    }

    private fun applyViewState(viewState: CameraViewState2) {
        // Auto-snapping runs only while enabled and not processing. For example, auto-snapping on
        // with processing true gives false, which pauses it.
        autoSnappingController?.updateActive(viewState.autoSnapping && !viewState.pictureProcessing)
        binding.shutterProgressIndicator.visibility = if (viewState.pictureProcessing) View.VISIBLE else View.GONE

        // Disables every control while processing. This also overrides flashAvailable's enabled
        // state, because whichever of the two writes last wins.
        val enabled = !viewState.pictureProcessing
        binding.flashBtn.isEnabled = enabled
        binding.autoSnapBtn.isEnabled = enabled
        binding.multiPageBtn.isEnabled = enabled
        binding.shutterButton.isEnabled = enabled
        binding.cancelButton.isEnabled = enabled

        // The processing branch returns early, leaving the checked states and the top bar as they
        // were.
        if (viewState.pictureProcessing) {
            // hide polygon
            binding.polygonView.visibility = View.GONE
            binding.userGuidance.visibility = View.GONE
            // The delayed transition starts before the shutter is hidden, so hiding it animates as
            // a slide.
            TransitionManager.beginDelayedTransition(binding.rootLayout, Slide())
            binding.shutterButton.visibility = View.GONE
            return
        }

        binding.autoSnapBtn.isChecked = viewState.autoSnapping
        // The polygon shows only when auto-snapping or forced guidance is on, the same condition
        // that lets the hint label appear.
        binding.polygonView.visibility =
            if (viewState.autoSnapping || viewState.forceUserGuidance) View.VISIBLE else View.GONE

        with(binding.shutterButton) {
            if (viewState.autoSnapping) {
                // Auto mode switches the shutter's look and starts both rotation animators.
                mode = ShutterButtonMode.Auto
                updateViewsForMode()
                rotateForwardAnimator.start()
                rotateReverseAnimator.start()
            } else {
                // The manual branch cancels both animators that the auto branch starts.
                mode = ShutterButtonMode.Manual
                updateViewsForMode()
                rotateForwardAnimator.cancel()
                rotateReverseAnimator.cancel()
            }
        }

        binding.multiPageBtn.isChecked = viewState.multiPage
        binding.topBar.visibility = View.VISIBLE

        // The shutter button is shown again only when no capture is pending and it isn't hidden.
        if (!viewModel.capturePending && !viewModel.shutterButtonHidden) {
            // Animates the shutter back in with a slide.
            TransitionManager.beginDelayedTransition(binding.rootLayout, Slide())
            binding.shutterButton.visibility = View.VISIBLE
        }
    }

    companion object {

        const val NO_FLAGS = 0
    }
}
