/*
 * Runs a camera screen that recognizes checks and hands the recognized result back to the calling
 * activity. onCreate passes control to initializeSdkAndRun, and onSdkReady builds a map of view
 * model providers and stores the resulting viewModelFactory. That factory must be assigned before
 * viewModel or checkViewModel is first read. startScanner reads an optional custom configuration
 * from the intent, inflates the layout, subscribes to both view models' event flows and applies
 * each configured parameter to the views and view model. Events from either view model go through
 * handleEvent, which finishes the activity or starts a camera permission request.
 */
package io.gallero.sdk.ui.view.check

import adapters.ProviderAdapter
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
import app.camera.BaseScannerActivity
import app.camera.CameraPermissionViewModel
import app.camera.ResetEvent
import app.camera.ShowPermissionEvent
import app.di5.Provider
import checkbinding.CheckRecognizerBinding
import app.checkconfig.UiState as CheckGuidanceStrings
import app.checkconfig.CheckScannerConfig
import cameraview.CheckRecognized
import cameraview.CheckRecognizerProvider
import cameraview.CheckScanViewModel
import app.provider2.ScannerModule as CheckSdkComponent
import app.provider2.ScannerProvider as ComponentProvider
import adapters.ProviderAdapter as DelegateProvider
import app.savedstate.ScanBackEvent
import app.savedstate.ScanFrontEvent
import app.savedstate.ScannerEvent
import app.di5.ScopedProvider
import com.quarinix.scanner.R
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
import injectmap.MapProviderBuilder
import providers.CompositeScannerProvider
import factories.ModuleFactory as ProviderBinding
import app.sdk.ComponentRegistry
import factorymodule.ViewModelFactoryModule as StorageProvider
import app.flow6.Constants as DispatchersProvider

class CheckRecognizerActivity :
    BaseScannerActivity() {

    /**
     * Holds the JSON and native configurations read from the intent. Both stay null when no
     * CUSTOM_CONFIGURATION bundle is passed, and then startScanner applies no parameters, so the
     * layout and the default guidance strings stay as they are.
     */
    private val configHolder = CheckScannerConfig()

    /**
     * Assigned only in onSdkReady. Both viewModels delegates below read it on first access, so
     * touching viewModel or checkViewModel before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Inflated in startScanner before any flow collector that uses it is launched.
     */
    lateinit var binding: CheckRecognizerBinding

    private val viewModel: CheckScanViewModel by viewModels { viewModelFactory }

    private val checkViewModel: CameraPermissionViewModel by viewModels { viewModelFactory }

    /**
     * The component object is created on the first read of value in onSdkReady and reused after
     * that. onSdkReady casts it to CheckSdkComponent, so a different type fails there with
     * ClassCastException.
     */
    private val component = lazy(CheckRecognizerProvider(this, 2))

    override val galleroSdk = ComponentRegistry(29)

    companion object {
        const val DEFAULT_RESULT = Activity.RESULT_CANCELED

        // Declared as an extension on the activity inside the companion so that it can call the
        // activity's own members. It receives events from both the scan view model and the
        // permission view model's camera state, and any other event type is ignored.
        private fun CheckRecognizerActivity.handleEvent(event: ScannerEvent) {
            when (event) {
                is ScanBackEvent -> cancelAndFinish()
                is ScanFrontEvent -> finishWithCameraError()
                is CheckRecognized -> {
                    val result = event.rtuResult
                    // The result is returned under the key "rtuResult", so callers must read that
                    // extra. setResult has to come before finish, or the caller would not receive
                    // RESULT_OK and the data.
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


    // Builds the dependency graph and obtains the view model factory
    override fun onSdkReady() {
        // Cast of the lazily created component; every ComponentProvider below draws its dependency
        // from this one object.
        val sdkComponent = component.value as CheckSdkComponent
        val registryModule = ComponentRegistry(24)
        val storageModule = StorageProvider(25)
        val resultModule = i_2(25)
        val dependency8 = ComponentProvider(sdkComponent, 8)
        val dependency9 = ComponentProvider(sdkComponent, 9)
        // The coroutine dispatchers the view model runs its work on.
        val factoryProvider = Provider { object : DispatchersProvider {} }
        val dependency11 = ComponentProvider(sdkComponent, 11)
        // bindingProvider is one of the inputs of the scan view model provider built on the next
        // line, so it has to be created first.
        val bindingProvider = ScopedProvider.wrap(ProviderBinding(registryModule, dependency11, 0))
        val checkScanViewModelProvider = ScopedProvider.wrap(
            CompositeScannerProvider(registryModule, dependency8, dependency9, factoryProvider, bindingProvider, 0)
        )
        val dependency10 = ComponentProvider(sdkComponent, 10)
        val delegateProvider = DelegateProvider(dependency10, 0)
        // The permission view model provider depends on component dependency 10 through the
        // delegate provider, independently of the scan view model chain.
        val permissionViewModelProvider = ScopedProvider.wrap(ProviderBinding(resultModule, delegateProvider, 5))
        val mapBuilder = MapProviderBuilder(2)
        // The map keys are the two view model classes this activity requests through its
        // viewModels delegates.
        mapBuilder.put(CheckScanViewModel::class.java, checkScanViewModelProvider)
        mapBuilder.put(CameraPermissionViewModel::class.java, permissionViewModelProvider)
        val viewModelProviders = mapBuilder.build()
        // The factory provider is built from the completed map, so both put calls must happen
        // before build.
        val viewModelFactoryProvider = ScopedProvider.wrap(ProviderBinding(storageModule, viewModelProviders, 7))
        cameraUiSettings = sdkComponent.createConfig()
        // The factory is taken from the provider once and stored; the cast assumes that provider
        // yields a ViewModelProvider.Factory.
        viewModelFactory = (viewModelFactoryProvider as ScopedProvider).get() as ViewModelProvider.Factory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate is not called here; startScanner makes that call after the layout is set.
        initializeSdkAndRun(savedInstanceState)
    }

    override fun startScanner(bundle: Bundle?) {
        // The outer bundle carries both configurations under their own keys. The native
        // configuration is read only inside the block that runs when the JSON configuration is
        // present, so a native configuration sent without a JSON one is ignored.
        val bundleExtra = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        if (bundleExtra != null) {
            bundleExtra.getParcelable<CheckRecognizerJsonConfiguration>("CUSTOM_CONFIGURATION")?.also {
                val nativeConfig =
                    bundleExtra.getParcelable<CheckScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                configHolder.jsonConfig = it
                configHolder.nativeConfig = nativeConfig
            }
        }

        binding = CheckRecognizerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs after setContentView, passing on the bundle that startScanner received.
        super.onCreate(bundle)

        // Collection is bound to lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        viewModel.eventChannel.flow.onEach { handleEvent(it) }.launchIn(lifecycleScope)

        // Camera state events go through the same handleEvent, which is where the permission and
        // reset events come from.
        checkViewModel.cameraState.flow.onEach { handleEvent(it) }.launchIn(lifecycleScope)
        // A true value hides the permission panel and a false value shows it.
        checkViewModel.events.onEach { binding.checkCameraView.permissionBinding.root.visibility = if (it) View.GONE else View.VISIBLE }.launchIn(lifecycleScope)

        // WAITS: the snapping callback (callbacks.SnapCallbackAdapter kind 27, in no file).

        val guidanceStringsDefault = CheckGuidanceStrings(
            getString(R.string.start_scanning),
            getString(R.string.scanning),
            getString(R.string.capturing),
            getString(R.string.processing)
        )

        // Set before the parameter loop so these defaults stay in effect unless
        // UserGuidanceStringValues is listed, which overwrites them.
        viewModel.uiState = guidanceStringsDefault

        run {
            val checkCameraView = binding.checkCameraView
            val viewBinding = checkCameraView.binding

            // With no configuration both lists are empty and the loops below do nothing. Each
            // branch that uses !! assumes its field is non-null whenever its parameter is listed;
            // otherwise it throws NullPointerException.
            val jsonParameters = configHolder.jsonConfig?.getIterator() ?: emptyList()
            val nativeParams = configHolder.nativeConfig?.getIterator() ?: emptyList()

            jsonParameters.forEach { param ->
                when (param) {
                    CheckRecognizerParameter.AcceptedCheckStandards -> {
                        val acceptedCheckStandards =
                            configHolder.jsonConfig?.acceptedCheckStandards?.map {
                                it.toSdk()
                            } ?: emptyList()
                        // A null standards list becomes an empty list, which is copied into an
                        // ArrayList before being passed on.
                        viewModel.checkRecognizer.setAcceptedStandards(ArrayList(acceptedCheckStandards))
                    }
                    CheckRecognizerParameter.CameraModule -> {
                        checkCameraView.setCameraModule(configHolder.jsonConfig?.cameraModule!!.toSdk())
                    }
                    CheckRecognizerParameter.CameraOverlayColor -> {
                        viewBinding.finderOverlay.setOverlayColor(
                            configHolder.jsonConfig?.cameraOverlayColor!!.toSdk()
                        )
                    }
                    CheckRecognizerParameter.CancelButtonTitle -> viewBinding.cancelView.setText(
                        configHolder.jsonConfig?.cancelButtonTitle!!
                    )

                    CheckRecognizerParameter.CaptureHighResolutionImage -> {
                        // The high-resolution flag is written into autoSnapEnabled on the view
                        // model.
                        viewModel.autoSnapEnabled.value =
                            configHolder.jsonConfig?.captureHighResolutionImage!!

                    }
                    CheckRecognizerParameter.EnableCameraButtonTitle -> {
                        checkCameraView.permissionBinding.enableCameraButton.text =
                            configHolder.jsonConfig?.enableCameraButtonTitle!!

                    }
                    CheckRecognizerParameter.EnableCameraExplanationText -> {
                        checkCameraView.permissionBinding.enableCameraExplanation.text =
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
                        // toInt drops any fraction before the dp conversion. For example, 2.7
                        // becomes 2 dp, which at a display density of 3.0 is 6.0 px and rounds to
                        // 6.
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
                        // The flash flag is written into the view model's showing value.
                        viewModel.showing.value =
                            configHolder.jsonConfig?.flashEnabled!!
                    }
                    CheckRecognizerParameter.OrientationLockMode -> {
                        // If toSdk returns null, the camera's orientation mode is left unchanged.
                        configHolder.jsonConfig?.orientationLockMode!!.toSdk()?.also {
                            checkCameraView.setCameraOrientationMode(it)
                        }
                    }
                    CheckRecognizerParameter.TopBarBackgroundColor -> {
                        val topBarBackgroundColor =
                            configHolder.jsonConfig?.topBarBackgroundColor!!.toSdk()

                        // If the window is null, the status bar color is skipped, but the toolbar
                        // and permission panel below are still colored.
                        window?.apply {
                            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            statusBarColor = topBarBackgroundColor
                        }

                        // If top bar background is bright we need to make the status bar
                        // items dark enough to be visible
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            ColorUtils.calculateLuminance(topBarBackgroundColor) > 0.5
                        ) {
                            // Assigning this value replaces any other system UI visibility flags
                            // set on the decor view.
                            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }

                        viewBinding.cameraTopToolbar
                            .setBackgroundColor(topBarBackgroundColor)
                        checkCameraView.permissionBinding.root
                            .setBackgroundColor(topBarBackgroundColor)
                    }

                    // Either parameter enters this branch, and the branch reads both colors. A
                    // color that is not listed falls back to its resource default. When both are
                    // listed, the branch runs twice with the same result.
                    CheckRecognizerParameter.TopBarButtonsActiveColor,
                    CheckRecognizerParameter.TopBarButtonsInactiveColor -> {

                        val activeColor =
                            if (jsonParameters.contains(CheckRecognizerParameter.TopBarButtonsActiveColor)) {
                                configHolder.jsonConfig?.topBarButtonsActiveColor!!.toSdk()
                            } else {
                                ContextCompat.getColor(checkCameraView.context, R.color.gallero_top_bar_buttons_active)
                            }

                        val inactiveColor =
                            if (jsonParameters.contains(CheckRecognizerParameter.TopBarButtonsInactiveColor)) {
                                configHolder.jsonConfig?.topBarButtonsInactiveColor!!.toSdk()
                            } else {
                                ContextCompat.getColor(checkCameraView.context, R.color.gallero_top_bar_buttons_inactive)
                            }

                        // Entries are matched in order, so a pressed or checked button uses
                        // activeColor and an unchecked one uses inactiveColor.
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

                        viewBinding.flashButton.setColorFilter(csl)
                        // The cancel view takes the state list together with the plain active
                        // color.
                        viewBinding.cancelView.setColors(csl, activeColor)
                        checkCameraView.permissionBinding.enableCameraExplanation.setTextColor(activeColor)
                        checkCameraView.permissionBinding.enableCameraButton.setTextColor(activeColor)
                        checkCameraView.permissionBinding.cameraPermissionIcon
                            .setColorFilter(activeColor)
                    }
                    CheckRecognizerParameter.UserGuidanceBackgroundColor -> {
                        viewBinding.hintTextView.backgroundTintList =
                            ColorStateList.valueOf(
                                configHolder.jsonConfig?.userGuidanceBackgroundColor!!.toSdk()
                            )
                    }
                    CheckRecognizerParameter.UserGuidanceTextColor -> {
                        viewBinding.hintTextView.setTextColor(
                            ColorStateList.valueOf(
                                configHolder.jsonConfig?.userGuidanceTextColor!!.toSdk()
                            )
                        )
                    }
                    CheckRecognizerParameter.UserGuidanceStringValues -> {
                        // Each string falls back to its resource on its own, so a config that sets
                        // only scanning keeps the other three defaults.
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

                    // One flag controls capitalization on both the enable-camera button and the
                    // cancel view.
                    CheckRecognizerParameter.UseButtonsAllCaps -> {
                        val useButtonsAllCaps = configHolder.jsonConfig?.useButtonsAllCaps!!
                        checkCameraView.permissionBinding.enableCameraButton.setAllCaps(
                                useButtonsAllCaps
                        )
                        viewBinding.cancelView.setAllCaps(useButtonsAllCaps)
                    }

                    CheckRecognizerParameter.CameraPreviewMode ->
                        checkCameraView.setCameraPreviewMode(configHolder.jsonConfig?.cameraPreviewMode!!.toSdk())

                    CheckRecognizerParameter.TouchToFocusEnabled ->
                        viewBinding.galleroCameraView
                                .setAutoFocusOnTouch(
                                    configHolder.jsonConfig?.touchToFocusEnabled!!
                                )

                    else -> {}
                }
            }

            // Of the native parameters, only the cancel button icon is applied; every other kind
            // is skipped.
            nativeParams.forEach { param ->
                if (param is CheckScannerNativeParam.CancelButtonIcon) {
                    viewBinding.cancelView.setImageDrawableResource(param.value)
                }
            }
        }

        // The view models are attached after all parameters have been applied to the views and
        // view model.
        binding.checkCameraView.setViewModel(viewModel)
        binding.checkCameraView.setPermissionViewModel(checkViewModel)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this request code re-reads the permission state; every other result goes to the
        // base handler alone.
        if (requestCode == 2726) {
            checkViewModel.collectPermissionState()
        }
    }

    override fun onPause() {
        // processing is reset before the base onPause runs, so the screen comes back from the
        // background with it false.
        viewModel.processing.value = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // On resume the permission state is read with the distinct variant, while a permission
        // result uses collectPermissionState.
        checkViewModel.collectDistinctPermissionState()
    }
}
