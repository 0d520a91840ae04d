/*
 * Hosts the camera preview for generic text scanning, with a finder overlay, a flash button, a
 * cancel view and a camera permission view. The constructor inflates and sets up the layout, and
 * bindViewModel then connects the view model's recognizer to the camera frames through a
 * PreviewFrameAnalyzer. Results come back through onResult and reach the view model only once the
 * shake timer has expired. The view model's flows are collected in the view tree's lifecycle
 * scope, and they drive the flash button, the torch, the word box preview and step updates. The
 * timer's listener is registered only while the view is attached to a window.
 */
package io.gallero.sdk.ui.view.generictext

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import camera.CameraModule
import app.camera4.CameraPreviewMode
import app.camera4.SuccessResult
import app.camera.CameraStateSource
import databinding.DescriptionBinding
import databinding.TextDataBinding
import app.util2.ScanResult
import generictext.GenericTextRecognizer
import generictext.PreviewFrameAnalyzer
import app.camera4.DetectionHandler as ResultHandler
import io.gallero.sdk.AspectRatio
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import orientation.CameraOrientationMode
import app.support.syncOverlayWidth
import permissionbinding.CameraPermissionBinding
import valsano.FrameOverlayUpdater
import app.sensor.ShakeDelayTimer as StoredTimer
import valsano.StepUpdateCollector
import valsano.TextDataClickListener
import valsano.ValsaNoViewModel

/**
 * Receives scan results through the PreviewFrameAnalyzer that bindViewModel creates, so
 * bindViewModel must run before any result reaches onResult.
 */
class TextDataCameraView : FrameLayout, ResultHandler {

    /**
     * Set in the only constructor, so it is ready before any other member runs.
     */
    internal lateinit var binding: TextDataBinding
    internal lateinit var permissionBinding: CameraPermissionBinding
    internal lateinit var descriptionBinding: DescriptionBinding

    /**
     * Gates onResult so that results are dropped until isExpired returns true; its listener lives
     * from attach to detach.
     */
    internal val timer: StoredTimer = StoredTimer(context)
    internal var permissionViewModel: CameraStateSource? = null
    /**
     * Null until bindViewModel runs; each call to setGenericTextRecognizer replaces it.
     */
    private var analyzer: PreviewFrameAnalyzer? = null

    companion object {
        @JvmField
        val ASPECT_RATIO = AspectRatio(4.0, 1.0)
    }

    /**
     * Only the attribute-set constructor exists, so the view is created by inflating a layout;
     * inflate with true adds the inflated layout as children of this view.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = TextDataBinding.inflate(LayoutInflater.from(context), this, true)

        permissionBinding = binding.cameraPermissionView.apply {
            enableCameraButton.setOnClickListener(TextDataClickListener(this@TextDataCameraView, 0))
        }

        // Binds to the same root, so the description views must be part of the inflated layout.
        descriptionBinding = DescriptionBinding.bind(binding.root)

        binding.cancelView.setOnClickListener(TextDataClickListener(this, 1))

        binding.flashButton.setOnClickListener(TextDataClickListener(this, 2))
        binding.galleroCameraView.setPhysicalZoom(1.4f)

        // Converts 40 dp to pixels for a fixed finder height; at a display density of 2.0 this
        // gives 80 px, and toInt drops any fraction.
        val cut = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, resources.displayMetrics).toInt()
        binding.finderOverlay.fixedFinderHeightInPx = cut
        binding.finderOverlay.setRequiredAspectRatios(listOf(ASPECT_RATIO))

        // INVISIBLE rather than GONE keeps the button's space in the layout on devices without a
        // flash.
        binding.flashButton.visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
            View.VISIBLE
        else
            View.INVISIBLE

        binding.finderOverlay.syncOverlayWidth(binding.cameraTopToolbar)
    }

    fun setCameraModule(module: CameraModule) {
        binding.galleroCameraView.setCameraModule(module)
    }

    /**
     * This chains camera frames into the scanner and its results back into onResult; it is called
     * only from bindViewModel.
     */
    private fun setGenericTextRecognizer(scanner: GenericTextRecognizer) {
        analyzer = PreviewFrameAnalyzer(scanner).apply {
            binding.galleroCameraView.addFrameHandler(this)
            addResultHandler(this@TextDataCameraView)
        }
    }

    /**
     * Every result goes to the view model once the timer has expired, but only a SuccessResult
     * draws word boxes. The drawing is posted so that it runs on the view's UI thread. It always
     * returns false.
     */
    override fun onResult(result: ScanResult): Boolean {
        if (timer.isExpired()) {
            if (result is SuccessResult) post {
                binding.wordboxPreview.showWordBoxes(result)
            }
            viewModel.onNewGenericTextScanned(result)
        }
        return false
    }

    /**
     * Reading this before bindViewModel throws UninitializedPropertyAccessException, and onResult,
     * setFlashChecked and onCameraOpened all read it.
     */
    internal lateinit var viewModel: ValsaNoViewModel

    internal fun bindViewModel(viewModel: ValsaNoViewModel) {
        this.viewModel = viewModel
        setGenericTextRecognizer(viewModel.scanner)

        // Before the view is attached there is no lifecycle owner, so the recognizer is still
        // wired but no flow is collected. The collections are cancelled with the owner's lifecycle
        // scope.
        findViewTreeLifecycleOwner()?.lifecycleScope?.apply {
            viewModel.isBusy.onEach { binding.flashButton.isEnabled = it }.launchIn(this)
            viewModel.isDone.onEach { setFlashChecked(it) }.launchIn(this)
            viewModel.isReady.onEach {
                binding.wordboxPreview.visibility = if (it) View.VISIBLE else View.GONE
            }.launchIn(this)
            viewModel.currentStep.onEach(StepUpdateCollector(this@TextDataCameraView)).launchIn(this)
        }
    }

    /**
     * The call is ignored while isBusy is false, so a torch state requested then is only applied
     * by a later isDone emission or by onCameraOpened.
     */
    fun setFlashChecked(isChecked: Boolean) {
        if (viewModel.isBusy.value) {
            binding.flashButton.setChecked(isChecked)
            binding.galleroCameraView.setTorchEnabled(isChecked)
        }
    }

    /**
     * Modes other than PORTRAIT and LANDSCAPE leave the camera's orientation as it is.
     */
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait()
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape()
            else -> Unit
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) =
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)

    /**
     * The camera is open: the flash takes the view model's torch state, and the word box preview
     * learns the frames' size and orientation.
     */
    internal fun onCameraOpened() {
        setFlashChecked(viewModel.isDone.value)
        binding.galleroCameraView.addFrameHandler(FrameOverlayUpdater(this, 0))
    }

    /** The permission view covers the camera until the permission is granted. */
    internal fun onPermissionEvent(granted: Boolean) {
        permissionBinding.root.visibility = if (granted) View.GONE else View.VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Pairs with unregisterListener in onDetachedFromWindow.
        timer.registryListener()
    }

    override fun onDetachedFromWindow() {
        // The shake listener is removed before super runs and added again when the view is
        // reattached; GalleroCameraXView ends its own camera use on detach.
        timer.unregisterListener()
        super.onDetachedFromWindow()
    }

}
