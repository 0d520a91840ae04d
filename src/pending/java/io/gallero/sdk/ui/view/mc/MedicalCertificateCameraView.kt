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

import callbacks.SnappingCallbackLambda
import cameraconfig.CameraModule
import app.camera4.CameraPreviewMode
import app.camera.CameraStateSource
import databinding.Binding
import app.detection.MedicalCertRecognitionProcessor
import app.detection.MedicalCertRecognizer
import app.detection.RecognizerHandlerImpl
import app.detection.ResultListener
import orientation.CameraOrientationMode
import permission.CameraPermissionBinding
import app.brariren.ui.CameraFlagCollector
import app.brariren.ui.CameraScanToggleCollector
import app.brariren.ui.CameraViewClickListener
import app.brariren.ui.FrameHandlerUpdater
import app.brariren.ui.HintTextUpdater
import app.brariren.ui.ScannerViewModel
import app.brariren.ui.ScanningStateUpdater
import app.sensor.CameraOverlayCallback
import viewutils.FinderOverlayUtils

import io.gallero.sdk.AspectRatio

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MedicalCertificateCameraView : FrameLayout {

    internal lateinit var binding: Binding

    private lateinit var viewModel: ScannerViewModel

    private var cameraController: RecognizerHandlerImpl? = null
    private lateinit var frameHandler: MedicalCertRecognitionProcessor
    var snappingCallback: CameraOverlayCallback? = null
    internal lateinit var permissionBinding: CameraPermissionBinding
    private var stateHolder: CameraStateSource? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.brariren_scanner_fragment, this, false)
        addView(view)

        val config = context.resources.configuration
        val aspectRatio = if (config.orientation == Configuration.ORIENTATION_PORTRAIT) AspectRatio(3.0, 4.0) else AspectRatio(4.0, 3.0)
        binding = Binding.bind(view)
        permissionBinding = binding.cameraPermissionView
        binding.finderOverlay.setRequiredAspectRatios(listOf(aspectRatio))
        // Built from the same aspectRatio given to the finder overlay, with height first in the
        // ratio string, so the inner finder keeps that shape.
        binding.innerFinder.updateLayoutParams<ConstraintLayout.LayoutParams> { dimensionRatio = "${aspectRatio.height}:${aspectRatio.width}" }
        binding.cancelButton.setOnClickListener(CameraViewClickListener(this, 0))
        binding.flashButton.setOnClickListener(CameraViewClickListener(this, 1))
        permissionBinding.enableCameraButton.setOnClickListener(CameraViewClickListener(this, 2))
        // The view must be created with an Activity context; any other context makes this cast
        // throw.
        val flashAvailable = context as Activity
        val hasFlash = flashAvailable.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        // INITIAL_VALUE is 0, the value of View.VISIBLE; INVISIBLE hides the button but keeps its
        // space in the layout.
        binding.flashButton.visibility = if (hasFlash) INITIAL_VALUE else INVISIBLE
        FinderOverlayUtils.setCameraTopToolbarAndSyncWidth(binding.finderOverlay, binding.cameraTopToolbar)
    }

    private fun setMedicalCertificateRecognizer(medicalCertRecognizer: MedicalCertRecognizer) {
        val brarirenScannerView = binding.galleroCameraView
        // Reuse the frame handler if one is already attached to the camera view
        var brarirenProcessor: MedicalCertRecognitionProcessor? = brarirenScannerView.findModule(MedicalCertRecognitionProcessor::class.java)
        // A new processor is created only when the camera view has none attached yet.
        if (brarirenProcessor == null) {
            brarirenProcessor = MedicalCertRecognitionProcessor(medicalCertRecognizer)
        }
        brarirenScannerView.attachView(brarirenProcessor)
        this.frameHandler = brarirenProcessor
        brarirenProcessor.addHandler(ResultListener(this, 1))
        brarirenScannerView.attachView(frameHandler)
        val controller = RecognizerHandlerImpl(brarirenScannerView)
        val rhl = ResultListener(controller, 0)
        controller.state.enabled = true
        controller.zoom.set(1.0f)
        controller.enabled = true
        frameHandler.addResultHandler(rhl)
        cameraController = controller
        controller.listener = SnappingCallbackLambda(this, 15);
    }

    /**
     * Must run before setFlashChecked, which reads the lateinit viewModel and throws if it was
     * never set.
     */
    fun bindViewModel(viewModel: ScannerViewModel) {
        this.viewModel = viewModel
        setMedicalCertificateRecognizer(viewModel.scanner)
        // With no lifecycle owner found yet, none of the flows below is collected; when one is
        // found, collection ends once its lifecycle is destroyed.
        findViewTreeLifecycleOwner()?.also {
            val lifecycleScope: LifecycleCoroutineScope = it.lifecycleScope
            viewModel.isBusy.onEach(CameraScanToggleCollector(this)).launchIn(lifecycleScope)
            viewModel.isFlashOn.onEach(CameraFlagCollector(this)).launchIn(lifecycleScope)
            viewModel.hintText.onEach(HintTextUpdater(this)).launchIn(lifecycleScope)
            viewModel.isScanning.onEach(FrameHandlerUpdater(this)).launchIn(lifecycleScope)
            viewModel.hasError.onEach(ScanningStateUpdater(this)).launchIn(lifecycleScope)
        }
    }

    fun setFlashChecked(checked: Boolean) {
        // The flash state changes only while isBusy is true; otherwise the call leaves the button
        // and torch unchanged.
        if (viewModel.isBusy.value) {
            binding.flashButton.isChecked = checked
            binding.galleroCameraView.setTorchEnabled(checked)
        }
    }

    override fun onDetachedFromWindow() {
        // The camera view's lifecycle is ended before the superclass detach runs.
        binding.galleroCameraView.destroyCustomLifecycle()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val INITIAL_VALUE = 0
    }

    fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraOrientationMode(mode: CameraOrientationMode) {
        // Modes are matched by ordinal; any mode other than SYSTEM or DEVICE does nothing.
        when (mode.ordinal) {
            CameraOrientationMode.SYSTEM.ordinal -> binding.galleroCameraView.close()
            CameraOrientationMode.DEVICE.ordinal -> binding.galleroCameraView.resume()
        }
    }

    fun setCameraPreviewMode(mode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(mode)
    }

}
