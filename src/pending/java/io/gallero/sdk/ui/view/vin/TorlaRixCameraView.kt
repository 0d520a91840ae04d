package io.gallero.sdk.ui.view.vin

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.camera.CameraStateSource
import cameracore.CameraModule
import app.camera4.CameraPreviewMode
import app.camera4.SuccessResult
import databinding.VinScannerBinding
import databinding.VinScannerDescriptionBinding
import app.camera4.ConditionalFrameHandler
import io.gallero.sdk.AspectRatio
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import orientation.CameraOrientationMode
import permission.CameraPermissionBinding
import app.util2.ScanResult
import app.pages.StoredTimer
import viewutils.syncOverlayWidth
import vinrecognition.ResultHandler
import vinrecognition.TorlaRix
import torlarix.BusyCollector
import torlarix.ScanningCollector
import torlarix.TorchCollector
import torlarix.TorlaRixClickListener
import torlarix.TorlaRixViewModel

/**
 * Hosts the camera preview, finder and toolbar, and receives each scan result as the ResultHandler
 * of the frame handler.
 */
open class TorlaRixCameraView constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), ResultHandler {

    internal lateinit var binding: VinScannerBinding
    internal lateinit var permissionBinding: CameraPermissionBinding
    internal lateinit var descriptionBinding: VinScannerDescriptionBinding
    private lateinit var viewModel: TorlaRixViewModel
    private lateinit var frameHandler: ConditionalFrameHandler
    private var orientationMode: CameraStateSource? = null
    private val shakeDetector = StoredTimer(context)

    init {
        inflateViews(context)
    }

    private fun inflateViews(context: Context) {
        val inflater = LayoutInflater.from(context)
        // Inflated with attachToRoot false and added explicitly, so the inflated root is what the
        // bindings bind to.
        val view = inflater.inflate(R.layout.gallero_sdk_torlarix_fragment, this, false)
        addView(view)

        binding = VinScannerBinding.bind(view)
        val permissionBinding = binding.cameraPermissionView
        permissionBinding.enableCameraButton.setOnClickListener(TorlaRixClickListener(this, 0))
        this.permissionBinding = permissionBinding
        descriptionBinding = VinScannerDescriptionBinding.bind(binding.root)
        binding.cancelView.setOnClickListener(TorlaRixClickListener(this, 1))
        binding.flashButton.setOnClickListener(TorlaRixClickListener(this, 2))

        // 50 dp converted to pixels. For example, density 2.0 gives 100 px. toInt truncates any
        // fraction.
        val dimension = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            50.0f,
            resources.displayMetrics
        )
        // Set the finder height.
        binding.finderOverlay.apply {
            this.setFixedFinderHeight(dimension.toInt())
            // Restrict the finder to the VIN aspect ratio.
            setRequiredAspectRatios(listOf(VIN_ASPECT_RATIO))
        }

        // Display or hide the flash button:
        val hasFlash =
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        // INVISIBLE rather than GONE keeps the button's space, so the toolbar layout does not
        // shift.
        binding.flashButton.visibility = if (hasFlash) {
            VISIBLE
        } else {
            INVISIBLE
        }

        // Sync finder width with toolbar.
        binding.finderOverlay.syncOverlayWidth(binding.cameraTopToolbar)
    }

    /**
     * frameHandler is assigned before this view is registered as a result handler, because
     * handleResult reads it.
     */
    private fun setTorlaRix(scanner: TorlaRix) {
        val handler = ConditionalFrameHandler(scanner)
        binding.galleroCameraView.attachView(handler)
        frameHandler = handler
        handler.addResultHandler(this)
    }

    /**
     * Results are dropped until shakeDetector has expired. A stable success disables the frame
     * handler so later frames are not processed. The return value is always false.
     */
    override fun handleResult(result: ScanResult): Boolean {
        if (!shakeDetector.isExpired()) {
            return false
        }
        viewModel.handleResult(result)
        if (result is SuccessResult && result.measurement.stable) {
            frameHandler.enabled = false
        }
        return false
    }

    /**
     * Must run before any result or flash call, since viewModel is lateinit. The flows are
     * collected only when a lifecycle owner is found in the view tree. Otherwise nothing is
     * observed.
     */
    fun bindViewModel(viewModel: TorlaRixViewModel) {
        this.viewModel = viewModel
        setTorlaRix(viewModel.scanner)
        val owner = this.findViewTreeLifecycleOwner()
        if (owner != null) {
            val scope = owner.lifecycleScope
            viewModel.isBusy.onEach(BusyCollector(this)).launchIn(scope)
            viewModel.isTorchOn.onEach(TorchCollector(this)).launchIn(scope)
            viewModel.isScanning.onEach(ScanningCollector(this)).launchIn(scope)
        }
    }

    /**
     * Takes effect only while isBusy is true. Otherwise the button and torch are left unchanged.
     */
    internal fun setFlashEnabled(enabled: Boolean) {
        if (viewModel.isBusy.value) {
            binding.flashButton.isChecked = enabled
            binding.galleroCameraView.setTorchEnabled(enabled)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        shakeDetector.registryListener()
    }

    override fun onDetachedFromWindow() {
        // The camera lifecycle is torn down before the listener is removed and before super runs.
        binding.galleroCameraView.destroyCustomLifecycle()
        shakeDetector.unregisterListener()
        super.onDetachedFromWindow()
    }

    open fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    open fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.close()
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.resume()
            else -> {}
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    internal fun setSignificantShakeDelay(significantShakeDelay: Long) {
        shakeDetector.setElapsedMs(significantShakeDelay)
    }

    internal fun setFinderGuidance(hint: String) {
        descriptionBinding.textView2.text = hint
    }

    internal companion object {
        /**
         * Width to height of 9:1.
         */
        val VIN_ASPECT_RATIO = AspectRatio(9.0, 1.0)
    }
}
