package io.gallero.sdk.ui.view.genericdocument

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import camera.CameraModule
import app.camera4.CameraPreviewMode
import app.camera4.FailureResult
import app.camera4.SuccessResult
import camerabinding.CameraViewBinding
import app.genericdocument.ui.GenericDocumentCameraViewModel
import app.genericdocument.ui.SupportedDocumentSets
import app.genericdocument.fieldlist.FieldListState
import app.tallavan.DocumentDetector
import app.tallavan.DocumentDetectorListener
import app.tallavan.GenericDocumentPreviewAnalyzer
import app.tallavan.GenericDocumentRecognitionResult
import tallavan.RecognitionStatus
import io.gallero.genericdocument.entity.GenericDocumentLibrary
import io.gallero.sdk.AspectRatio
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import orientation.CameraOrientationMode
import permissionbinding.CameraPermissionBinding
import toast.ToastDuration
import util.AppearanceConfigurationFactory
import app.util2.ScanResult
import viewutil.ViewUtils

/**
 * Camera view that runs a document recognizer on preview frames and records recognized documents
 * in the view model's scanning session. Call bindViewModel before any click can happen, because
 * the listeners set up in init read cameraViewModel.
 */
class GenericDocumentCameraView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), DocumentDetectorListener {

    /**
     * Reading this before bindViewModel throws UninitializedPropertyAccessException. That includes
     * the click listeners and onDetectionResult.
     */
    lateinit var cameraViewModel: GenericDocumentCameraViewModel
    private lateinit var frameHandler: GenericDocumentPreviewAnalyzer
    var appearanceConfiguration: FieldListState =
        AppearanceConfigurationFactory.create(context)

    /**
     * Passing true attaches the inflated layout directly as this FrameLayout's children.
     */
    internal val binding: CameraViewBinding =
        CameraViewBinding.inflate(LayoutInflater.from(context), this, true)
    internal val permissionBinding: CameraPermissionBinding = binding.cameraPermissionView

    init {
        binding.cancelView.setOnClickListener { cameraViewModel.onCancelClicked() }
        binding.flashButton.setOnClickListener { cameraViewModel.onFlashClicked() }
        permissionBinding.enableCameraButton.setOnClickListener { cameraViewModel.onCameraPermissionClicked() }
        // The flash toggle is only shown on devices that have a camera flash
        binding.flashButton.visibility =
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.INVISIBLE
        // Frames are matched against a single 320:218 ratio, roughly 1.47 wide for each unit of
        // height.
        binding.finderOverlay.setRequiredAspectRatios(listOf(finderAspectRatio))
        ViewUtils.attachToToolbar(binding.finderOverlay, binding.cameraTopToolbar)
    }

    private fun setDocumentRecognizer(recognizer: DocumentDetector) {
        // Any previous analyzer's handlers are cleared first, so an earlier registration cannot
        // deliver results alongside the new one.
        if (this::frameHandler.isInitialized) {
            frameHandler.apply {
                synchronized(resultHandlers) { resultHandlers.clear() }
                binding.galleroCameraView.setPreview(frameHandler)
            }
        }
        binding.galleroCameraView.apply {
            // An analyzer already attached to the camera view is reused. Only when none is found
            // is a new one built around the given recognizer.
            val handler =
                findModule(GenericDocumentPreviewAnalyzer::class.java)
                    ?: GenericDocumentPreviewAnalyzer(recognizer, true)
            attachView(handler)
            frameHandler = handler
            handler.addResultHandler(this@GenericDocumentCameraView)
        }
    }

    /**
     * Only a Success status changes the session. A document whose type belongs to no supported set
     * is dropped. The first accepted document fixes the session's set, and later documents from
     * another set are ignored. Documents are keyed by type, so rescanning a type replaces the
     * earlier one. Always returns false.
     */
    override fun onDetectionResult(result: ScanResult): Boolean {
        when (result) {
            is SuccessResult<*> -> {
                val recognitionResult = result.value as GenericDocumentRecognitionResult
                if(recognitionResult.status == RecognitionStatus.Success) {
                    val scanningSession = cameraViewModel.scanningSession
                    recognitionResult.document?.also {
                        val foundDocumentType = it.type
                        // If a type appears in several sets, the first matching set in
                        // supportedDocumentSets wins.
                        val documentSet =
                            SupportedDocumentSets.supportedDocumentSets.find { documentSet ->
                                documentSet.allowedTypes.any { holder -> holder.type == foundDocumentType }
                            } ?: return false

                        val userDefinedDocumentSet = scanningSession.documentSet
                        if (userDefinedDocumentSet == null || documentSet == userDefinedDocumentSet) {
                            scanningSession.documentSet = documentSet

                            GenericDocumentLibrary.wrapperFromGenericDocument(it)
                            scanningSession.documents[foundDocumentType] = it
                            scanningSession.updateState()
                        }
                    } ?: run {
                        scanningSession.updateState()
                    }
                }
            }

            is FailureResult -> {
                cameraViewModel.viewModelScope.launch { cameraViewModel.scanningSession.updateState() }
            }
        }
        return false
    }


    fun bindViewModel(viewModel: GenericDocumentCameraViewModel) {
        this.cameraViewModel = viewModel
        setDocumentRecognizer(viewModel.genericDocumentRecognizer)
        // If no lifecycle owner is found in the view tree, none of these flows are collected. When
        // they are collected, collection ends once that owner's lifecycle scope is cancelled.
        findViewTreeLifecycleOwner()?.lifecycleScope?.also { lifecycleScope ->
            viewModel.isLoading
                .onEach { isLoading -> binding.flashButton.isEnabled = isLoading }
                .launchIn(lifecycleScope)
            viewModel.isTorchOn
                .onEach { isTorchOn -> setFlashChecked(isTorchOn) }
                .launchIn(lifecycleScope)
            viewModel.isScanning
                .onEach { isScanning -> binding.finderOverlay.visibility = if (isScanning) View.VISIBLE else View.INVISIBLE }
                .launchIn(lifecycleScope)
            viewModel.step
                .onEach { step -> binding.cameraTopToolbar.title = step.toString() }
                .launchIn(lifecycleScope)
        }
    }

    fun setFlashChecked(isFlashChecked: Boolean){
        if(cameraViewModel.isLoading.value) {
            binding.flashButton.setChecked(isFlashChecked)
            binding.galleroCameraView.setTorchEnabled(isFlashChecked)
        }
    }

    /**
     * The camera's custom lifecycle is torn down before the view is detached by super.
     */
    override fun onDetachedFromWindow() {
        binding.galleroCameraView.destroyCustomLifecycle()
        super.onDetachedFromWindow()
    }

    fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.LOCKED -> binding.galleroCameraView.close()
            CameraOrientationMode.UNLOCKED -> binding.galleroCameraView.resume()
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    companion object {
        /**
         * Colors are read from appearanceConfiguration on each call, so later changes to it apply
         * to the next toast.
         */
        fun showToast(cameraView: GenericDocumentCameraView, message: String) {
            with(cameraView.binding.toastView) {
                setToastBackgroundColor(cameraView.appearanceConfiguration.toastBackgroundColor)
                setTextColor(cameraView.appearanceConfiguration.toastTextColor)
                showToast(message, ToastDuration.SHORT)
            }
        }

        val finderAspectRatio = AspectRatio(320.0, 218.0)
    }
}
