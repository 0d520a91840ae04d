/*
 * Hosts the medical certificate scanning UI. The constructor inflates the scanner layout, fits the
 * finder to the screen orientation, wires the cancel, flash and enable-camera buttons, and hides
 * the flash button on devices without a flash. bindViewModel must run next: it stores the view
 * model, attaches a recognition processor with result handlers and an auto-snapping controller to
 * the camera view, and then mirrors the model's flash, hint, scanning and error flows into the UI
 * while the view's lifecycle owner lives. When pictureListener receives a picture, it passes it to
 * a background ScanProcessor job on the view model.
 */
package io.gallero.sdk.ui.view.mc

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import androidx.lifecycle.viewModelScope
import camera.CameraModule
import app.camera4.CameraPreviewMode
import app.camera4.CaptureInfo
import app.camera4.FrameListener
import app.camera.CameraStateSource
import com.quarinix.scanner.R
import databinding.Binding
import app.detection.MedicalCertRecognitionProcessor
import app.detection.MedicalCertRecognizer
import app.detection.RecognizerHandlerImpl
import app.detection.ResultListener
import orientation.CameraOrientationMode
import permissionbinding.CameraPermissionBinding
import app.brariren.ui.CameraViewClickListener
import app.brariren.ui.FrameHandlerUpdater
import app.brariren.ui.HintTextUpdater
import app.brariren.ui.ScannerViewModel
import app.brariren.ui.ScanProcessor
import app.brariren.ui.ScanningStateUpdater
import app.support.syncOverlayWidth

import io.gallero.sdk.AspectRatio

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MedicalCertificateCameraView : FrameLayout {

    internal lateinit var binding: Binding

    /**
     * Assigned only in bindViewModel, so calling setFlashChecked or triggering pictureListener
     * before binding throws UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: ScannerViewModel

    /**
     * Stays null until setMedicalCertificateRecognizer creates the auto-snapping controller, and
     * is replaced by a new controller on each later call.
     */
    internal var cameraController: RecognizerHandlerImpl? = null
    internal lateinit var frameHandler: MedicalCertRecognitionProcessor
    internal lateinit var permissionBinding: CameraPermissionBinding
    internal var stateHolder: CameraStateSource? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.brariren_scanner_fragment, this, false)
        addView(view)

        val config = context.resources.configuration
        // Portrait gives 3:4 and landscape (or any other orientation value) gives 4:3, so a
        // portrait screen yields the ratio string "3.0:4.0" below.
        val aspectRatio = if (config.orientation == Configuration.ORIENTATION_PORTRAIT) AspectRatio(3.0, 4.0) else AspectRatio(4.0, 3.0)
        binding = Binding.bind(view)
        permissionBinding = binding.cameraPermissionView
        binding.finderOverlay.setRequiredAspectRatios(listOf(aspectRatio))
        // Built from the same aspectRatio given to the finder overlay, with width first in the
        // ratio string, so the inner finder keeps that shape.
        binding.innerFinder.updateLayoutParams<ConstraintLayout.LayoutParams> { dimensionRatio = "${aspectRatio.width}:${aspectRatio.height}" }
        binding.cancelButton.setOnClickListener(CameraViewClickListener(this, 0))
        binding.flashButton.setOnClickListener(CameraViewClickListener(this, 1))
        permissionBinding.enableCameraButton.setOnClickListener(CameraViewClickListener(this, 2))
        // The view must be inflated with an Activity context, because any other Context makes this
        // cast throw ClassCastException.
        val flashAvailable = context as Activity
        val hasFlash = flashAvailable.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        // INITIAL_VALUE is 0, which is the value Android uses for VISIBLE, so the flash button is
        // shown only when the device reports a camera flash.
        binding.flashButton.visibility = if (hasFlash) INITIAL_VALUE else INVISIBLE
        binding.finderOverlay.syncOverlayWidth(binding.cameraTopToolbar)
    }

    /** A taken picture is recognized in the background while the shutter is off. */
    internal val pictureListener = object : FrameListener {
        override fun onFrame(image: ByteArray, orientation: Int, finderRect: List<*>, isPreview: Boolean) {
            // The shutter is disabled before recognition starts, so no second picture can be taken
            // from the button while this one is processed.
            binding.shutterButton.isEnabled = false
            viewModel.apply {
                hasError.value = true
                isScanning.value = false
                // Any earlier job held in scanJob is cancelled before it is replaced. The new job
                // runs on the IO dispatcher in viewModelScope, so its lifetime follows the view
                // model rather than this view.
                scanJob?.cancel(null)
                scanJob = viewModelScope.launch(dispatchersProvider.io) {
                    ScanProcessor(this@apply, image, CaptureInfo(orientation, false)).process()
                }
            }
        }
    }

    private fun setMedicalCertificateRecognizer(medicalCertRecognizer: MedicalCertRecognizer) {
        val brarirenScannerView = binding.galleroCameraView
        // Reuse the frame handler if one is already attached to the camera view
        var brarirenProcessor = brarirenScannerView.findModule(MedicalCertRecognitionProcessor::class.java) as MedicalCertRecognitionProcessor?
        if (brarirenProcessor == null) {
            brarirenProcessor = MedicalCertRecognitionProcessor(medicalCertRecognizer)
        }
        // attachView also runs for a reused processor, and the handlers below are added again on
        // every call.
        brarirenScannerView.attachView(brarirenProcessor)
        this.frameHandler = brarirenProcessor
        brarirenProcessor.addHandler(ResultListener(this, 1))
        // The auto-snapping controller takes the picture through the container once a
        // certificate is recognized (the container's camera is set by the activity before the view
        // model is bound).
        val controller = RecognizerHandlerImpl(brarirenScannerView, 0)
        val rhl = ResultListener(controller, 0)
        controller.pipeline.setSensitivity(1.0f)
        controller.updateActive(true)
        frameHandler.addHandler(rhl)
        cameraController = controller
        // WAITS: the controller's snapping callback (SnappingCallbackLambda kind 15).
    }

    internal fun bindViewModel(viewModel: ScannerViewModel) {
        // The view model is assigned before anything else, because setFlashChecked, which the
        // flash collector calls, reads it.
        this.viewModel = viewModel
        setMedicalCertificateRecognizer(viewModel.scanner)
        // If no view-tree lifecycle owner is found, none of the flows are collected. If one is
        // found, collection stops when that owner's lifecycleScope is cancelled.
        findViewTreeLifecycleOwner()?.also {
            val lifecycleScope: LifecycleCoroutineScope = it.lifecycleScope
            // WAITS: what isBusy switches on the binding (CameraScanToggleCollector calls minified
            // members of it).
            viewModel.isFlashOn.onEach { setFlashChecked(it) }.launchIn(lifecycleScope)
            viewModel.hintText.onEach { HintTextUpdater(this)(it) }.launchIn(lifecycleScope)
            viewModel.isScanning.onEach { FrameHandlerUpdater(this)(it) }.launchIn(lifecycleScope)
            viewModel.hasError.onEach { ScanningStateUpdater(this)(it) }.launchIn(lifecycleScope)
        }
    }

    fun setFlashChecked(checked: Boolean) {
        // Flash state is applied only while isBusy is true. Otherwise the emitted value is
        // dropped, and both the button and the torch stay as they were.
        if (viewModel.isBusy.value) {
            binding.flashButton.isChecked = checked
            binding.galleroCameraView.setTorchEnabled(checked)
        }
    }

    companion object {
        private const val INITIAL_VALUE = 0
    }

    /**
     * The module is forwarded to the camera view unchanged, and the binding it needs always exists
     * once the constructor has run.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraOrientationMode(mode: CameraOrientationMode) {
        // PORTRAIT closes the camera view and LANDSCAPE resumes it, so this call changes whether
        // the camera runs rather than how the preview is rotated.
        when (mode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.close()
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.resume()
        }
    }

    fun setCameraPreviewMode(mode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(mode)
    }

}
