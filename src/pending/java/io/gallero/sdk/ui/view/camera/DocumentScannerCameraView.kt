package io.gallero.sdk.ui.view.camera

import android.content.Context
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import android.os.Handler
import android.transition.Slide
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import camera.CameraModule
import app.camera4.CameraPreviewMode
import app.camera.listeners.CameraResultHandler
import app.camera.listeners.CameraViewState2
import app.camera.listeners.FinderDocumentScannerViewModel
import app.camera.CameraStateSource
import cameraview.DocumentScannerCameraViewBinding
import polygon.FadeAnimationRunnable
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import orientation.CameraOrientationMode
import permissionview.CameraPermissionBinding
import app.orientation.DocumentScannerCallbacks
import app.orientation.DocumentScannerListener
import app.orientation.MultiTypeAdapter
import shutter.ShutterButtonMode
import app.support.ArgumentChecks

class DocumentScannerCameraView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    private var detectionStatus: DocumentDetectionStatus? = null
    private lateinit var viewModel: FinderDocumentScannerViewModel
    private var cameraStateSource: CameraStateSource? = null

    // Shows the hint label only while a detection status is pending
    private val hintRunnable = Runnable {
        binding.pageCountLabel.visibility = if (detectionStatus != null) View.VISIBLE else View.GONE
    }

    /**
     * These setters only store the value and refresh nothing on screen.
     */
    var pageText: String = ""
        set(value) {
            field = value
        }

    var pageTextContentDescription: String = ""
        set(value) {
            field = value
        }

    var hintTooDark: String = ""
        set(value) {
            field = value
        }

    var hintTooNoisy: String = ""
        set(value) {
            field = value
        }

    var hintNothingDetected: String = ""
        set(value) {
            field = value
        }

    var hintBadAspectRatio: String = ""
        set(value) {
            field = value
        }

    var hintBadAngles: String = ""
        set(value) {
            field = value
        }

    var hintTooSmall: String = ""
        set(value) {
            field = value
        }

    var hintOffCenter: String = ""
        set(value) {
            field = value
        }

    var hintDontMove: String = ""
        set(value) {
            field = value
        }

    lateinit var binding: DocumentScannerCameraViewBinding
    lateinit var permissionBinding: CameraPermissionBinding
    private val handler: Handler

    init {
        // Passing true attaches the inflated layout to this FrameLayout.
        binding = DocumentScannerCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView
        handler = Handler()

        val finderViewController = binding.camera.finderViewController
        ArgumentChecks.attachToolbar(finderViewController, binding.cameraTopToolbar)

        binding.doneButton.setOnClickListener {
            viewModel.onDoneClicked()
        }
        binding.cancelButton.setOnClickListener {
            viewModel.onCancelClicked()
        }
        binding.autoButton.setOnClickListener {
            // The checked state is flipped by hand before the view model is told, so the view
            // model always receives the new value.
            val checked = !binding.autoButton.isChecked
            binding.autoButton.isChecked = checked
            viewModel.onAutoSnappingEnabledChanged(checked)
        }
        binding.multiPageButton.setOnClickListener {
            val checked = !binding.multiPageButton.isChecked
            binding.multiPageButton.isChecked = checked
            viewModel.onMultiPageChanged(checked)
        }
        binding.flashButton.setOnClickListener {
            val checked = !binding.flashButton.isChecked
            binding.flashButton.isChecked = checked
            viewModel.onTorchEnabledChanged(checked)
        }
        permissionBinding.permissionButton.setOnClickListener {
            viewModel.onPermissionButtonClicked()
        }
        // This is decided once at construction from the device's features; without a flash the
        // button stays hidden.
        binding.flashButton.visibility = if (!context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH)) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Must run before any button is clicked, because the click listeners read the lateinit
     * viewModel and would throw if it is still unset.
     */
    fun bindViewModel(viewModel: FinderDocumentScannerViewModel) {
        this.viewModel = viewModel
        setContourDetector(viewModel.contourDetector)

        // Without a lifecycle owner, as when the view is not yet attached, no flow is collected.
        // Collection is tied to the owner's lifecycleScope and stops when that scope is cancelled.
        val owner = findViewTreeLifecycleOwner()
        if (owner != null) {
            val scope = owner.lifecycleScope
            viewModel.flashAvailable.onEach { available ->
                binding.flashButton.isEnabled = available
            }.launchIn(scope)
            viewModel.focusLocked.onEach { enabled ->
                updateFlashState(enabled)
            }.launchIn(scope)
            viewModel.torchEnabled.onEach { enabled ->
                binding.flashButton.isChecked = enabled
            }.launchIn(scope)
            viewModel.cameraReady.onEach { ready ->
                binding.multiPageButton.isChecked = ready
            }.launchIn(scope)

            // cameraReady is ignored in the lambda and only makes the state recompute;
            // applyViewState reads cameraReady.value itself.
            combine(
                viewModel.autoSnappingEnabled,
                viewModel.forceUserGuidance,
                viewModel.isProcessing,
                viewModel.cameraReady
            ) { autoSnapping, userGuidance, processing, _ ->
                CameraViewState2(autoSnapping, userGuidance, processing)
            }.onEach { state ->
                applyViewState(state)
            }.launchIn(scope)

            combine(
                viewModel.autoSnappingEnabled,
                viewModel.forceUserGuidance,
                viewModel.detectionStatusEvents
            ) { autoSnapping, userGuidance, status ->
                detectionStatus = if (autoSnapping || userGuidance) status else null
                // Dropping the queued update before posting a new one means a burst of status
                // events leaves one pending hint update, which reads the latest detectionStatus
                // when it runs.
                handler.removeCallbacks(hintRunnable)
                handler.post(hintRunnable)
            }.launchIn(scope)

            viewModel.draftPages.onEach {
                // pageText is read when draftPages emits, so changing pageText later only shows
                // after the next emission.
                binding.doneButton.text = pageText
                binding.doneButton.contentDescription = pageTextContentDescription
            }.launchIn(scope)
            viewModel.polygonCoordinates.onEach { visible ->
                (binding.camera.polygonConfiguration as DocumentScannerCallbacks).setPolygonVisible(visible)
            }.launchIn(scope)
            viewModel.polygonUpdates.onEach { enabled ->
                (binding.camera.viewController as DocumentScannerListener).setContourDetectionEnabled(enabled)
            }.launchIn(scope)
            viewModel.instantUpdates.onEach { orientationMode ->
                setCameraOrientationMode(orientationMode)
            }.launchIn(scope)
            viewModel.cropEvents.onEach {
                binding.rootLayout.isEnabled = !it
            }.launchIn(scope)
        }
    }

    /**
     * The camera is released before the superclass handles detachment.
     */
    override fun onDetachedFromWindow() {
        (binding.camera.viewController as DocumentScannerListener).scannerView.cameraContainer.cameraView.release()
        super.onDetachedFromWindow()
    }

    fun setCameraModule(cameraModule: CameraModule) {
        val cameraConfiguration = binding.camera.cameraConfiguration as DocumentScannerCallbacks
        cameraConfiguration.scannerView.cameraContainer.cameraView.setCameraModule(cameraModule)
    }

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        (binding.camera.cameraConfiguration as DocumentScannerCallbacks).setCameraOrientationMode(
            cameraOrientationMode
        )
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        val cameraConfiguration = binding.camera.cameraConfiguration as DocumentScannerCallbacks
        cameraConfiguration.scannerView.cameraContainer.cameraView.setPreviewMode(cameraPreviewMode)
    }

    private fun setContourDetector(contourDetector: ContourDetector) {
        binding.camera.bindViewModel(
            contourDetector,
            CameraResultHandler(this, 0),
            MultiTypeAdapter(this, 21)
        )
    }

    private fun applyViewState(viewState: CameraViewState2) {
        binding.shutterProgressIndicator.visibility = if (viewState.pictureProcessing) View.VISIBLE else View.GONE

        // Every control is disabled while a picture is processing, and enabled again once it is
        // not.
        val enabled = !viewState.pictureProcessing
        binding.flashButton.isEnabled = enabled
        binding.autoButton.isEnabled = enabled
        binding.multiPageButton.isEnabled = enabled
        binding.shutterButton.isEnabled = enabled
        binding.cancelButton.isEnabled = enabled

        // This branch returns early, so the rest of the method, including showing the shutter
        // button, runs only when nothing is processing.
        if (viewState.pictureProcessing) {
            // hide polygon and disable contour detection
            (binding.camera.viewController as DocumentScannerListener).setContourDetectionEnabled(false)
            (binding.camera.viewController as DocumentScannerListener).setAutoSnappingEnabled(false)
            binding.viewFinder.post(FadeAnimationRunnable(binding.viewFinder, 0))
            (binding.camera.polygonConfiguration as DocumentScannerCallbacks).setPolygonVisible(false)
            binding.pageCountLabel.visibility = View.GONE
            // The transition has to begin before the visibility change so that change is animated
            // with a slide.
            TransitionManager.beginDelayedTransition(binding.rootLayout, Slide())
            binding.shutterButton.visibility = View.GONE
            return
        }

        binding.viewFinder.post(FadeAnimationRunnable(binding.viewFinder, 1))
        binding.autoButton.isChecked = viewState.autoSnapping

        val polygonConfiguration = binding.camera.polygonConfiguration
        (polygonConfiguration as DocumentScannerCallbacks).setPolygonVisible(
            viewState.autoSnapping || viewState.forceUserGuidance
        )
        val viewController = binding.camera.viewController
        (viewController as DocumentScannerListener).setContourDetectionEnabled(
            viewState.autoSnapping || viewState.forceUserGuidance
        )

        if (viewState.autoSnapping) {
            with(binding.shutterButton) {
                mode = ShutterButtonMode.Auto
                updateViewsForMode()
                rotateForwardAnimator.start()
                rotateReverseAnimator.start()
            }

            val owner = findViewTreeLifecycleOwner()
            if (owner != null) {
                // In auto mode, auto-snapping is turned on inside a coroutine, so it happens after
                // this method returns. If there is no lifecycle owner, it is not turned on here at
                // all.
                owner.lifecycleScope.launch {
                    (binding.camera.viewController as DocumentScannerListener).setAutoSnappingEnabled(true)
                }
            }
        } else {
            // The manual branch cancels both animators that the auto branch starts, and turns
            // auto-snapping off directly.
            with(binding.shutterButton) {
                mode = ShutterButtonMode.Manual
                updateViewsForMode()
                rotateForwardAnimator.cancel()
                rotateReverseAnimator.cancel()
            }
            (binding.camera.viewController as DocumentScannerListener).setAutoSnappingEnabled(false)
        }

        binding.multiPageButton.isChecked = viewModel.cameraReady.value
        binding.cameraTopToolbar.visibility = View.VISIBLE

        (binding.camera.viewController as DocumentScannerListener).scannerView.cameraContainer.cameraView.continuousFocus()
        (binding.camera.viewController as DocumentScannerListener).scannerView.cameraContainer.cameraView.startPreview()

        // The shutter button is shown again only when no capture is pending.
        if (!viewModel.capturePending) {
            TransitionManager.beginDelayedTransition(binding.rootLayout, Slide())
            binding.shutterButton.visibility = View.VISIBLE
        }
    }

    private fun updateFlashState(enabled: Boolean) {
        // A focus-lock change touches the flash only when flash is available; otherwise both the
        // button and the camera are left as they are.
        if (viewModel.flashAvailable.value) {
            binding.flashButton.isChecked = enabled
            (binding.camera.viewController as DocumentScannerListener).scannerView.cameraContainer.cameraView.useFlash(
                enabled
            )
        }
    }

    companion object {

        const val NO_FLAGS = 0
    }
}
