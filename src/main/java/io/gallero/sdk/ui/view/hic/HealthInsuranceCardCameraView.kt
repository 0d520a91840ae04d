/*
 * Hosts the camera preview, finder overlay, top toolbar, status text and a camera-permission panel
 * for scanning health insurance cards, and ties them to a HealthCardViewModel. The constructor
 * wires layout and click handlers. bindViewModel must come next: it stores the view model,
 * attaches a frame processor built from the view model's scanner, and collects the view model's
 * flows to drive the flash toggle, the status text and the permission panel. Results come back
 * through onResult, which updates the status text and hands each result to the view model; the
 * remaining setters pass camera settings straight to the camera view.
 */
package io.gallero.sdk.ui.view.hic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.doOnLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.bramedex.HealthCardClickListener
import camera.CameraModule
import app.camera4.CameraPreviewMode
import app.camera4.FailureResult
import app.camera4.SuccessResult
import app.camera.CameraStateSource
import app.normedor.EhicEngine
import app.normedor.EhicFrameProcessor
import app.normedor.EhicRecognizer2
import app.support.syncOverlayWidth
import ehicbinding.CameraViewBinding
import ehicbinding.StatusView
import app.bramedex.HealthCardViewModel
import io.gallero.sdk.AspectRatio
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import orientation.CameraOrientationMode
import app.util2.ScanResult

class HealthInsuranceCardCameraView : FrameLayout, EhicEngine {
    internal var permissionViewModel: CameraStateSource? = null
    private var scannerHandler: EhicFrameProcessor? = null
    var detectionStatusFailedDetectionText: String = ""
    /**
     * Shown on a FailureResult; like the other status texts it starts empty, so the status line
     * stays blank until a caller sets it.
     */
    var detectionStatusFailedValidationText: String = ""
    var detectionStatusSuccessText: String = ""
    /**
     * Restored whenever the view model reports that no card is detected.
     */
    var detectionStatusDefaultText: String = ""

    /**
     * Attached to this FrameLayout as its child; property initializers run before the constructor
     * body, so the bindings below are ready there.
     */
    internal val cameraBinding = CameraViewBinding.inflate(LayoutInflater.from(context), this, true)
    internal val permissionBinding = cameraBinding.cameraPermissionView
    internal val descriptionBinding = StatusView.bind(cameraBinding.root)

    /**
     * Read by onResult and setFlashOn, so calling either before bindViewModel throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: HealthCardViewModel

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // keep a minimal space below the finder
        cameraBinding.finderBottomPlaceholder.doOnLayout {
            // doOnLayout runs once the placeholder has a size; only when it is shorter than the
            // dimension is the finder's bottom inset raised to that dimension, rounded to whole
            // pixels, leaving the other insets unchanged.
            if (it.height < resources.getDimension(2131165373)) {
                cameraBinding.finderOverlay.setFinderInsets(
                    null,
                    null,
                    null,
                    resources.getDimension(2131165373).roundToInt()
                )
            }
        }
        cameraBinding.cancelView.setOnClickListener(HealthCardClickListener(this, 0))
        cameraBinding.flashToggleContainer.setOnClickListener(HealthCardClickListener(this, 1))
        // hide flash button if no flash is available
        cameraBinding.flashToggleContainer.visibility =
            if (context.packageManager.hasSystemFeature("android.hardware.camera.flash")) View.VISIBLE else View.INVISIBLE
        cameraBinding.finderOverlay.setRequiredAspectRatios(listOf(CARD_ASPECT_RATIO))
        cameraBinding.finderOverlay.syncOverlayWidth(cameraBinding.cameraTopToolbar)
        permissionBinding.enableCameraButton.setOnClickListener(HealthCardClickListener(this, 2))
    }

    private fun setHicScanner(healthInsuranceCardScanner: EhicRecognizer2) {
        val cameraView = cameraBinding.galleroCameraView
        // An EhicFrameProcessor already registered on the camera view is reused, and the passed
        // scanner is then ignored; only when none exists is a new one built around it.
        val handler = cameraView.getFrameHandler(EhicFrameProcessor::class.java) as EhicFrameProcessor?
            ?: EhicFrameProcessor(healthInsuranceCardScanner)
        cameraView.addFrameHandler(handler)
        scannerHandler = handler
        // Passes this view, which implements onResult, to the processor.
        handler.bind(this)
    }

    override fun onResult(result: ScanResult): Boolean {

        when (result) {
            is SuccessResult -> descriptionBinding.statusTextView.post {
                descriptionBinding.statusTextView.text = detectionStatusSuccessText
            }
            is FailureResult -> descriptionBinding.statusTextView.post {
                descriptionBinding.statusTextView.text = detectionStatusFailedValidationText
            }
            else -> Unit
        }

        // Runs in the view model's scope, so the handling is tied to the view model's lifetime
        // rather than the view's.
        viewModel.viewModelScope.launch { viewModel.handleDetectionResult(result) }

        return false
    }

    fun bindViewModel(viewModel: HealthCardViewModel) {
        this.viewModel = viewModel
        setHicScanner(viewModel.scanner)

        // Without a lifecycle owner up the view tree the method stops here: the scanner is set,
        // but none of the flows below are collected.
        val scope = findViewTreeLifecycleOwner()?.lifecycleScope ?: return

        viewModel.cameraPermissionGranted
            .onEach { cameraBinding.flashToggleContainer.isEnabled = it }
            .launchIn(scope)

        viewModel.isDetected
            .onEach {
                // Only false resets the text; true leaves whatever onResult last wrote.
                if (!it) descriptionBinding.statusTextView.text = detectionStatusDefaultText
            }
            .launchIn(scope)

        // Each emission goes through setFlashOn, so changes made while permission is not granted
        // are dropped.
        viewModel.isFlashOn
            .onEach { setFlashOn(it) }
            .launchIn(scope)

        // The permission view covers the camera until the permission is granted.
        viewModel.cameraPermissionGranted
            .onEach { permissionBinding.root.visibility = if (it) View.GONE else View.VISIBLE }
            .launchIn(scope)
    }

    /**
     * Defines whether the flash/torch of the camera should be activated or not.
     *
     * Does nothing while [HealthCardViewModel.cameraPermissionGranted] is false.
     */
    fun setFlashOn(isFlashOn: Boolean) {
        // A value that arrives while the permission is not granted is dropped and not applied later.
        if (viewModel.cameraPermissionGranted.value) {
            // Keeps the toggle's checked state matching the torch.
            cameraBinding.flashToggleContainer.setChecked(isFlashOn)
            cameraBinding.galleroCameraView.setTorchEnabled(isFlashOn)
        }
    }

    fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> cameraBinding.galleroCameraView.lockToPortrait()
            CameraOrientationMode.LANDSCAPE -> cameraBinding.galleroCameraView.lockToLandscape()
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraBinding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    companion object {
        /**
         * Width to height of 320:218, about 1.47; the finder is limited to this single ratio.
         */
        private val CARD_ASPECT_RATIO = AspectRatio(320.0, 218.0)
    }
}
