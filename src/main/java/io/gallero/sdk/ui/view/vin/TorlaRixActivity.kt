/*
 * Hosts a VIN camera scanner screen and returns the scanned result to the caller. onCreate passes
 * the bundle to initializeSdkAndRun instead of calling super, and the real super.onCreate happens
 * in startScanner. startScanner reads optional configuration from the intent into configHolder,
 * then inflates the layout and subscribes to the two view models' flows. It then applies every
 * configured parameter to the overlay, the camera view and the VinScanner. Scanner and
 * camera-state events meet in handleEvent, which either finishes the activity or asks for camera
 * permission.
 */
package io.gallero.sdk.ui.view.vin

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.vin.TorlaRixConfigHolder
import com.quarinix.scanner.R
import databinding.VinScannerActivityBinding
import di.DaggerTorlaRixComponent
import app.provider2.ScannerModule as SdkComponent
import app.savedstate.ScanBackEvent
import app.savedstate.ScanFrontEvent
import app.savedstate.ScannerEvent
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.vin.configuration.json.TorlaRixJsonConfiguration
import io.gallero.sdk.ui.view.vin.configuration.json.TorlaRixNativeConfiguration
import io.gallero.sdk.ui.view.vin.configuration.json.TorlaRixNativeParam
import io.gallero.sdk.ui.view.vin.configuration.json.TorlaRixParameter
import io.gallero.sdk.ui.view.vin.configuration.json.iterator
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.camera4.CameraPreviewMode
import vin.VinScanner
import app.camera.BaseScannerActivity
import app.camera.CameraPermissionViewModel
import app.camera3.CameraUiSettings
import app.camera.ResetEvent
import app.camera.ShowPermissionEvent
import app.sdk.ComponentRegistry
import torlarix.TorlaRixLazyProvider
import torlarix.VinScanned as VinScannedEvent
import torlarix.TorlaRixViewModel

class TorlaRixActivity() : BaseScannerActivity() {

    /**
     * Filled only in startScanner, before configureViewParameters reads it; when the intent
     * carries no configuration both fields stay null and no parameter is applied.
     */
    private val configHolder = TorlaRixConfigHolder()

    /**
     * Both view models are created on first access, which happens in startScanner after
     * super.onCreate.
     */
    @Suppress("UNCHECKED_CAST")
    private val scannerViewModel: TorlaRixViewModel by viewModels(factoryProducer = TorlaRixLazyProvider(this, 0) as () -> ViewModelProvider.Factory)
    @Suppress("UNCHECKED_CAST")
    private val cameraViewModel: CameraPermissionViewModel by viewModels(factoryProducer = TorlaRixLazyProvider(this, 1) as () -> ViewModelProvider.Factory)

    /**
     * Nothing here assigns this, so reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * binding and cameraView are set in startScanner; any use before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: VinScannerActivityBinding
    internal lateinit var cameraView: TorlaRixCameraView

    /**
     * Resolved on first access, which is the component build in onSdkReady.
     */
    @Suppress("UNCHECKED_CAST")
    private val dependencies: SdkComponent by lazy(TorlaRixLazyProvider(this, 2) as () -> SdkComponent)

    private val componentRegistry = ComponentRegistry(29)

    /**
     * Always returns the one registry instance created with the activity.
     */
    override val galleroSdk: ComponentRegistry
        get() = componentRegistry

    /**
     * Builds the generated Dagger component from the lazily resolved dependencies and injects into
     * this activity.
     */
    override fun onSdkReady() {
        DaggerTorlaRixComponent.builder()
            .sdkComponent(dependencies)
            .build()
            .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initializeSdkAndRun(savedInstanceState)
    }

    /**
     * Order matters here: super.onCreate first, then the configuration is stored, then the view is
     * inflated and the content set, and only then are parameters applied to views that now exist.
     */
    override fun startScanner(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The outer bundle and the JSON parcelable share the key CUSTOM_CONFIGURATION; the native
        // configuration is stored only when the JSON one is present, so a native-only bundle is
        // ignored.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { config ->
            config.getParcelable<TorlaRixJsonConfiguration>("CUSTOM_CONFIGURATION")?.let { jsonConfiguration ->
                val nativeConfiguration =
                    config.getParcelable<TorlaRixNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                configHolder.jsonConfiguration = jsonConfiguration
                configHolder.nativeConfiguration = nativeConfiguration
            }
        }

        binding = VinScannerActivityBinding.inflate(layoutInflater)
        cameraView = binding.torlaRixCameraView

        setUpCameraLayout(cameraUiSettings, cameraView)

        setContentView(binding.root)

        // Both collectors run in the activity's lifecycleScope and stop when it is destroyed;
        // every emitted event goes through handleEvent.
        scannerViewModel.limiter.flow.onEach { handleEvent(it) }.launchIn(lifecycleScope)
        cameraViewModel.cameraState.flow.onEach { handleEvent(it) }.launchIn(lifecycleScope)

        configureViewParameters(scannerViewModel, cameraView, scannerViewModel.scanner, this)

        cameraView.bindViewModel(scannerViewModel)

        // Each permission event is written into scannerViewModel.isBusy before it reaches the
        // camera view.
        cameraView.permissionViewModel = cameraViewModel
        // Without a view-tree lifecycle owner, the camera view receives no permission events.
        cameraView.findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            cameraViewModel.events.onEach { scannerViewModel.isBusy.value = it; cameraView.onPermissionEvent(it) }.launchIn(scope)
        }
    }

    /**
     * Uses FILL_IN preview mode and forwards the camera-open callback to the view's
     * onCameraOpened.
     */
    private fun setUpCameraLayout(cameraUiSettings: CameraUiSettings, view: TorlaRixCameraView) {
        // The camera view is CameraX's (GalleroCameraXView), bound to its own window's lifecycle.
        val cameraLayout = view.binding.galleroCameraView
        cameraLayout.setPreviewMode(CameraPreviewMode.FILL_IN)
        cameraLayout.setCameraOpenCallback { view.onCameraOpened() }
    }

    /**
     * Back events cancel, front events finish with a camera error, a scanned VIN returns
     * RESULT_OK, and the two permission events request permission. Any other event is ignored.
     */
    private fun handleEvent(event: ScannerEvent) {
        when (event) {
            is ScanBackEvent -> cancelAndFinish()
            is ScanFrontEvent -> finishWithCameraError()
            is VinScannedEvent -> {
                // The caller reads the scan result from the "rtuResult" extra.
                val resultIntent = Intent()
                resultIntent.putExtra("rtuResult", event.result)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
            is ShowPermissionEvent -> requestCameraPermissionIfNeeded()
            is ResetEvent -> requestCameraPermission()
            else -> Unit
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this request code triggers a fresh read of the permission state; other codes go to
        // super alone.
        if (requestCode == 2726) {
            cameraViewModel.collectPermissionState()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the permission state is read again each time the activity
        // becomes visible.
        cameraViewModel.collectDistinctPermissionState()
    }

    override fun onStop() {
        // Cleared before super.onStop so the scanner is not left marked busy while stopped.
        scannerViewModel.isBusy.value = false
        super.onStop()
    }

    /**
     * Each branch reads the field matching its parameter with !!, so it assumes that field is
     * non-null whenever the parameter is listed. Native parameters are applied after the JSON
     * ones.
     */
    private fun configureViewParameters(
        viewModel: TorlaRixViewModel,
        view: TorlaRixCameraView,
        torlaRix: VinScanner,
        context: Activity
    ) {
        val binding = view.binding
        // With no configuration, orEmpty gives empty collections and neither loop runs.
        val parameters = configHolder.jsonConfiguration?.iterator.orEmpty()
        val nativeParameters = configHolder.nativeConfiguration?.iterator.orEmpty()

        parameters.forEach { parameter ->
            when (parameter) {
                TorlaRixParameter.FlashEnabled -> {
                    // The torch is switched through the view model's state, not on the camera view
                    // directly.
                    viewModel.isTorchOn.value = configHolder.jsonConfiguration?.flashEnabled!!
                }

                TorlaRixParameter.CameraOverlayColor -> {
                    configHolder.jsonConfiguration?.cameraOverlayColor!!.let {
                        binding.finderOverlay.setOverlayColor(it.toSdk())
                    }
                }

                TorlaRixParameter.FinderLineColor -> {
                    configHolder.jsonConfiguration?.finderLineColor!!.let {
                        binding.finderOverlay.setStrokeColor(it.toSdk())
                    }
                }

                TorlaRixParameter.FinderLineWidth -> {
                    val overlayContext = binding.finderOverlay.context
                    // The width is truncated to whole dp before conversion. For example, 2.7
                    // becomes 2 dp, which is 6 px at density 3.0 after roundToInt.
                    binding.finderOverlay.setStrokeWidth(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            configHolder.jsonConfiguration?.finderLineWidth!!.toInt().toFloat(),
                            overlayContext.resources.displayMetrics
                        ).roundToInt()
                    )
                }

                TorlaRixParameter.TopBarBackgroundColor -> {
                    val color = configHolder.jsonConfiguration?.topBarBackgroundColor!!.toSdk()
                    context.window?.run {
                        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        statusBarColor = color
                        // Ensure readable contents of the status bar.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && ColorUtils.calculateLuminance(color) > 0.5) {
                            // Assigning systemUiVisibility replaces all other UI flags. A light
                            // colour such as white (luminance 1.0) gets dark status-bar icons,
                            // while a dark colour leaves the flags untouched.
                            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }
                    binding.cameraTopToolbar.setBackgroundColor(color)

                    // Set the background color of the top bar of the permission view.
                    view.permissionBinding.root.setBackgroundColor(color)
                }

                // Both parameters share this branch, so when both are present it runs twice with
                // the same result. A missing one falls back to gallero_go_white for active or
                // gallero_go_white40 for inactive.
                TorlaRixParameter.TopBarButtonsActiveColor,
                TorlaRixParameter.TopBarButtonsInactiveColor -> {
                    val activeColor = when (parameters.contains(
                                TorlaRixParameter.TopBarButtonsActiveColor
                    )) {
                        true -> {
                            configHolder.jsonConfiguration?.topBarButtonsActiveColor!!.toSdk()
                        }
                        false -> ContextCompat.getColor(view.context, R.color.gallero_go_white)
                    }
                    val inactiveColor = when (parameters.contains(
                                TorlaRixParameter.TopBarButtonsInactiveColor
                            )) {
                        true -> {
                            configHolder.jsonConfiguration?.topBarButtonsInactiveColor!!.toSdk()
                        }
                        false -> ContextCompat.getColor(view.context, R.color.gallero_go_white40)
                    }

                    // The first matching state wins, so a pressed but unchecked button shows the
                    // active colour and only an unpressed unchecked one shows the inactive colour.
                    val tintStateList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ),
                        intArrayOf(
                            activeColor,
                            activeColor,
                            inactiveColor
                        )
                    )

                    binding.flashButton.setColorFilter(tintStateList)
                    binding.cancelView.setColors(tintStateList, activeColor)
                    // The permission view's text, button and icon take only the active colour.
                    view.permissionBinding.enableCameraExplanation.setTextColor(activeColor)
                    view.permissionBinding.enableCameraButton.setTextColor(activeColor)
                    view.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }

                TorlaRixParameter.CameraModule -> {
                    view.setCameraModule(
                        configHolder.jsonConfiguration?.cameraModule!!.toSdk()
                    )
                }
                TorlaRixParameter.CameraPreviewMode -> {
                    view.setCameraPreviewMode(
                        configHolder.jsonConfiguration?.cameraPreviewMode!!.toSdk()
                    )
                }
                TorlaRixParameter.OrientationLockMode -> {
                    // When the conversion yields null, the orientation mode is left as it was.
                    configHolder.jsonConfiguration?.orientationLockMode!!.toSdk()?.let {
                        view.setCameraOrientationMode(it)
                    }
                }
                TorlaRixParameter.AspectRatio -> {
                    // Both fixed finder dimensions are zeroed before a single-entry aspect-ratio
                    // list is set.
                    with(binding.finderOverlay) {
                        fixedFinderWidthInPx = 0
                        fixedFinderHeightInPx = 0
                        this.setRequiredAspectRatios(
                            listOf(
                                configHolder.jsonConfiguration?.aspectRatio!!.toSdk()
                            )
                        )
                    }
                }
                TorlaRixParameter.GuidanceText -> {
                    view.setFinderGuidance(
                        configHolder.jsonConfiguration?.guidanceText!!
                    )
                }
                TorlaRixParameter.SignificantShakeDelay -> {
                    configHolder.jsonConfiguration?.significantShakeDelay!!.let {
                        view.setSignificantShakeDelay(it)
                    }
                }
                TorlaRixParameter.TouchToFocusEnabled -> {
                    binding.galleroCameraView.setAutoFocusOnTouch(
                        configHolder.jsonConfiguration?.touchToFocusEnabled!!
                    )
                }
                TorlaRixParameter.EnableCameraExplanationText -> {
                    // This is the one branch without !!, so a null text clears the explanation.
                    view.permissionBinding.enableCameraExplanation.text =
                        configHolder.jsonConfiguration?.enableCameraExplanationText
                }
                TorlaRixParameter.EnableCameraButtonTitle -> {
                    view.permissionBinding.enableCameraButton.text =
                        configHolder.jsonConfiguration?.enableCameraButtonTitle!!
                }
                TorlaRixParameter.FinderTextHintColor -> {
                    val color = configHolder.jsonConfiguration?.finderTextHintColor!!.toSdk()
                    view.descriptionBinding.finderHintTextView.setTextColor(color)
                }
                // Recognition tuning goes straight to the VinScanner passed in, not through the
                // view model.
                TorlaRixParameter.MinimumNumberOfRequiredFramesWithEqualRecognitionResult -> {
                    val value = configHolder.jsonConfiguration?.minimumNumberOfRequiredFramesWithEqualRecognitionResult!!
                    torlaRix.setMinimumRequiredResultEquality(value)
                }
                TorlaRixParameter.MaximumNumberOfAccumulatedFrames -> {
                    val value = configHolder.jsonConfiguration?.maximumNumberOfAccumulatedFrames!!
                    torlaRix.setAccumulationThreshold(value)
                }
                TorlaRixParameter.OcrResolutionLimit -> {
                    val value = configHolder.jsonConfiguration?.ocrResolutionLimit!!
                    // The limit is truncated by toInt before it reaches the scanner.
                    torlaRix.setOcrResolutionLimit((value).toInt())
                }
                TorlaRixParameter.CancelButtonTitle -> {
                    binding.cancelView.setText(
                        configHolder.jsonConfiguration?.cancelButtonTitle!!
                    )
                }
                TorlaRixParameter.UseButtonsAllCaps -> {
                    // The same flag drives both the permission button and the cancel view.
                    val useAllCaps = configHolder.jsonConfiguration?.useButtonsAllCaps!!
                    view.permissionBinding.enableCameraButton.isAllCaps = useAllCaps
                    binding.cancelView.setAllCaps(useAllCaps)
                }
                TorlaRixParameter.ReplaceCancelButtonWithIcon -> {
                    // Only true swaps in the close icon; false leaves the cancel view as it is.
                    if (configHolder.jsonConfiguration?.replaceCancelButtonWithIcon!!) {
                        binding.cancelView.setImageDrawableResource(R.drawable.icon_round_close_24)
                    }
                }
                else -> Unit
            }
        }

        // Only CancelButtonIcon is handled, with value used as a drawable resource. Because this
        // loop runs last, its icon replaces the one from ReplaceCancelButtonWithIcon.
        nativeParameters.forEach {
            if (it is TorlaRixNativeParam.CancelButtonIcon)
                binding.cancelView.setImageDrawableResource(it.value)
        }
    }

}
