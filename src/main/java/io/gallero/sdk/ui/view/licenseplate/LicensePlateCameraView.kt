/*
 * Camera view for license plate scanning that connects a camera preview, finder overlay, flash
 * button and camera permission layout to a LicensePlateViewModel. The init block inflates and
 * configures the layout. bindViewModel must run before setFlashEnabled, onResult or
 * onCameraOpened, because it sets the lateinit viewModel and frameHandler. Preview frames go
 * through a PreviewFrameAnalyzer to onResult, which passes results to the view model only once
 * storedTimer has expired, and turns the analyzer off after a validated plate. View model flows,
 * collected in the view tree's lifecycle scope, feed the flash, scanning and recognizing states
 * back into the view.
 */
package io.gallero.sdk.ui.view.licenseplate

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
import app.camera4.SuccessResult
import app.camera.CameraStateSource
import generictext.PreviewFrameAnalyzer
import io.gallero.sdk.AspectRatio
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import licenseplate.FrameHandlerUpdater
import licenseplate.LicensePlateClickListener
import licenseplate.ScanResultCollector
import licenseplate.ScanStateCollector
import licenseplatescanner.ResultState
import licenseplate.LicensePlateViewModel
import licenseplatebinding.LicensePlateCameraBinding
import licenseplatebinding.LicensePlateDescriptionBinding
import orientation.CameraOrientationMode
import permissionbinding.CameraPermissionBinding
import app.licenseplate.LicensePlateScanResult
import app.licenseplate.PlateDetector
import app.licenseplate.PlateDetectorListener
import app.util2.ScanResult
import app.sensor.ShakeDelayTimer as StoredTimer
import app.support.syncOverlayWidth as syncWidthWithToolbar

class LicensePlateCameraView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), PlateDetectorListener {

    companion object {
        /**
         * The single required ratio that init passes to finderOverlay.
         */
        val ASPECT_RATIO = AspectRatio(4.0, 1.0)
    }

    internal lateinit var binding: LicensePlateCameraBinding
    internal lateinit var permissionBinding: CameraPermissionBinding
    internal lateinit var descriptionBinding: LicensePlateDescriptionBinding

    internal lateinit var viewModel: LicensePlateViewModel
    var permissionViewModel: CameraStateSource? = null

    /**
     * Gates onResult, which passes results on only once isExpired is true. Its delay is 1000 ms
     * from init until setSignificantShakeDelay replaces it, and its listener is registered only
     * while the view is attached to a window.
     */
    private val storedTimer = StoredTimer(context)

    init {
        // Inflates into this FrameLayout with attachToParent true. The permission layout is a
        // nested binding from the same inflation, and descriptionBinding is bound onto the same
        // root.
        binding = LicensePlateCameraBinding.inflate(LayoutInflater.from(context), this, true).also {
            permissionBinding = it.cameraPermissionView
        }
        descriptionBinding = LicensePlateDescriptionBinding.bind(binding.root)

        // Each button gets its own LicensePlateClickListener with a distinct index; the listener
        // decides what each index does.
        binding.cancelView.setOnClickListener(LicensePlateClickListener(this, 0))

        binding.flashButton.setOnClickListener(LicensePlateClickListener(this, 1))

        permissionBinding.enableCameraButton.setOnClickListener(LicensePlateClickListener(this, 2))

        binding.galleroCameraView.setPhysicalZoom(1.4f)
        binding.finderOverlay.setRequiredAspectRatios(
            listOf(ASPECT_RATIO)
        )
        // INVISIBLE rather than GONE keeps the button's space in the layout on devices without a
        // flash.
        binding.flashButton.visibility = if (context.packageManager.hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH
            )
        ) View.VISIBLE else View.INVISIBLE

        storedTimer.setElapsedMs(1000)
        binding.finderOverlay.syncWidthWithToolbar(binding.cameraTopToolbar)
    }

    internal fun bindViewModel(viewModel: LicensePlateViewModel) {
        this.viewModel = viewModel
        setLicensePlateScanner(viewModel.scanner)
        // If the view tree has no lifecycle owner, for example before attachment, none of the
        // flows below are collected. If it has one, collection stops when that lifecycle is
        // destroyed.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.isFlashOn.onEach { setFlashEnabled(it) }.launchIn(scope)
            // The camera follows the scanning flag and the confirmation: the preview stops while
            // a found plate is confirmed and runs again once the confirmation is removed.
            combine(viewModel.isScanning, viewModel.hintState) { isScanning, scanState ->
                isScanning to scanState
            }.onEach(ScanStateCollector(this@LicensePlateCameraView, viewModel, null) as suspend (Pair<Boolean, ResultState>) -> Unit)
                .launchIn(scope)
            viewModel.isRecognizing.onEach(FrameHandlerUpdater(this@LicensePlateCameraView)).launchIn(scope)
        }
    }

    fun setFlashEnabled(isFlashEnabled: Boolean) {
        // Flash changes made while not scanning are dropped, not queued; onCameraOpened applies
        // isFlashOn again.
        if (viewModel.isScanning.value) {
            binding.flashButton.isChecked = isFlashEnabled
            binding.galleroCameraView.setTorchEnabled(isFlashEnabled)
        }
    }

    internal lateinit var frameHandler: PreviewFrameAnalyzer

    private fun setLicensePlateScanner(recognizer: PlateDetector) {
        frameHandler = PreviewFrameAnalyzer(recognizer).also {
            binding.galleroCameraView.attachView(it)
        }
        // Registers this view so the analyzer's results reach onResult.
        frameHandler.addResultHandler(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        storedTimer.registryListener()
    }

    override fun onDetachedFromWindow() {
        storedTimer.unregisterListener()
        super.onDetachedFromWindow()
    }

    override fun onResult(result: ScanResult): Boolean {
        if (storedTimer.isExpired()) {
            // The result is handled in a coroutine in the view model's scope, so that handling is
            // not cancelled with the view's lifecycle.
            viewModel.viewModelScope.launch(block = ScanResultCollector(result, viewModel))
            // stop handling frames once a valid plate has been found
            if (result is SuccessResult && (result.value as LicensePlateScanResult).validationSuccessful) {
                frameHandler.enabled = false
            }
        }
        return false
    }

    fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.close()
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.resume()
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    internal fun setSignificantShakeDelay(ms: Long) {
        storedTimer.setElapsedMs(ms)
    }

    /** What the camera does once it has opened: no shutter sound, and the stored flash state. */
    fun onCameraOpened() {
        binding.galleroCameraView.setShutterSound(false)
        // Goes through setFlashEnabled, so the torch follows isFlashOn only while scanning.
        setFlashEnabled(viewModel.isFlashOn.value)
    }
}
