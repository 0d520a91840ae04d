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
import camera.CameraType
import app.vin.TorlaRixConfigHolder
import databinding.VinScannerActivityBinding
import di.DaggerTorlaRixComponent
import di.SdkComponent
import app.savedstate.ScanBackEvent
import app.savedstate.ScanFrontEvent
import app.savedstate.ScannerEvent
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.vin.configuration.json.TorlaRixJsonConfiguration
import io.gallero.sdk.ui.view.vin.configuration.json.TorlaRixNativeConfiguration
import io.gallero.sdk.ui.view.vin.configuration.json.TorlaRixNativeParam
import io.gallero.sdk.ui.view.vin.configuration.json.TorlaRixParameter
import io.gallero.sdk.ui.view.vin.configuration.json.iterator
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.camera4.CameraPreviewMode
import recognition.VinScanner
import app.camera.BaseScannerActivity
import app.camera.CameraPermissionViewModel
import scanner.CameraUiSettings
import app.camera.ResetEvent
import app.camera.ShowPermissionEvent
import sdk.ComponentRegistry
import torlarix.VinScannedEvent
import torlarix.TorlaRixViewModel

/**
 * Hosts the VIN scanner camera screen and returns the first scanned result to the caller.
 */
class TorlaRixActivity() : BaseScannerActivity() {

    private val configHolder = TorlaRixConfigHolder()

    private val scannerViewModel: TorlaRixViewModel by viewModels { viewModelFactory }
    private val cameraViewModel: CameraPermissionViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var binding: VinScannerActivityBinding
    private lateinit var cameraView: TorlaRixCameraView

    private val dependencies: SdkComponent by lazy {
        SdkComponent.from(this)
    }

    private val componentRegistry = ComponentRegistry(29)

    override fun getGalleroSdk(): ComponentRegistry {
        return componentRegistry
    }

    /**
     * The viewModels delegates are lazy and read viewModelFactory on first access, so this
     * injection must run before either view model is touched.
     */
    override fun onSdkReady() {
        DaggerTorlaRixComponent.builder()
            .sdkComponent(dependencies)
            .build()
            .inject(this)
    }

    /**
     * super.onCreate is deliberately not called here; startScanner calls it as its first step.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initializeSdkAndRun(savedInstanceState)
    }

    override fun startScanner(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The native configuration is read only when a JSON configuration is present, and it may
        // still be null on its own.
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

        cameraViewModel.permissionEvents.onEach { handleEvent(it) }.launchIn(lifecycleScope)
        scannerViewModel.events.flow.onEach { handleEvent(it) }.launchIn(lifecycleScope)
        cameraViewModel.events.flow.onEach { handleEvent(it) }.launchIn(lifecycleScope)

        configureViewParameters(scannerViewModel, cameraView, scannerViewModel.torlaRix, this)

        cameraView.bindViewModel(scannerViewModel)

        cameraView.cameraPermissionViewModel = cameraViewModel
        // Without a view-tree lifecycle owner, the camera view receives no permission events,
        // although the activity still handles them.
        cameraView.findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            cameraViewModel.permissionEvents.onEach { cameraView.onPermissionEvent(it) }.launchIn(scope)
        }
    }

    private fun setUpCameraLayout(cameraUiSettings: CameraUiSettings, view: TorlaRixCameraView) {
        val cameraLayout = view.binding.cameraLayout
        // When the view tree has no lifecycle owner yet, the camera layout's lifecycle owner is
        // left unset.
        view.findViewTreeLifecycleOwner()?.let {
            cameraLayout.setLifecycleOwner(it)
        }
        cameraLayout.setCameraType(CameraType.CAMERA_X)
        cameraLayout.setPreviewMode(CameraPreviewMode.FILL_IN)
        cameraLayout.setCameraOpenCallback { view.onCameraOpened() }
    }

    private fun handleEvent(event: ScannerEvent) {
        when (event) {
            is ScanBackEvent -> onScanBack()
            is ScanFrontEvent -> onScanFront()
            is VinScannedEvent -> {
                // A scanned VIN ends the screen, returning the result under "rtuResult" with
                // RESULT_OK.
                val resultIntent = Intent()
                resultIntent.putExtra("rtuResult", event.result)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
            is ShowPermissionEvent -> onShowPermission()
            is ResetEvent -> onReset()
            else -> Unit
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results with this request code reach the camera view model; all others go only to
        // the superclass.
        if (requestCode == 2726) {
            cameraViewModel.onPermissionResult()
        }
    }

    override fun onStart() {
        super.onStart()
        cameraViewModel.onStart()
    }

    override fun onStop() {
        // The scanner is marked inactive before the superclass stops.
        scannerViewModel.isActive.value = false
        super.onStop()
    }

    /**
     * Applies only the parameters listed by the configuration iterators, in their order, to the
     * overlay, the permission view, the window and the scanner.
     */
    private fun configureViewParameters(
        viewModel: TorlaRixViewModel,
        view: TorlaRixCameraView,
        torlaRix: VinScanner,
        context: Activity
    ) {
        val binding = view.binding
        // With no configuration both iterations are empty, and the views keep their layout
        // defaults.
        val parameters = configHolder.jsonConfiguration?.iterator.orEmpty()
        val nativeParameters = configHolder.nativeConfiguration?.iterator.orEmpty()

        parameters.forEach { parameter ->
            when (parameter) {
                TorlaRixParameter.FlashEnabled -> {
                    // Each listed parameter must carry a non-null value; the !! throws a
                    // NullPointerException otherwise.
                    viewModel.flashEnabled.value = configHolder.jsonConfiguration?.flashEnabled!!
                }

                TorlaRixParameter.CameraOverlayColor -> {
                    configHolder.jsonConfiguration?.cameraOverlayColor!!.let {
                        binding.cameraOverlay.setOverlayColor(it.toSdk())
                    }
                }

                TorlaRixParameter.FinderLineColor -> {
                    configHolder.jsonConfiguration?.finderLineColor!!.let {
                        binding.cameraOverlay.setStrokeColor(it.toSdk())
                    }
                }

                // The width is truncated to whole dp before conversion. For example, 2.7 becomes 2
                // dp, which is 6 px at density 3.0.
                TorlaRixParameter.FinderLineWidth -> {
                    val overlayContext = binding.cameraOverlay.context
                    binding.cameraOverlay.setStrokeWidth(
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
                            // This assignment replaces every other system UI visibility flag. A
                            // dark colour leaves the existing flags unchanged.
                            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }
                    binding.topBar.setBackgroundColor(color)

                    // Set the background color of the top bar of the permission view.
                    view.permissionBinding.topBar.setBackgroundColor(color)
                }

                // Both colour parameters share this branch, so it runs once for each one present,
                // with the same result each time. A missing colour falls back to white or 40%
                // white.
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

                    // A ColorStateList takes the first matching state, so a pressed button shows
                    // the active colour even when unchecked.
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
                    binding.cancelButton.setTextColor(tintStateList, activeColor)
                    view.permissionBinding.descriptionTextView.setTextColor(activeColor)
                    view.permissionBinding.permissionButton.setTextColor(activeColor)
                    view.permissionBinding.permissionHintArrowImageView.setColorFilter(activeColor)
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
                // When the conversion yields null, the orientation mode is left unchanged.
                TorlaRixParameter.OrientationLockMode -> {
                    configHolder.jsonConfiguration?.orientationLockMode!!.toSdk()?.let {
                        view.setCameraOrientationMode(it)
                    }
                }
                // The fixed finder width and height are zeroed before the aspect ratio is set.
                TorlaRixParameter.AspectRatio -> {
                    with(binding.cameraOverlay) {
                        setFixedFinderWidth(0)
                        this.setFixedFinderHeight(0)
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
                    binding.cameraLayout.setAutoFocusOnTouch(
                        configHolder.jsonConfiguration?.touchToFocusEnabled!!
                    )
                }
                TorlaRixParameter.EnableCameraExplanationText -> {
                    // This value has no !!, so a null clears the explanation text instead of
                    // throwing.
                    view.permissionBinding.descriptionTextView.text =
                        configHolder.jsonConfiguration?.enableCameraExplanationText
                }
                TorlaRixParameter.EnableCameraButtonTitle -> {
                    view.permissionBinding.permissionButton.text =
                        configHolder.jsonConfiguration?.enableCameraButtonTitle!!
                }
                TorlaRixParameter.FinderTextHintColor -> {
                    val color = configHolder.jsonConfiguration?.finderTextHintColor!!.toSdk()
                    view.descriptionBinding.finderHintTextView.setTextColor(color)
                }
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
                    // Any fractional part of the limit is dropped by toInt.
                    torlaRix.setOcrResolutionLimit((value).toInt())
                }
                TorlaRixParameter.CancelButtonTitle -> {
                    binding.cancelButton.setText(
                        configHolder.jsonConfiguration?.cancelButtonTitle!!
                    )
                }
                TorlaRixParameter.UseButtonsAllCaps -> {
                    val useAllCaps = configHolder.jsonConfiguration?.useButtonsAllCaps!!
                    view.permissionBinding.permissionButton.isAllCaps = useAllCaps
                    binding.cancelButton.setAllCaps(useAllCaps)
                }
                TorlaRixParameter.ReplaceCancelButtonWithIcon -> {
                    // The icon is set only when the flag is true; false keeps the text button.
                    if (configHolder.jsonConfiguration?.replaceCancelButtonWithIcon!!) {
                        binding.cancelButton.setImageDrawableResource(R.drawable.icon_round_close_24)
                    }
                }
                else -> Unit
            }
        }

        // Native parameters are applied after every JSON parameter, so a CancelButtonIcon replaces
        // any icon set by ReplaceCancelButtonWithIcon.
        nativeParameters.forEach {
            if (it is TorlaRixNativeParam.CancelButtonIcon)
                binding.cancelButton.setImageDrawableResource(it.value)
        }
    }

}
