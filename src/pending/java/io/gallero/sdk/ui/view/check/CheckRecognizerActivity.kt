package io.gallero.sdk.ui.view.check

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
import androidx.lifecycle.lifecycleScope
import callbacks.SnapCallbackAdapter
import app.camera.BaseScannerActivity
import app.camera.CameraPermissionViewModel
import app.camera.ResetEvent
import app.camera.ShowPermissionEvent
import checkbinding.CheckRecognizerBinding
import checkconfig.CheckGuidanceStrings
import app.checkconfig.CheckScannerConfig
import checkconfig.CheckUiElement
import cameraview.CheckRecognized
import cameraview.CheckRecognizerProvider
import cameraview.CheckScanViewModel
import component.CheckSdkComponent
import component.ComponentProvider
import delegates.DelegateProvider
import app.savedstate.ScanBackEvent
import app.savedstate.ScanFrontEvent
import app.savedstate.ScannerEvent
import factory.ScannerFactory
import app.di5.ScopedProvider
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.check.configuration.json.CheckRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.CheckRecognizerParameter
import io.gallero.sdk.ui.view.check.configuration.json.CheckScannerNativeConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.CheckScannerNativeParam
import io.gallero.sdk.ui.view.check.configuration.json.getIterator
import io.gallero.sdk.ui.view.check.configuration.json.toSdk
import io.sentry.hints.i_2
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mapping.MapProviderBuilder
import providers.BarcodeFactoryProvider
import providers.CompositeScannerProvider
import providers.ProviderBinding
import registry.ComponentRegistry
import storage.StorageProvider

class CheckRecognizerActivity :
    BaseScannerActivity() {

    private val configHolder = CheckScannerConfig()

    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var binding: CheckRecognizerBinding

    /**
     * Both view models read viewModelFactory on first access, so onSdkReady must assign it before
     * startScanner touches either one, or UninitializedPropertyAccessException is thrown.
     */
    private val viewModel: CheckScanViewModel by viewModels { viewModelFactory }

    private val checkViewModel: CameraPermissionViewModel by viewModels { viewModelFactory }

    private val component = lazy(CheckRecognizerProvider(this, 2))

    private val registry = ComponentRegistry(29)

    companion object {
        const val DEFAULT_RESULT = Activity.RESULT_CANCELED

        // Maps view-model events to activity actions. Events not listed here are ignored.
        private fun CheckRecognizerActivity.handleEvent(event: ScannerEvent) {
            when (event) {
                is ScanBackEvent -> cancelAndFinish()
                is ScanFrontEvent -> finishWithCameraError()
                is CheckRecognized -> {
                    val result = event.result
                    // Callers read the recognized check from the "rtuResult" extra. Every other
                    // exit leaves the result to cancelAndFinish or finishWithCameraError.
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("rtuResult", result)
                    })
                    finish()
                }
                is ShowPermissionEvent -> requestCameraPermissionIfNeeded()
                is ResetEvent -> requestCameraPermission()

                else -> {}
            }
        }
    }

    override fun getGalleroSdk(): ComponentRegistry {
        return registry
    }

    // Builds the dependency graph and obtains the view model factory
    override fun onSdkReady() {
        // The lazy component is created on this first read. The cast throws ClassCastException if
        // it is not a CheckSdkComponent.
        val sdkComponent = component.value as CheckSdkComponent
        val registryModule = ComponentRegistry(24)
        val storageModule = StorageProvider(25)
        val resultModule = i_2(25)
        val scannerFactory = ScannerFactory(24)
        val dependency8 = ComponentProvider(sdkComponent, 8)
        val dependency9 = ComponentProvider(sdkComponent, 9)
        val factoryProvider = BarcodeFactoryProvider(scannerFactory, 2)
        val dependency11 = ComponentProvider(sdkComponent, 11)
        val bindingProvider = ScopedProvider.of(ProviderBinding(registryModule, dependency11, 0))
        val checkScanViewModelProvider = ScopedProvider.of(
            CompositeScannerProvider(registryModule, dependency8, dependency9, factoryProvider, bindingProvider, 0)
        )
        val dependency10 = ComponentProvider(sdkComponent, 10)
        val delegateProvider = DelegateProvider(dependency10, 0)
        val permissionViewModelProvider = ScopedProvider.of(ProviderBinding(resultModule, delegateProvider, 5))
        val mapBuilder = MapProviderBuilder(2)
        // Only these two classes are put into the map that is handed to the factory.
        mapBuilder.put(CheckScanViewModel::class.java, checkScanViewModelProvider)
        mapBuilder.put(CameraPermissionViewModel::class.java, permissionViewModelProvider)
        val viewModelProviders = mapBuilder.build()
        val viewModelFactoryProvider = ScopedProvider.of(ProviderBinding(storageModule, viewModelProviders, 7))
        coreComponent = sdkComponent.coreComponent()
        // This must run before viewModel or checkViewModel is first read in startScanner.
        viewModelFactory = (viewModelFactoryProvider as ScopedProvider).get() as ViewModelProvider.Factory
    }

    /**
     * super.onCreate is not called here; startScanner makes that call after the layout is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initScanner(savedInstanceState)
    }

    override fun startScanner(bundle: Bundle?) {
        // The native configuration is only read when a JSON configuration is present. A missing
        // native entry stores null.
        val bundleExtra = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        if (bundleExtra != null) {
            bundleExtra.getParcelable<CheckRecognizerJsonConfiguration>("CUSTOM_CONFIGURATION")?.also {
                val nativeConfig =
                    bundleExtra.getParcelable<CheckScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                configHolder.jsonConfig = it
                configHolder.nativeConfig = nativeConfig
            }
        }

        // The layout is set before super.onCreate and before the flows below, which reach
        // binding.checkCameraView through handleEvent and the settings loop.
        binding = CheckRecognizerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(bundle)

        // Collection is tied to lifecycleScope, so it stops when the activity is destroyed.
        viewModel.actionEvents.flow.onEach { handleEvent(it) }.launchIn(lifecycleScope)

        checkViewModel.cameraEvents.flow.onEach { handleEvent(it) }.launchIn(lifecycleScope)
        checkViewModel.permissionEvents.onEach { handleEvent(it) }.launchIn(lifecycleScope)

        binding.checkCameraView.setCameraViewSettings(cameraUiSettings)
        binding.checkCameraView.setSnappingCallback(SnapCallbackAdapter(this, 27))

        val guidanceStringsDefault = CheckGuidanceStrings(
            getString(R.string.start_scanning),
            getString(R.string.scanning),
            getString(R.string.capturing),
            getString(R.string.processing)
        )

        // Set before the loop so these resource strings stay in effect when
        // UserGuidanceStringValues is not listed.
        viewModel.uiState = guidanceStringsDefault

        // The enum value is not read; the body runs once per CheckUiElement value with the same
        // configuration each time.
        CheckUiElement.values().forEach { _ ->
            val checkCameraView = binding.checkCameraView
            val viewBinding = checkCameraView.binding

            // A null configuration gives an empty list, so no parameter is applied and the
            // defaults set above remain.
            val jsonParameters = configHolder.jsonConfig?.getIterator() ?: emptyList()
            val nativeParams = configHolder.nativeConfig?.getIterator() ?: emptyList()

            // Each branch dereferences its field with !!, so a listed parameter whose field is
            // null throws NullPointerException.
            jsonParameters.forEach { param ->
                when (param) {
                    CheckRecognizerParameter.AcceptedCheckStandards -> {
                        // A null list becomes an empty ArrayList rather than leaving the
                        // recognizer's previous value.
                        val acceptedCheckStandards =
                            configHolder.jsonConfig?.acceptedCheckStandards?.map {
                                it.toSdk()
                            } ?: emptyList()
                        viewModel.recognizer.acceptedCheckStandards = ArrayList(acceptedCheckStandards)
                    }
                    CheckRecognizerParameter.CameraModule -> {
                        checkCameraView.setCameraModule(configHolder.jsonConfig?.cameraModule!!.toSdk())
                    }
                    CheckRecognizerParameter.CameraOverlayColor -> {
                        viewBinding.finderOverlay.setOverlayColor(
                            configHolder.jsonConfig?.cameraOverlayColor!!.toSdk()
                        )
                    }
                    CheckRecognizerParameter.CancelButtonTitle -> viewBinding.cancelBtn.setText(
                        configHolder.jsonConfig?.cancelButtonTitle!!
                    )

                    CheckRecognizerParameter.CaptureHighResolutionImage -> {
                        viewModel.autoSnapEnabled.value =
                            configHolder.jsonConfig?.captureHighResolutionImage!!

                    }
                    CheckRecognizerParameter.EnableCameraButtonTitle -> {
                        checkCameraView.permissionBinding.enableCameraButton.text =
                            configHolder.jsonConfig?.enableCameraButtonTitle!!

                    }
                    CheckRecognizerParameter.EnableCameraExplanationText -> {
                        checkCameraView.permissionBinding.explanationText.text =
                            configHolder.jsonConfig?.enableCameraExplanationText!!

                    }
                    CheckRecognizerParameter.FinderAspectRatio -> {
                        viewBinding.finderOverlay.setRequiredAspectRatios(
                            listOf(configHolder.jsonConfig?.finderAspectRatio!!.toSdk())
                        )
                    }
                    CheckRecognizerParameter.FinderLineColor -> {
                        viewBinding.finderOverlay.setStrokeColor(
                            configHolder.jsonConfig?.finderLineColor!!.toSdk()
                        )
                    }
                    CheckRecognizerParameter.FinderLineWidth -> {
                        val finderOverlay = viewBinding.finderOverlay
                        val context = finderOverlay.context
                        // The width is cut to a whole number before dp conversion. For example,
                        // 2.7 becomes 2 dp, which is 6 px at density 3.0.
                        val finderLineWidth = configHolder.jsonConfig?.finderLineWidth!!
                        finderOverlay.setStrokeWidth(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                finderLineWidth.toInt().toFloat(),
                                context.resources.displayMetrics
                            ).roundToInt()
                        )
                    }
                    CheckRecognizerParameter.FlashEnabled -> {
                        viewModel.showing.value =
                            configHolder.jsonConfig?.flashEnabled!!
                    }
                    CheckRecognizerParameter.OrientationLockMode -> {
                        // When toSdk returns null, the camera view keeps its current orientation
                        // mode.
                        configHolder.jsonConfig?.orientationLockMode!!.toSdk()?.also {
                            checkCameraView.setCameraOrientationMode(it)
                        }
                    }
                    CheckRecognizerParameter.TopBarBackgroundColor -> {
                        val topBarBackgroundColor =
                            configHolder.jsonConfig?.topBarBackgroundColor!!.toSdk()

                        window?.apply {
                            // statusBarColor has no effect unless the window draws the system bar
                            // backgrounds.
                            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            statusBarColor = topBarBackgroundColor
                        }

                        // If top bar background is bright we need to make the status bar
                        // items dark enough to be visible
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            ColorUtils.calculateLuminance(topBarBackgroundColor) > 0.5
                        ) {
                            // This assignment replaces any other system UI flags instead of adding
                            // to them. Pure white has luminance 1.0 and gets dark icons; pure red
                            // is about 0.21 and keeps light icons.
                            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }

                        viewBinding.topBar
                            .setBackgroundColor(topBarBackgroundColor)
                        checkCameraView.permissionBinding.permissionBackground
                            .setBackgroundColor(topBarBackgroundColor)
                    }

                    // Both colour parameters share this branch and each colour is looked up in the
                    // full list, so either one alone still sets both, and the missing one falls
                    // back to its resource colour.
                    CheckRecognizerParameter.TopBarButtonsActiveColor,
                    CheckRecognizerParameter.TopBarButtonsInactiveColor -> {

                        val activeColor =
                            if (jsonParameters.contains(CheckRecognizerParameter.TopBarButtonsActiveColor)) {
                                configHolder.jsonConfig?.topBarButtonsActiveColor!!.toSdk()
                            } else {
                                ContextCompat.getColor(checkCameraView.context, R.color.sb_color_singleton_white)
                            }

                        val inactiveColor =
                            if (jsonParameters.contains(CheckRecognizerParameter.TopBarButtonsInactiveColor)) {
                                configHolder.jsonConfig?.topBarButtonsInactiveColor!!.toSdk()
                            } else {
                                ContextCompat.getColor(checkCameraView.context, R.color.sb_color_white_inactive)
                            }

                        // The first matching state set wins, so a pressed button shows the active
                        // colour even when it is unchecked.
                        val csl = ColorStateList(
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

                        viewBinding.toggleButton.setColorFilter(csl)
                        viewBinding.cancelBtn.setTint(csl, activeColor)
                        checkCameraView.permissionBinding.explanationText.setTextColor(activeColor)
                        checkCameraView.permissionBinding.enableCameraButton.setTextColor(activeColor)
                        checkCameraView.permissionBinding.permissionIcon
                            .setColorFilter(activeColor)
                    }
                    CheckRecognizerParameter.UserGuidanceBackgroundColor -> {
                        viewBinding.userGuidance.backgroundTintList =
                            ColorStateList.valueOf(
                                configHolder.jsonConfig?.userGuidanceBackgroundColor!!.toSdk()
                            )
                    }
                    CheckRecognizerParameter.UserGuidanceTextColor -> {
                        viewBinding.userGuidance.setTextColor(
                            ColorStateList.valueOf(
                                configHolder.jsonConfig?.userGuidanceTextColor!!.toSdk()
                            )
                        )
                    }
                    // Each string falls back to its own resource, so a partly filled value still
                    // yields four strings, and the result replaces the defaults.
                    CheckRecognizerParameter.UserGuidanceStringValues -> {
                        val startScanning = configHolder.jsonConfig?.userGuidanceStringValues?.startScanning
                            ?: getString(R.string.start_scanning)

                        val scanning = configHolder.jsonConfig?.userGuidanceStringValues?.scanning
                            ?: getString(R.string.scanning)

                        val capturing = configHolder.jsonConfig?.userGuidanceStringValues?.capturing
                            ?: getString(R.string.capturing)

                        val processing = configHolder.jsonConfig?.userGuidanceStringValues?.processing
                            ?: getString(R.string.processing)

                        val guidanceStrings = CheckGuidanceStrings(
                            startScanning,
                            scanning,
                            capturing,
                            processing
                        )

                        viewModel.uiState = guidanceStrings
                    }

                    CheckRecognizerParameter.UseButtonsAllCaps -> {
                        val useButtonsAllCaps = configHolder.jsonConfig?.useButtonsAllCaps!!
                        checkCameraView.permissionBinding.enableCameraButton.setAllCaps(
                                useButtonsAllCaps
                        )
                        viewBinding.cancelBtn.setAllCaps(useButtonsAllCaps)
                    }

                    CheckRecognizerParameter.CameraPreviewMode ->
                        checkCameraView.setCameraPreviewMode(configHolder.jsonConfig?.cameraPreviewMode!!.toSdk())

                    CheckRecognizerParameter.TouchToFocusEnabled ->
                        viewBinding.cameraView
                                .setAutoFocusOnTouch(
                                    configHolder.jsonConfig?.touchToFocusEnabled!!
                                )

                    else -> {}
                }
            }

            // Only CancelButtonIcon is applied from the native parameters; any other native
            // parameter is ignored.
            nativeParams.forEach { param ->
                if (param is CheckScannerNativeParam.CancelButtonIcon) {
                    viewBinding.cancelBtn.setImageDrawableResource(param.value)
                }
            }
        }

        binding.checkCameraView.setViewModel(viewModel)
        binding.checkCameraView.setPermissionViewModel(checkViewModel)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for request code 2726 re-collect the permission state. Other codes are left
        // to super.
        if (requestCode == 2726) {
            checkViewModel.collectPermissionState()
        }
    }

    override fun onPause() {
        // processing is cleared before super.onPause on every pause, and onResume does not set it
        // back.
        viewModel.processing.value = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        checkViewModel.collectDistinctPermissionState()
    }
}
