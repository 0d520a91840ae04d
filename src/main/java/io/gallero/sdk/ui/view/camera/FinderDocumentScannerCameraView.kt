/*
 * Hosts a document scanner camera screen: it inflates a layout with a scanner view, toolbar,
 * shutter and flash buttons, a hint label and a camera permission section, and wires their clicks
 * to a view model. bindViewModel collects the view model's flows in the view tree's lifecycle
 * scope and pushes each value into the widgets. The four scanner-state flows merge into one
 * FinderScannerState, which updateViewState applies. Hint text follows the detection status, while
 * hint visibility is recomputed on the main looper from three shared fields.
 */
package io.gallero.sdk.ui.view.camera

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.transition.Slide
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import camera.CameraModule
import app.camera4.CameraPreviewMode
import app.camera.CameraPermissionViewModel
import app.camera.listeners.FinderClickListener
import app.camera.listeners.FinderDocumentScannerViewModel
import com.quarinix.scanner.R
import finder.FinderScannerState
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import layoutbinding.SbsdkDocumentScannerWithFinderLayoutBinding
import orientation.CameraOrientationMode
import permissionbinding.CameraPermissionBinding as CameraPermissionViewBinding
import util.FinderToolbarUtils

class FinderDocumentScannerCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    var binding: SbsdkDocumentScannerWithFinderLayoutBinding

    var permissionBinding: CameraPermissionViewBinding

    /**
     * Last status seen by the second combine in bindViewModel; null keeps the hint hidden when
     * actionHandler runs.
     */
    private var detectionStatus: DocumentDetectionStatus? = null

    /**
     * Mirrors the latest hintVisible value so that actionHandler respects it.
     */
    private var hintsEnabled = true

    /**
     * True while snapping or processing is in progress, as merged in bindViewModel; it hides the
     * hint.
     */
    private var scannerProcessing = false

    lateinit var viewModel: FinderDocumentScannerViewModel

    var permissionViewModel: CameraPermissionViewModel? = null
        private set

    private val handler = Handler(Looper.getMainLooper())

    // Shows the hint once a detection status is known
    private val actionHandler = Runnable {
        binding.hint.visibility = if (detectionStatus == null || !hintsEnabled || scannerProcessing) View.GONE else View.VISIBLE
    }

    /**
     * Read once in init, where it is false, and again on every non-processing updateViewState,
     * which shows the polygon only if this is true.
     */
    var polygonViewEnabled = false

    var hintTooDark: String = context.getString(R.string.scanner_hint_too_dark)

    var hintTooNoisy: String = context.getString(R.string.scanner_hint_too_noisy)

    var hintOffCenter: String = context.getString(R.string.scanner_hint_off_center)

    var hintNothingDetected: String = context.getString(R.string.scanner_hint_nothing_detected)

    var hintBadAspectRatio: String = context.getString(R.string.scanner_hint_bad_aspect_ratio)

    var hintBadAngles: String = context.getString(R.string.scanner_hint_bad_angles)

    var hintTooSmall: String = context.getString(R.string.scanner_hint_too_small)

    var hintDontMove: String = context.getString(R.string.scanner_hint_ok)

    var finderViewEnabled = true

    /**
     * The setter applies the change at once only after bindViewModel has set viewModel; before
     * that it just stores the flag, and the requiredPageAspectRatios collector checks it later.
     */
    var lockDocumentAspectRatioToFinder = true
        set(value) {
            if (::viewModel.isInitialized) {
                if (value) {
                    binding.documentScannerView.viewController.setVerifiedDocumentAspectRatios(viewModel.requiredPageAspectRatios.value)
                } else {
                    binding.documentScannerView.viewController.setVerifiedDocumentAspectRatios(emptyList())
                }
            }
            field = value
        }

    init {
        // Inflating with attachToParent set to true makes this FrameLayout the layout's parent, so
        // binding.root lives inside this view.
        binding = SbsdkDocumentScannerWithFinderLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView
        FinderToolbarUtils.alignToolbar(binding.documentScannerView.finderViewController, binding.cameraTopToolbar)

        binding.cancelView.setOnClickListener {
            if (::viewModel.isInitialized) {
                viewModel.navigateBack()
            }
        }
        // Taps on the shutter button are handled by FinderClickListener, which receives this view.
        binding.shutterButton.setOnClickListener(FinderClickListener(this, 3))
        binding.flashButton.setOnClickListener {
            if (::viewModel.isInitialized) {
                viewModel.toggleTorch()
            }
        }

        // Opens this app's details page in system settings. If no activity handles that intent, it
        // falls back to the general settings screen. NEW_TASK is set because the context need not
        // be an Activity.
        permissionBinding.enableCameraButton.setOnClickListener {
            try {
                context.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        data = Uri.fromParts("package", context.packageName, null)
                    }
                )
            } catch (e: ActivityNotFoundException) {
                context.startActivity(Intent(Settings.ACTION_SETTINGS).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
        }

        // Hide flash button if flash is not available
        binding.flashButton.visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.GONE
        binding.documentScannerView.polygonConfiguration.setPolygonEnabled(polygonViewEnabled)
        // Both flags are read here at their initial values, so changing them after construction
        // only takes effect through updateViewState.
        binding.documentScannerView.finderViewController.setVisible(finderViewEnabled)
        if (finderViewEnabled) {
            // Moves the hint into a placeholder shown inside the finder
            val hint = binding.hint
            val layoutParams = hint.layoutParams
            // The hint keeps its original layout params when re-parented, so its size rules carry
            // over into the placeholder.
            binding.root.removeView(hint)
            val placeholder = ConstraintLayout(context)
            placeholder.addView(hint, layoutParams)
            binding.documentScannerView.finderViewController.setFinderPlaceholder(placeholder)
        }
    }

    /**
     * Passes the contour detector to the scanner view together with its result callbacks.
     */
    private fun setContourDetector(contourDetector: ContourDetector) {
        binding.documentScannerView.initDetection(
            contourDetector,
            { result -> viewModel.onDetectionResult(result) },
            { picture, imageOrientation -> viewModel.onPictureSnapped(picture, imageOrientation) }
        )
    }

    /**
     * Stores the view model before anything else, because the detector callbacks and the companion
     * functions read it. If the view has no lifecycle owner yet, for example before it is
     * attached, no flows are collected. Collection then stops when the owner's lifecycle scope is
     * cancelled.
     */
    fun bindViewModel(viewModel: FinderDocumentScannerViewModel) {
        this.viewModel = viewModel
        setContourDetector(viewModel.contourDetector)
        val lifecycleOwner = findViewTreeLifecycleOwner()
        if (lifecycleOwner != null) {
            val scope = lifecycleOwner.lifecycleScope
            viewModel.cameraPermissionGranted.onEach { granted ->
                permissionBinding.root.visibility = if (granted) View.GONE else View.VISIBLE
            }.launchIn(scope)
            // A null status leaves the previous hint text in place; only visibility reacts to
            // null, through actionHandler.
            viewModel.detectionStatus.onEach { status -> if (status != null) binding.hint.text = hintFor(status) }.launchIn(scope)
            viewModel.hintVisible.onEach {
                hintsEnabled = it
                // Sets visibility directly. The next detection status emission runs actionHandler,
                // which recomputes visibility from all three fields.
                binding.hint.visibility = if (it) View.VISIBLE else View.GONE
            }.launchIn(scope)
            viewModel.requiredPageAspectRatios.onEach { ratios ->
                if (lockDocumentAspectRatioToFinder) {
                    binding.documentScannerView.viewController.setVerifiedDocumentAspectRatios(ratios)
                }
            }.launchIn(scope)
            // snapping and processing collapse into one flag. For example, snapping true with
            // processing false still gives processing true, so the progress view shows and
            // detection stops.
            combine(
                viewModel.autoSnappingEnabled,
                viewModel.forceUserGuidance,
                viewModel.snappingInProgress,
                viewModel.isProcessing
            ) { autoSnapping, detection, snapping, processing ->
                FinderScannerState(autoSnapping, detection, snapping || processing)
            }.onEach {
                scannerProcessing = it.processing
                updateViewState(this, it)
            }.launchIn(scope)
            // This combine is used only for its side effect. It re-fires when auto-snapping or
            // guidance changes, even with an unchanged status.
            combine(
                viewModel.autoSnappingEnabled,
                viewModel.forceUserGuidance,
                viewModel.detectionStatus
            ) { _, _, status ->
                detectionStatus = status
                // Removing before posting leaves at most one pending hint update, so bursts of
                // statuses cause a single visibility change on the main thread.
                handler.removeCallbacks(actionHandler)
                handler.post(actionHandler)
            }.launchIn(scope)
            viewModel.captureEnabled.onEach { binding.shutterButton.isEnabled = it }.launchIn(scope)
            viewModel.autoSnappingSensitivity.onEach { binding.documentScannerView.viewController.setAutoSnappingSensitivity(it) }.launchIn(scope)
            viewModel.flashEnabled.onEach { updateFlashChecked(this, it) }.launchIn(scope)
            // Each snap request disables the shutter. It is enabled again by the next
            // captureEnabled emission or a non-processing state.
            viewModel.snapRequests.onEach { binding.shutterButton.isEnabled = false }.launchIn(scope)
        }
    }

    /** The permission section shows while the camera permission is missing. */
    fun setPermissionViewModel(viewModel: CameraPermissionViewModel) {
        permissionViewModel = viewModel
        val owner = findViewTreeLifecycleOwner() ?: return
        viewModel.events.onEach { granted ->
            permissionBinding.root.visibility = if (granted) View.GONE else View.VISIBLE
        }.launchIn(owner.lifecycleScope)
    }

    /**
     * Any status not listed, such as one meaning nothing was found, falls through to
     * hintNothingDetected.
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

    override fun onDetachedFromWindow() {
        // The scanner controller is released before the superclass detaches.
        binding.documentScannerView.viewController.release()

        super.onDetachedFromWindow()
    }

    /**
     * Sets the camera module used by the scanner view.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        binding.documentScannerView.cameraConfiguration.setCameraModule(cameraModule)
    }

    /**
     * Sets the orientation mode of the camera.
     */
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        binding.documentScannerView.cameraConfiguration.setCameraOrientationMode(cameraOrientationMode)
    }

    /**
     * Changes the preview mode of the camera.
     */
    fun setCameraPreviewMode(
        cameraPreviewMode: CameraPreviewMode
    ) {
        binding.documentScannerView.cameraConfiguration.setCameraPreviewMode(cameraPreviewMode)
    }


    companion object {
        @JvmField
        val DEFAULT_VALUE: Int = 0

        @JvmStatic
        suspend fun updateViewState(view: FinderDocumentScannerCameraView, state: FinderScannerState) {
            val binding = view.binding
            binding.progressView.visibility = if (state.processing) View.VISIBLE else View.GONE
            binding.flashButton.isEnabled = !state.processing
            binding.shutterButton.isEnabled = !state.processing
            if (state.processing) {
                binding.documentScannerView.viewController.setDetectionEnabled(false)
                binding.documentScannerView.viewController.setAutoSnappingEnabled(false)
                binding.fadeAnimationView.fadeOut()
                binding.documentScannerView.polygonConfiguration.setPolygonEnabled(false)
                binding.hint.visibility = View.GONE

                TransitionManager.beginDelayedTransition(binding.cameraLayout, Slide())
                binding.shutterButton.visibility = View.GONE
                return
            }
            binding.fadeAnimationView.fadeIn()
            binding.documentScannerView.polygonConfiguration.setPolygonEnabled(
                view.polygonViewEnabled && (state.autoSnappingEnabled || state.detectionEnabled)
            )
            binding.documentScannerView.finderViewController.setVisible(view.finderViewEnabled)
            // Detection runs if either auto-snapping or forced user guidance is on; with both off,
            // the polygon is also hidden above.
            binding.documentScannerView.viewController.setDetectionEnabled(state.autoSnappingEnabled || state.detectionEnabled)

            if (state.autoSnappingEnabled) {
                binding.shutterButton.enableAutoCaptureMode()
                view.findViewTreeLifecycleOwner()?.let { owner ->
                    owner.lifecycleScope.launch { }
                }
            } else {
                binding.shutterButton.disableAutoCaptureMode()
            }

            binding.documentScannerView.viewController.setAutoSnappingEnabled(state.autoSnappingEnabled)

            binding.cameraTopToolbar.visibility = View.VISIBLE

            // The camera is resumed and its preview restarted on every non-processing state,
            // undoing the paused state from the processing branch.
            binding.documentScannerView.viewController.resumeCamera()
            binding.documentScannerView.viewController.startPreview()

            // Even when the shutter should stay hidden, no transition is started; the shutter
            // keeps whatever visibility it had.
            if (!view.viewModel.shutterButtonHidden) {
                TransitionManager.beginDelayedTransition(binding.cameraLayout, Slide())
                binding.shutterButton.visibility = View.VISIBLE
            }
        }

        @JvmStatic
        fun updateFlashChecked(view: FinderDocumentScannerCameraView, checked: Boolean) {
            // Without camera permission, both the checked state and the torch are left unchanged,
            // so a later flash value is needed to sync them.
            if (view.viewModel.cameraPermissionGranted.value) {
                view.binding.flashButton.isChecked = checked
                view.binding.documentScannerView.viewController.setTorchEnabled(checked)
            }
        }

    }

}
