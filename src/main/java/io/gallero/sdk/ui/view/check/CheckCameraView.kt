/*
 * Hosts the check scanning camera screen: it inflates its layout, wires the cancel, flash and
 * enable-camera buttons, and limits the finder overlay to one check aspect ratio. setViewModel
 * must be called once the view sits in a tree with a lifecycle owner. It stores the view model,
 * attaches a CheckFrameProcessor and an auto-snap controller to the camera view, and collects the
 * view model's flows into progress, flash, auto-snap, hint and enabled state. Frame results flow
 * from the processor to both the view model and the controller, and a taken picture goes back to
 * the view model. The remaining setters pass camera module, orientation and preview mode straight
 * through to the camera view.
 */
package io.gallero.sdk.ui.view.check

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.camera.CameraStateSource
import camera.CameraModule
import app.camera4.CameraPreviewMode
import app.camera4.CaptureInfo
import app.detection.RecognizerHandlerImpl
import app.support.syncOverlayWidth
import cameraview.CheckAutoSnapCollector
import cameraview.CheckCameraClickListener
import cameraview.CheckResultCallback
import cameraview.CheckScanViewModel
import cameraview.updateHint
import orientation.CameraOrientationMode
import permissionbinding.CameraPermissionBinding
import io.gallero.sdk.AspectRatio
import checkbinding.CheckViewBinding
import check.CheckFrameProcessor
import check.CheckRecognizerCallback

class CheckCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Set only through setViewModel; reading it earlier, as setFlashEnabled does, throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: CheckScanViewModel
        private set

    internal var permissionViewModel: CameraStateSource? = null
    internal lateinit var frameHandler: CheckFrameProcessor
    internal var checkController: RecognizerHandlerImpl? = null
    internal var binding: CheckViewBinding
    internal var permissionBinding: CameraPermissionBinding

    init {
        binding = CheckViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView
        // Each button gets its own CheckCameraClickListener bound to this view, with a distinct
        // integer argument for each button.
        binding.cancelView.setOnClickListener(CheckCameraClickListener(this, 0))
        binding.flashButton.setOnClickListener(CheckCameraClickListener(this, 1))
        permissionBinding.enableCameraButton.setOnClickListener(CheckCameraClickListener(this, 2))
        // INVISIBLE rather than GONE keeps the button's space in the layout on devices without a
        // flash.
        binding.flashButton.visibility = if(context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) { VISIBLE } else { INVISIBLE }
        binding.finderOverlay.setRequiredAspectRatios(listOf(CHECK_ASPECT_RATIO))
        binding.finderOverlay.syncOverlayWidth(binding.cameraTopToolbar)
    }

    private fun setCheckRecognizer(recognizer: CheckRecognizerCallback) {
        val cameraView = binding.galleroCameraView
        // Reuses a CheckFrameProcessor already registered on the camera view and only builds a new
        // one with the given recognizer when none exists.
        val handler = cameraView.getFrameHandler(CheckFrameProcessor::class.java) as CheckFrameProcessor?
            ?: CheckFrameProcessor(recognizer)
        cameraView.addFrameHandler(handler)
        frameHandler = handler
        // Forward recognition results of the frame handler to the view model.
        handler.addHandler(CheckResultCallback(this, 0))
        // Auto-snapping controller driven by the frame handler's results; starts inactive.
        val controller = RecognizerHandlerImpl(cameraView, 1)
        controller.pipeline.setSensitivity(1.0f)
        frameHandler.addHandler(CheckResultCallback(controller, 1))
        checkController = controller
        // The snapped picture goes to the view model, which cuts the check out of it.
        cameraView.addPictureCallback { jpeg, orientation -> viewModel.onPictureTaken(jpeg, CaptureInfo(orientation, true)) }
        controller.updateActive(false)
    }

    internal fun setViewModel(viewModel: CheckScanViewModel) {
        // Assigned before the wiring below because the picture callback and setFlashEnabled read
        // it.
        this.viewModel = viewModel
        setCheckRecognizer(viewModel.checkRecognizer)
        // With no lifecycle owner in the view tree, for example before the view is attached, none
        // of these flows are collected. Otherwise collection stops when that owner's scope is
        // cancelled.
        findViewTreeLifecycleOwner()?.lifecycleScope?.apply {
            viewModel.processing.onEach { binding.progressBar.visibility = if (it) VISIBLE else GONE }.launchIn(this)
            viewModel.showing.onEach { setFlashEnabled(it) }.launchIn(this)
            // A new CheckAutoSnapCollector is built for each emitted value and invoked with it.
            viewModel.autoSnapEnabled.onEach { CheckAutoSnapCollector(this@CheckCameraView)(it) }.launchIn(this)
            viewModel.hint.onEach { updateHint(it) }.launchIn(this)
            viewModel.enabled.onEach { binding.galleroCameraView.isEnabled = it }.launchIn(this)
        }
    }

    fun setPermissionViewModel(permissionViewModel: CameraStateSource) {
        this.permissionViewModel = permissionViewModel
    }

    fun setFlashEnabled(isFlushSelected: Boolean) {
        // Flash changes are ignored while processing is true, so the button and the torch stay in
        // their previous state.
        if(!viewModel.processing.value) {
            binding.flashButton.isChecked = isFlushSelected
            binding.galleroCameraView.setTorchEnabled(isFlushSelected)
        }
    }
    companion object {
        val CHECK_ASPECT_RATIO = AspectRatio(8.5, 4.5)
    }

    fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        with(binding.galleroCameraView) {
            when (cameraOrientationMode) {
                CameraOrientationMode.LANDSCAPE -> lockToLandscape()
                CameraOrientationMode.PORTRAIT  -> lockToPortrait()
            }
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }
}
