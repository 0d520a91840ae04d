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
import cameramodule.CameraModule
import app.camera4.CameraPreviewMode
import app.detection.RecognizerHandlerImpl
import app.sensor.CameraOverlayCallback
import app.support.ArgumentChecks
import cameraview.CheckScanViewModel
import orientation.CameraOrientationMode
import permissionbinding.CameraPermissionBinding
import io.gallero.sdk.AspectRatio
import checkbinding.CheckViewBinding
import check.CheckFrameProcessor
import check.CheckRecognizerCallback

/**
 * setViewModel must run before any click reaches the cancel, flash or enable-camera buttons; until
 * then the lateinit viewModel throws on access.
 */
class CheckCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private lateinit var viewModel: CheckScanViewModel

    private var finderHandler: CameraStateSource? = null
    private lateinit var frameHandler: CheckFrameProcessor
    private var checkController: RecognizerHandlerImpl? = null
    internal var binding: CheckViewBinding
    internal var permissionBinding: CameraPermissionBinding
    var snappingCallback: CameraOverlayCallback? = null

    init {
        binding = CheckViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView
        binding.cancelView.setOnClickListener { viewModel.onCancelClicked() }
        binding.flashButton.setOnClickListener { setFlashEnabled(!binding.flashButton.isChecked) }
        permissionBinding.enableCameraButton.setOnClickListener { viewModel.onEnableCameraClicked() }
        // INVISIBLE rather than GONE keeps the flash button's layout space on devices without a
        // flash.
        binding.flashButton.visibility = if(context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) { VISIBLE } else { INVISIBLE }
        ArgumentChecks.syncOverlayWidth(binding.finderOverlay, binding.cameraTopToolbar)
    }

    private fun setCheckRecognizer(recognizer: CheckRecognizerCallback) {
        val cameraView = binding.galleroCameraView
        // An existing CheckFrameProcessor module is reused, and then the given recognizer is
        // ignored. Each call adds one more result handler to it.
        val handler = cameraView.findModule(CheckFrameProcessor::class.java)
            ?: CheckFrameProcessor(recognizer)
        cameraView.attachView(handler)
        frameHandler = handler
        // Forward recognition results of the frame handler to the view model.
        synchronized(handler.resultHandlers) {
            handler.resultHandlers.add { result -> viewModel.onCheckResult(result) }
        }
        cameraView.attachView(frameHandler)
        // Auto-snapping controller driven by the frame handler's results; starts inactive.
        val controller = RecognizerHandlerImpl(cameraView, 1)
        controller.snapSettings.enabled = true
        controller.sensitivityFilter.setSensitivity(1.0f)
        controller.snapTriggered = false
        frameHandler.addResultHandler { result -> controller.handleResult(result) }
        checkController = controller
        controller.listener = { viewModel.onAutoSnap() }
        // Auto-snap stays off until the autoSnapEnabled collector in setViewModel emits true.
        controller.setActive(false)
    }

    fun setViewModel(viewModel: CheckScanViewModel) {
        this.viewModel = viewModel
        setCheckRecognizer(viewModel.recognizer)
        // With no lifecycle owner in the view tree, for example before attachment, none of these
        // collectors start and the UI never follows the view model.
        findViewTreeLifecycleOwner()?.lifecycleScope?.apply {
            viewModel.processing.onEach { binding.progressBar.visibility = if (it) VISIBLE else GONE }.launchIn(this)
            viewModel.showing.onEach { binding.finderOverlay.visibility = if (it) VISIBLE else INVISIBLE }.launchIn(this)
            viewModel.autoSnapEnabled.onEach { checkController?.setActive(it) }.launchIn(this)
            viewModel.hint.onEach { binding.hintTextView.text = it }.launchIn(this)
            viewModel.enabled.onEach { binding.galleroCameraView.isEnabled = it }.launchIn(this)
            viewModel.flag.onEach {
                // Reads processing only when flag emits, so a later processing change alone does
                // not update the hint's visibility.
                binding.hintTextView.visibility = if (it && viewModel.processing.value) VISIBLE else GONE
            }.launchIn(this)
        }
    }

    fun setFlashEnabled(isFlushSelected: Boolean) {
        // Flash changes are ignored unless processing is true, so the button and the torch stay in
        // their previous state.
        if(viewModel.processing.value) {
            binding.flashButton.isChecked = isFlushSelected
            binding.galleroCameraView.setTorchEnabled(isFlushSelected)
        }
    }

    override fun onDetachedFromWindow() {
        binding.galleroCameraView.destroyCustomLifecycle()
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Ratio 8.5 : 4.5, about 1.89 : 1.
         */
        val CHECK_ASPECT_RATIO = AspectRatio(8.5, 4.5)
    }

    fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        with(binding.galleroCameraView) {
            when (cameraOrientationMode) {
                CameraOrientationMode.LANDSCAPE -> close()
                CameraOrientationMode.PORTRAIT  -> resume()
            }
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }
}
