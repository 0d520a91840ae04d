/*
 * Hosts the VIN scanner screen in a FrameLayout: it inflates the layout, sets up a 50dp finder
 * with a 9:1 aspect ratio and three buttons, and receives scan results as a ResultHandler.
 * bindViewModel wraps the view model's scanner in a ConditionalFrameHandler, adds it to the camera
 * view and registers this view for its results, so onResult passes them on to the view model. The
 * torch follows the view model's flows, but only while isBusy is true. bindViewModel must run
 * before onResult, setFlashEnabled or onCameraOpened, because viewModel and frameHandler are
 * lateinit and reading them earlier throws.
 */
package io.gallero.sdk.ui.view.vin

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.camera.CameraStateSource
import camera.CameraModule
import app.camera4.CameraPreviewMode
import app.camera4.SuccessResult
import app.measurement.Measurement
import com.quarinix.scanner.R
import databinding.VinScannerBinding
import databinding.VinScannerDescriptionBinding
import generictext.PreviewFrameAnalyzer as ConditionalFrameHandler
import io.gallero.sdk.AspectRatio
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import orientation.CameraOrientationMode
import permissionbinding.CameraPermissionBinding
import app.util2.ScanResult
import app.sensor.ShakeDelayTimer as StoredTimer
import app.support.syncOverlayWidth
import app.camera4.DetectionHandler as ResultHandler
import vin.VinScanner as TorlaRix
import torlarix.TorlaRixClickListener
import torlarix.TorlaRixViewModel

open class TorlaRixCameraView constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), ResultHandler {

    /**
     * Assigned in inflateViews during init, so it can be read as soon as the constructor returns.
     */
    internal lateinit var binding: VinScannerBinding
    internal lateinit var permissionBinding: CameraPermissionBinding
    internal lateinit var descriptionBinding: VinScannerDescriptionBinding
    internal lateinit var viewModel: TorlaRixViewModel
    internal lateinit var frameHandler: ConditionalFrameHandler
    internal var permissionViewModel: CameraStateSource? = null
    /**
     * The timer's expiry gates onResult; its listener is registered only while the view is
     * attached to a window.
     */
    private val shakeDetector = StoredTimer(context)

    init {
        inflateViews(context)
    }

    private fun inflateViews(context: Context) {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated without attaching and then added explicitly, so view is the
        // inflated root that the bindings are built from.
        val view = inflater.inflate(R.layout.gallero_sdk_torlarix_fragment, this, false)
        addView(view)

        binding = VinScannerBinding.bind(view)
        val permissionBinding = binding.cameraPermissionView
        // The integer argument is all that tells the three listeners apart: 0 for the
        // enable-camera button, 1 for cancel, 2 for flash.
        permissionBinding.enableCameraButton.setOnClickListener(TorlaRixClickListener(this, 0))
        this.permissionBinding = permissionBinding
        descriptionBinding = VinScannerDescriptionBinding.bind(binding.root)
        binding.cancelView.setOnClickListener(TorlaRixClickListener(this, 1))
        binding.flashButton.setOnClickListener(TorlaRixClickListener(this, 2))

        // Converts 50dp to pixels by multiplying by the display density, so a density of 3.0 gives
        // 150.0.
        val dimension = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            50.0f,
            resources.displayMetrics
        )
        // Set the finder height.
        binding.finderOverlay.apply {
            // toInt truncates, so at a density of 2.625 the 131.25 px result becomes 131.
            fixedFinderHeightInPx = dimension.toInt()
            // Restrict the finder to the VIN aspect ratio.
            setRequiredAspectRatios(listOf(VIN_ASPECT_RATIO))
        }

        // Display or hide the flash button:
        val hasFlash =
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        // INVISIBLE keeps the button's space in the layout, so the toolbar does not shift on
        // devices without a flash.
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
     * onResult reads it.
     */
    private fun setTorlaRix(scanner: TorlaRix) {
        // Each call adds a new handler to the camera view; a handler added by an earlier call is
        // not removed here.
        val handler = ConditionalFrameHandler(scanner)
        binding.galleroCameraView.addFrameHandler(handler)
        frameHandler = handler
        handler.addResultHandler(this)
    }

    /**
     * Results are dropped until shakeDetector has expired. A success with a valid VIN disables the
     * frame handler so later frames are not processed. The return value is always false.
     */
    override fun onResult(result: ScanResult): Boolean {
        if (!shakeDetector.isExpired()) {
            return false
        }
        viewModel.handleResult(result)
        // The value must be a Measurement or null; a null value or an invalid measurement leaves
        // frames enabled.
        if (result is SuccessResult && (result.value as Measurement?)?.isValid == true) {
            frameHandler.enabled = false
        }
        return false
    }

    fun bindViewModel(viewModel: TorlaRixViewModel) {
        // viewModel is set before setTorlaRix registers this view, so a result can never reach
        // onResult before it exists.
        this.viewModel = viewModel
        setTorlaRix(viewModel.scanner)
        // The owner is looked up at call time; if none is found, neither flow is collected.
        // Otherwise both collectors stop with the owner's lifecycleScope.
        val owner = this.findViewTreeLifecycleOwner()
        if (owner != null) {
            val scope = owner.lifecycleScope
            // The flash button works while the camera permission is granted.
            viewModel.isBusy.onEach { binding.flashButton.isEnabled = it }.launchIn(scope)
            viewModel.isTorchOn.onEach { setFlashEnabled(it) }.launchIn(scope)
        }
    }

    internal fun setFlashEnabled(enabled: Boolean) {
        // While isBusy is false, neither the checked state nor the torch changes. A torch value
        // that arrives then is dropped until something calls this method again.
        if (viewModel.isBusy.value) {
            binding.flashButton.isChecked = enabled
            binding.galleroCameraView.setTorchEnabled(enabled)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with unregisterListener in onDetachedFromWindow, so each attach registers the
        // listener once.
        shakeDetector.registryListener()
    }

    override fun onDetachedFromWindow() {
        // The shake listener is removed before super runs; GalleroCameraXView ends its own camera use on detach.
        shakeDetector.unregisterListener()
        super.onDetachedFromWindow()
    }

    open fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    open fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Only PORTRAIT and LANDSCAPE call a lock method; any other mode makes no call.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait()
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape()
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
        descriptionBinding.finderHintTextView.text = hint
    }

    /** The camera is open: the flash takes the view model's torch state. */
    internal fun onCameraOpened() {
        // Re-reads the current torch value, because an earlier emission may have been dropped by
        // the isBusy guard.
        setFlashEnabled(viewModel.isTorchOn.value)
    }

    /** The permission view covers the camera until the permission is granted. */
    internal fun onPermissionEvent(granted: Boolean) {
        // GONE removes the permission view from layout entirely once granted.
        permissionBinding.root.visibility = if (granted) View.GONE else View.VISIBLE
    }

    internal companion object {
        val VIN_ASPECT_RATIO = AspectRatio(9.0, 1.0)
    }
}
