/*
 * Camera screen for generic document scanning that wires the cancel, flash and permission buttons
 * and attaches a preview analyzer whose results arrive in onResult. bindViewModel must run first:
 * it sets the lateinit view model that the flash click, onResult and setFlashChecked read, and
 * installs the analyzer. When a lifecycle owner is found, it also collects the view model's flows
 * into flash, finder overlay and toolbar state. Recognized documents are merged into the view
 * model's scanning session, and failures launch a ScanFrontEffect.
 */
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
import ehicbinding.CameraViewBinding
import app.genericdocument.ui.GenericDocumentCameraViewModel
import app.genericdocument.ui.SupportedDocumentSets
import app.genericdocument.fieldlist.FieldListState
import app.tallavan.DocumentDetector
import app.tallavan.DocumentDetectorListener
import app.tallavan.GenericDocumentPreviewAnalyzer
import io.gallero.genericdocument.entity.GenericDocumentScanResult as GenericDocumentRecognitionResult
import io.gallero.genericdocument.entity.GenericDocumentScanResult.RecognitionStatus
import io.gallero.genericdocument.entity.RootDocumentType
import app.genericdocument.ui.CameraViewClickListener
import app.genericdocument.ui.ScanFrontEffect
import app.support.syncOverlayWidth
import io.gallero.sdk.AspectRatio
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import orientation.CameraOrientationMode
import permissionbinding.CameraPermissionBinding
import app.util2.ScanResult

class GenericDocumentCameraView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), DocumentDetectorListener {

    /**
     * Set only by bindViewModel; reading it earlier, for example by tapping the flash toggle
     * before binding, throws UninitializedPropertyAccessException.
     */
    lateinit var cameraViewModel: GenericDocumentCameraViewModel
    /**
     * Analyzer currently registered on the camera view, kept so setDocumentRecognizer can detach
     * it before attaching another.
     */
    private lateinit var frameHandler: GenericDocumentPreviewAnalyzer
    internal var appearanceConfiguration = FieldListState()

    internal val binding: CameraViewBinding =
        CameraViewBinding.inflate(LayoutInflater.from(context), this, true)
    internal val permissionBinding: CameraPermissionBinding = binding.cameraPermissionView

    init {
        binding.cancelView.setOnClickListener(CameraViewClickListener(this, 0))
        binding.flashToggleContainer.setOnClickListener { cameraViewModel.isTorchOn.value = !cameraViewModel.isTorchOn.value }
        permissionBinding.enableCameraButton.setOnClickListener(CameraViewClickListener(this, 2))
        // The flash toggle is only shown on devices that have a camera flash
        binding.flashToggleContainer.visibility =
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.INVISIBLE
        // The finder frame is held to 320:218 from finderAspectRatio, about 1.47 units wide per
        // unit of height.
        binding.finderOverlay.setRequiredAspectRatios(listOf(finderAspectRatio))
        binding.finderOverlay.syncOverlayWidth(binding.cameraTopToolbar)
    }

    /**
     * First detaches any previous analyzer, clearing its result handlers while synchronized on
     * that list. It then reuses an analyzer of this class already on the camera view, and only
     * otherwise builds a new one from recognizer.
     */
    private fun setDocumentRecognizer(recognizer: DocumentDetector) {
        if (this::frameHandler.isInitialized) {
            frameHandler.apply {
                synchronized(resultHandlers) { resultHandlers.clear() }
                binding.galleroCameraView.removeFrameHandler(frameHandler)
            }
        }
        binding.galleroCameraView.apply {
            val handler =
                getFrameHandler(GenericDocumentPreviewAnalyzer::class.java) as GenericDocumentPreviewAnalyzer?
                    ?: GenericDocumentPreviewAnalyzer(recognizer, true)
            addFrameHandler(handler)
            frameHandler = handler
            // Registers this view so the analyzer's results reach onResult.
            handler.addResultHandler(this@GenericDocumentCameraView)
        }
    }

    /**
     * Always returns false. Success results whose status is not Success are ignored. A document is
     * stored only when the session has no document set yet or the matching set equals it, so the
     * first match fixes the set for later scans.
     */
    override fun onResult(result: ScanResult): Boolean {
        when (result) {
            is SuccessResult -> {
                val recognitionResult = result.value as GenericDocumentRecognitionResult
                if(recognitionResult.status == RecognitionStatus.Success) {
                    val scanningSession = cameraViewModel.scanningSession
                    recognitionResult.document?.also {
                        val foundDocumentType = it.type
                        // If no supported set lists the found type in allowedTypes, this elvis
                        // returns false from onResult at once and leaves the session untouched.
                        val documentSet =
                            SupportedDocumentSets.supportedDocumentSets.find { documentSet ->
                                documentSet.allowedTypes.any { holder -> (holder as RootDocumentType).type == foundDocumentType }
                            } ?: return false

                        val userDefinedDocumentSet = scanningSession.documentSet
                        if (userDefinedDocumentSet == null || documentSet == userDefinedDocumentSet) {
                            scanningSession.documentSet = documentSet

                            // Keyed by the type's name, so a later scan of the same type replaces
                            // the earlier document.
                            scanningSession.documents[foundDocumentType.name] = it
                            scanningSession.updateState()
                        }
                    } ?: run {
                        // A Success status with no document still refreshes the session state.
                        scanningSession.updateState()
                    }
                }
            }

            // A refused licence ends the scan with the camera error.
            is FailureResult -> {
                cameraViewModel.viewModelScope.launch { ScanFrontEffect(cameraViewModel).run() }
            }
        }
        return false
    }


    fun bindViewModel(viewModel: GenericDocumentCameraViewModel) {
        this.cameraViewModel = viewModel
        setDocumentRecognizer(viewModel.genericDocumentRecognizer)
        // Without a view tree lifecycle owner, no flows are collected; otherwise collection ends
        // with that owner's lifecycle scope.
        findViewTreeLifecycleOwner()?.lifecycleScope?.also { lifecycleScope ->
            viewModel.isLoading
                .onEach { isLoading -> binding.flashToggleContainer.isEnabled = isLoading }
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

    /**
     * Changes the toggle's checked state and the camera torch together, but only while the view
     * model's isLoading value is true; otherwise the call does nothing.
     */
    fun setFlashChecked(isFlashChecked: Boolean){
        if(cameraViewModel.isLoading.value) {
            binding.flashToggleContainer.setChecked(isFlashChecked)
            binding.galleroCameraView.setTorchEnabled(isFlashChecked)
        }
    }

    fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait()
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape()
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    companion object {
        val finderAspectRatio = AspectRatio(320.0, 218.0)
    }
}
