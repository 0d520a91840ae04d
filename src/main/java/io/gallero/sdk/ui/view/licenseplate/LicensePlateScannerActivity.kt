/*
 * Runs the license plate scanning screen. It builds the view model factory, reads an optional JSON
 * and native configuration from the launching intent, and applies each listed setting to the
 * camera view, scanner, window and confirmation dialog. onSdkReady must finish before
 * startScanner, because startScanner reads cameraUiSettings and both lazily created view models,
 * whose shared factory onSdkReady assigns. Events from both view models go through handleEvent. A
 * scanned plate opens a confirmation dialog, and a confirmed plate ends the activity with
 * RESULT_OK. Camera permission state decides both whether scanning runs and whether the permission
 * view covers the camera.
 */
package io.gallero.sdk.ui.view.licenseplate

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.camera3.CameraView as CameraType
import app.camera4.CameraPreviewMode
import androidx.core.graphics.ColorUtils as ColorMath
import com.quarinix.scanner.R
import factorymodule.ViewModelFactoryModule
import io.gallero.sdk.SdkComponentHolder
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerJsonConfiguration
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerNativeConfiguration
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerNativeParam
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerParameter
import io.gallero.sdk.ui.view.licenseplate.configuration.json.getIterator
import io.gallero.sdk.ui.view.licenseplate.configuration.json.toSdk
import io.sentry.hints.i_2 as CameraPermissionModule
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import licenseplateconfig.LicensePlateConfigHolder
import app.licenseplate2.LicensePlateConfirmationDialogFragment
import app.licenseplate2.LicensePlateDialogConfig
import licenseplateconfirmation.LicensePlateScannerHost
import rtu.RtuResult
import licenseplate.LicensePlateScanned
import licenseplate.LicensePlateViewModel
import licenseplatescanner.ResultState
import kotlin.math.roundToInt
import factories.ModuleFactory as ModuleProviderFactory
import injectmap.MapProviderBuilder as ProviderMapBuilder
import app.di5.ScopedProvider as CachingProvider
import androidx.core.content.ContextCompat as ColorResources
import app.camera.BaseScannerActivity
import app.camera.CameraPermissionViewModel
import app.camera.ResetEvent
import app.camera.ShowPermissionEvent
import app.savedstate.ScanBackEvent
import app.savedstate.ScanFrontEvent
import app.savedstate.ScannerEvent
import app.provider2.RecognizerProvider as ComponentDependencyProvider
import app.provider2.ScannerModule as LicensePlateScannerComponent
import adapters.ProviderAdapter as DependencyFactory
import scanmodule.ScanViewModelModule as ScannerViewModelModule
import app.sdk.ComponentRegistry as ActivityDescriptor

/**
 * Implements LicensePlateScannerHost through onLicensePlateConfirmed and resetState. The first
 * ends the screen with the plate as its result; the second clears the hint and recognizing state.
 */
class LicensePlateScannerActivity : BaseScannerActivity(), LicensePlateScannerHost {

    /**
     * Assigned in onSdkReady and read by both viewModels delegates the first time either view
     * model is touched. Touching one before onSdkReady has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scannerViewModelFactory: ViewModelProvider.Factory

    /**
     * Looked up in startScanner from R.id.rtu_camera; every other use in this class comes after
     * that lookup.
     */
    internal lateinit var licensePlateCameraView: LicensePlateCameraView
    /**
     * Built by setupFromAttributes from string resources and theme attributes, then changed by the
     * ConfirmationDialog parameters, and finally handed to the dialog in showConfirmationView.
     */
    private lateinit var confirmationDialogConfig: LicensePlateDialogConfig

    /**
     * Stays empty unless the intent carries a JSON configuration. With both configurations null,
     * the parameter loops in startScanner get empty lists and nothing is customized.
     */
    private val configuration = LicensePlateConfigHolder()

    /**
     * Both view models come from the same factory, which onSdkReady builds from a map keyed by
     * these two classes.
     */
    private val scannerViewModel: LicensePlateViewModel by viewModels { scannerViewModelFactory }
    private val cameraViewModel: CameraPermissionViewModel by viewModels { scannerViewModelFactory }

    override val galleroSdk = ActivityDescriptor(29)

    /**
     * Reads the configuration and inflates the layout, then starts the event collectors and sets
     * up the camera. It then applies every JSON parameter and every native parameter in list
     * order, and binds the view model last. A later parameter can overwrite an earlier one that
     * touches the same view.
     */
    override fun startScanner(savedInstanceState: Bundle?) {
        val bundleExtra = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        // The native configuration is read only when a JSON configuration is present. Without one,
        // both stay null and any native settings are ignored.
        if (bundleExtra != null) {
            val jsonConfiguration =
                bundleExtra.getParcelable<LicensePlateScannerJsonConfiguration>("CUSTOM_CONFIGURATION")
            if (jsonConfiguration != null) {
                val nativeConfiguration =
                    bundleExtra.getParcelable<LicensePlateScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                configuration.jsonConfiguration = jsonConfiguration
                configuration.nativeConfiguration = nativeConfiguration
            }
        }

        setContentView(R.layout.activity_license_plate_scanner)

        // super.onCreate is called here, after the layout is set, because onCreate only hands off
        // to initializeSdkAndRun.
        super.onCreate(savedInstanceState)

        // Both flows are collected in lifecycleScope, so handleEvent runs on the main thread and
        // collection ends when the activity is destroyed.
        scannerViewModel.pipeline.flow
            .onEach { event -> handleEvent(event) }
            .launchIn(lifecycleScope)

        cameraViewModel.cameraState.flow
            .onEach { event -> handleEvent(event) }
            .launchIn(lifecycleScope)

        // Scanning runs while the camera permission is granted.
        cameraViewModel.events
            .onEach { granted -> scannerViewModel.isScanning.value = granted }
            .launchIn(lifecycleScope)

        // The !! throws if the inflated layout has no view with this id.
        licensePlateCameraView = findViewById<LicensePlateCameraView>(R.id.rtu_camera)!!
        val cameraView = licensePlateCameraView

        // Accessed before the camera container is configured.
        cameraUiSettings
        val cameraContainer = cameraView.binding.galleroCameraView
        // Without a view-tree lifecycle owner, the camera container gets no lifecycle owner here.
        cameraView.findViewTreeLifecycleOwner()?.let { owner ->
            cameraView.binding.galleroCameraView.setLifecycleOwner(owner)
        }
        // FILL_IN is set on the container first. A CameraPreviewMode parameter, applied later,
        // goes through setCameraPreviewMode on the camera view instead.
        cameraContainer.cameraType = CameraType.CAMERA_X
        cameraContainer.setPreviewMode(CameraPreviewMode.FILL_IN)
        // Forwards the container's camera-open callback to the camera view.
        cameraView.binding.galleroCameraView.setCameraOpenCallback { cameraView.onCameraOpened() }

        // Must run before confirmationDialogConfig is read a few lines below, since that lateinit
        // field is assigned only there.
        setupFromAttributes()

        val licensePlateScanner = scannerViewModel.scanner
        val viewModel = scannerViewModel
        val view = licensePlateCameraView
        val dialogConfig = confirmationDialogConfig
        val binding = view.binding

        // getIterator yields the parameters the configuration lists. A missing configuration gives
        // an empty list, so the loop body never runs.
        val parameters = configuration.jsonConfiguration?.getIterator() ?: emptyList()
        val nativeParameters = configuration.nativeConfiguration?.getIterator() ?: emptyList()

        // Most cases read their value with !!, so a parameter that is listed while its value is
        // null throws NullPointerException. The three text cases without !! assign the nullable
        // value as it is.
        for (parameter in parameters) {
            when (parameter) {
                LicensePlateScannerParameter.CameraModule -> {
                    val cameraModule = configuration.jsonConfiguration?.cameraModule!!
                    view.setCameraModule(cameraModule.toSdk())
                }
                LicensePlateScannerParameter.CameraOverlayColor -> {
                    val cameraOverlayColor = configuration.jsonConfiguration?.cameraOverlayColor!!
                    binding.finderOverlay.setOverlayColor(cameraOverlayColor.toSdk())
                }
                LicensePlateScannerParameter.CancelButtonTitle -> {
                    val cancelButtonTitle = configuration.jsonConfiguration?.cancelButtonTitle!!
                    binding.cancelView.setText(cancelButtonTitle)
                }
                LicensePlateScannerParameter.EnableCameraButtonTitle -> {
                    view.permissionBinding.enableCameraButton.text =
                        configuration.jsonConfiguration?.enableCameraButtonTitle
                }
                LicensePlateScannerParameter.EnableCameraExplanationText -> {
                    view.permissionBinding.enableCameraExplanation.text =
                        configuration.jsonConfiguration?.enableCameraExplanationText
                }
                LicensePlateScannerParameter.FinderLineColor -> {
                    val finderLineColor = configuration.jsonConfiguration?.finderLineColor!!
                    binding.finderOverlay.setStrokeColor(finderLineColor.toSdk())
                }
                // The width is treated as dp and converted to pixels with the display density.
                // toInt() drops any fraction first: with density 3.0, a value of 2.5 becomes 2,
                // then 6.0 px, rounded to 6.
                LicensePlateScannerParameter.FinderLineWidth -> {
                    val finderOverlay = binding.finderOverlay
                    val context = finderOverlay.context
                    val finderLineWidth = configuration.jsonConfiguration?.finderLineWidth!!
                    finderOverlay.setStrokeWidth(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            finderLineWidth.toInt().toFloat(),
                            context.resources.displayMetrics
                        ).roundToInt()
                    )
                }
                LicensePlateScannerParameter.FinderTextHint -> {
                    view.descriptionBinding.finderHint.text =
                        configuration.jsonConfiguration?.finderTextHint
                }
                LicensePlateScannerParameter.FinderTextHintColor -> {
                    val finderHint = view.descriptionBinding.finderHint
                    val finderTextHintColor = configuration.jsonConfiguration?.finderTextHintColor!!
                    finderHint.setTextColor(finderTextHintColor.toSdk())
                }
                // Only sets isFlashOn on the view model; this happens before bindViewModel runs at
                // the end of startScanner.
                LicensePlateScannerParameter.FlashEnabled -> {
                    val flashEnabled = configuration.jsonConfiguration?.flashEnabled!!
                    viewModel.isFlashOn.value = flashEnabled
                }
                // toSdk may return null, and in that case the orientation mode is left unchanged.
                LicensePlateScannerParameter.OrientationLockMode -> {
                    val orientationLockMode = configuration.jsonConfiguration?.orientationLockMode!!
                    orientationLockMode.toSdk()?.let { view.setCameraOrientationMode(it) }
                }
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for statusBarColor to take effect.
                // For example, white has luminance 1.0 and gets the light-status-bar flag on API
                // 23 and later, while pure red, at about 0.21, does not. The same color also fills
                // the top toolbar and the permission view.
                LicensePlateScannerParameter.TopBarBackgroundColor -> {
                    val color = configuration.jsonConfiguration?.topBarBackgroundColor!!.toSdk()
                    val window = window
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = color
                    // Light backgrounds get dark status bar icons.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorMath.calculateLuminance(color) > 0.5) {
                        val decorView = window?.decorView
                        decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                    binding.cameraTopToolbar.setBackgroundColor(color)
                    view.permissionBinding.root.setBackgroundColor(color)
                }
                // Both parameters share this branch, so it runs once for each one listed and gives
                // the same result each time. A color that is not listed falls back to its resource
                // default. The state list uses its first matching entry: pressed or checked gives
                // the active color and unchecked the inactive one, so a pressed, unchecked flash
                // icon shows the active color.
                LicensePlateScannerParameter.TopBarButtonsActiveColor,
                LicensePlateScannerParameter.TopBarButtonsInactiveColor -> {
                    val activeColor =
                        if (parameters.contains(LicensePlateScannerParameter.TopBarButtonsActiveColor)) {
                            configuration.jsonConfiguration?.topBarButtonsActiveColor!!.toSdk()
                        } else {
                            ColorResources.getColor(view.context, R.color.gallero_top_bar_buttons_active)
                        }
                    val inactiveColor =
                        if (parameters.contains(LicensePlateScannerParameter.TopBarButtonsInactiveColor)) {
                            configuration.jsonConfiguration?.topBarButtonsInactiveColor!!.toSdk()
                        } else {
                            ColorResources.getColor(view.context, R.color.gallero_top_bar_buttons_inactive)
                        }
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    )
                    val colors = intArrayOf(activeColor, activeColor, inactiveColor)
                    val colorStateList = ColorStateList(states, colors)
                    binding.flashIcon.setColorFilter(colorStateList)
                    binding.cancelView.setColors(colorStateList, activeColor)
                    view.permissionBinding.enableCameraExplanation.setTextColor(activeColor)
                    view.permissionBinding.enableCameraButton.setTextColor(activeColor)
                    view.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }
                // This value, the frame limit and the scan strategy all go straight to the view
                // model's scanner, with no range check in this class.
                LicensePlateScannerParameter.MinNumberOfRequiredFramesWithEqualRecognitionResult -> {
                    val minNumberOfRequiredFramesWithEqualRecognitionResult =
                        configuration.jsonConfiguration?.minNumberOfRequiredFramesWithEqualRecognitionResult!!
                    licensePlateScanner.setMinNumberOfRequiredFramesWithEqualRecognitionResult(
                        minNumberOfRequiredFramesWithEqualRecognitionResult
                    )
                }
                LicensePlateScannerParameter.MaximumNumberOfAccumulatedFrames -> {
                    val maximumNumberOfAccumulatedFrames =
                        configuration.jsonConfiguration?.maximumNumberOfAccumulatedFrames!!
                    licensePlateScanner.setMaximumNumberOfAccumulatedFrames(maximumNumberOfAccumulatedFrames)
                }
                // Applies to both the enable-camera button and the cancel view.
                LicensePlateScannerParameter.UseButtonsAllCaps -> {
                    val useButtonsAllCaps = configuration.jsonConfiguration?.useButtonsAllCaps!!
                    view.permissionBinding.enableCameraButton.setAllCaps(useButtonsAllCaps)
                    binding.cancelView.setAllCaps(useButtonsAllCaps)
                }
                LicensePlateScannerParameter.SignificantShakeDelay -> {
                    val significantShakeDelay = configuration.jsonConfiguration?.significantShakeDelay!!
                    view.setSignificantShakeDelay(significantShakeDelay)
                }
                LicensePlateScannerParameter.ScanStrategy -> {
                    val scanStrategy = configuration.jsonConfiguration?.scanStrategy!!
                    licensePlateScanner.setScanStrategy(scanStrategy.toSdk())
                }
                // The ConfirmationDialog cases overwrite fields of the config built by
                // setupFromAttributes. dialogConfig is the same object as
                // confirmationDialogConfig, so showConfirmationView later passes these values to
                // the dialog.
                LicensePlateScannerParameter.ConfirmationDialogTitle -> {
                    dialogConfig.dialogTitle = configuration.jsonConfiguration?.confirmationDialogTitle!!
                }
                LicensePlateScannerParameter.ConfirmationDialogMessage -> {
                    dialogConfig.dialogMessage = configuration.jsonConfiguration?.confirmationDialogMessage!!
                }
                LicensePlateScannerParameter.ConfirmationDialogConfirmButtonTitle -> {
                    dialogConfig.confirmButtonText =
                        configuration.jsonConfiguration?.confirmationDialogConfirmButtonTitle!!
                }
                LicensePlateScannerParameter.ConfirmationDialogRetryButtonTitle -> {
                    dialogConfig.retryButtonText =
                        configuration.jsonConfiguration?.confirmationDialogRetryButtonTitle!!
                }
                LicensePlateScannerParameter.ConfirmationDialogAccentColor -> {
                    dialogConfig.accentColor =
                        configuration.jsonConfiguration?.confirmationDialogAccentColor!!.toSdk()
                }
                LicensePlateScannerParameter.ConfirmationDialogConfirmButtonFilled -> {
                    dialogConfig.isButtonFilled =
                        configuration.jsonConfiguration?.confirmationDialogConfirmButtonFilled!!
                }
                LicensePlateScannerParameter.ConfirmationDialogConfirmButtonFilledTextColor -> {
                    dialogConfig.filledButtonTextColor =
                        configuration.jsonConfiguration?.confirmationDialogConfirmButtonFilledTextColor!!.toSdk()
                }
                // Only true switches the cancel view to the icon; false leaves it as it is. A
                // native CancelButtonIcon, applied after this loop, replaces this icon.
                LicensePlateScannerParameter.ReplaceCancelButtonWithIcon -> {
                    val replaceCancelButtonWithIcon = configuration.jsonConfiguration?.replaceCancelButtonWithIcon!!
                    if (replaceCancelButtonWithIcon) {
                        binding.cancelView.setImageDrawableResource(R.drawable.ehic_cancel_icon)
                    }
                }
                LicensePlateScannerParameter.CameraPreviewMode -> {
                    val cameraPreviewMode = configuration.jsonConfiguration?.cameraPreviewMode!!
                    view.setCameraPreviewMode(cameraPreviewMode.toSdk())
                }
                // Set on the camera container itself, not on the camera view.
                LicensePlateScannerParameter.TouchToFocusEnabled -> {
                    val container = view.binding.galleroCameraView
                    val touchToFocusEnabled = configuration.jsonConfiguration?.touchToFocusEnabled!!
                    container.setAutoFocusOnTouch(touchToFocusEnabled)
                }
                else -> {}
            }
        }

        // Native parameters run after all JSON parameters, so where both touch the cancel view,
        // the native value wins. Only CancelButtonIcon is handled; other native entries are
        // skipped.
        for (param in nativeParameters) {
            if (param is LicensePlateScannerNativeParam.CancelButtonIcon) {
                binding.cancelView.setImageDrawableResource(param.value)
            }
        }

        // Runs after every parameter has been applied, so the view is bound in its configured
        // state.
        licensePlateCameraView.bindViewModel(scannerViewModel)

        val boundView = licensePlateCameraView
        val permissionViewModel = cameraViewModel
        // The view gets the same CameraPermissionViewModel instance that the activity collects
        // from.
        boundView.permissionViewModel = permissionViewModel
        // This is a second collector of the permission state, scoped to the view's lifecycle
        // owner: the permission view covers the camera until the permission is granted. When no
        // owner is found, the view gets no permission updates.
        boundView.findViewTreeLifecycleOwner()?.let { owner ->
            permissionViewModel.events
                .onEach { granted -> boundView.permissionBinding.root.visibility = if (granted) View.GONE else View.VISIBLE }
                .launchIn(owner.lifecycleScope)
        }
    }

    /**
     * Builds the default dialog configuration: four texts from string resources and three values
     * from theme attributes. Each attribute is read as a resource id and then resolved. Each
     * TypedArray is recycled in finally, so it is released even if the read throws. If the theme
     * lacks one of these attributes, the id is 0, and resolving id 0 throws
     * Resources.NotFoundException.
     */
    private fun setupFromAttributes() {
        val title = getString(R.string.confirm__dialog_title)
        val message = getString(R.string.confirm__dialog_message)
        val confirmButtonText = getString(R.string.confirm__dialog_confirm_button_title)
        val retryButtonText = getString(R.string.confirm__dialog_retry_button_title)

        val styledAttributes =
            obtainStyledAttributes(intArrayOf(R.attr.barcodeConfirmationAccentColor))
        val accentColorId: Int
        try {
            accentColorId = styledAttributes.getResourceId(0, 0)
        } finally {
            styledAttributes.recycle()
        }
        val accentColor = ColorResources.getColor(this, accentColorId)

        val resources = resources
        val isButtonFilledStyledAttributes =
            obtainStyledAttributes(intArrayOf(R.attr.barcodeConfirmationButtonFilled))
        val isButtonFilledId: Int
        try {
            isButtonFilledId = isButtonFilledStyledAttributes.getResourceId(0, 0)
        } finally {
            isButtonFilledStyledAttributes.recycle()
        }
        // The filled flag is a boolean resource that the theme attribute points to, not the
        // attribute's own value.
        val isButtonFilled = resources.getBoolean(isButtonFilledId)

        val filledButtonStyledAttributes =
            obtainStyledAttributes(intArrayOf(R.attr.barcodeConfirmationButtonFilledTextColor))
        val filledButtonTextColorId: Int
        try {
            filledButtonTextColorId = filledButtonStyledAttributes.getResourceId(0, 0)
        } finally {
            filledButtonStyledAttributes.recycle()
        }
        val filledButtonTextColor =
            ColorResources.getColor(this, filledButtonTextColorId)

        confirmationDialogConfig = LicensePlateDialogConfig(
            dialogTitle = title,
            dialogMessage = message,
            confirmButtonText = confirmButtonText,
            retryButtonText = retryButtonText,
            accentColor = accentColor,
            isButtonFilled = isButtonFilled,
            filledButtonTextColor = filledButtonTextColor
        )
    }

    /**
     * Maps each event type to an activity action. Back cancels and finishes, front finishes with a
     * camera error, and a scanned plate shows the dialog. Both permission events request the
     * camera permission, the first only when needed. Any other ScannerEvent is ignored.
     */
    private fun handleEvent(event: ScannerEvent) {
        when (event) {
            is ScanBackEvent -> cancelAndFinish()
            is ScanFrontEvent -> finishWithCameraError()
            is LicensePlateScanned -> {
                val result = event.rtuResult
                // runOnUiThread runs the block at once when already on the UI thread, as in the
                // lifecycleScope collectors, and posts it otherwise.
                runOnUiThread { showConfirmationView(result) }
            }
            is ShowPermissionEvent -> requestCameraPermissionIfNeeded()
            is ResetEvent -> requestCameraPermission()
        }
    }

    /**
     * Builds the dependency graph and assigns cameraUiSettings and scannerViewModelFactory, both
     * of which startScanner needs, so it must complete before startScanner. The factory comes from
     * a map that binds LicensePlateViewModel and CameraPermissionViewModel to providers, each
     * built from its module and a dependency provider taken from the scanner component.
     */
    override fun onSdkReady() {
        // The holder is constructed with the application before its component is read on the next
        // line.
        SdkComponentHolder(application)
        val sdkComponent = SdkComponentHolder.component
        // Wires the view model providers into the shared view model factory.
        val component = LicensePlateScannerComponent(sdkComponent)
        val scannerModule = ScannerViewModelModule(25)
        val factoryModule = ViewModelFactoryModule(25)
        val cameraModule = CameraPermissionModule(25)
        val scannerDependencyProvider = ComponentDependencyProvider(component, 2)
        val scannerViewModelProvider =
            CachingProvider.wrap(ModuleProviderFactory(scannerModule, scannerDependencyProvider, 3))
        val cameraDependencyProvider = ComponentDependencyProvider(component, 3)
        val cameraDependencyFactory = DependencyFactory(cameraDependencyProvider, 0)
        val cameraViewModelProvider =
            CachingProvider.wrap(ModuleProviderFactory(cameraModule, cameraDependencyFactory, 5))
        val mapBuilder = ProviderMapBuilder(2)
        mapBuilder.put(LicensePlateViewModel::class.java, scannerViewModelProvider)
        mapBuilder.put(CameraPermissionViewModel::class.java, cameraViewModelProvider)
        // The built map is the only input of the factory module besides the module itself, so a
        // view model class not put here has no provider in this map.
        val viewModelProviders = mapBuilder.build()
        val factoryProvider =
            CachingProvider.wrap(ModuleProviderFactory(factoryModule, viewModelProviders, 7))
        cameraUiSettings = component.createConfig()
        scannerViewModelFactory = (factoryProvider as CachingProvider).get() as ViewModelProvider.Factory
    }

    /**
     * Does not call super.onCreate itself; startScanner does that once the layout is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initializeSdkAndRun(savedInstanceState)
    }

    /**
     * Stops scanning before the base class pauses. In this class, only the permission-events
     * collector in startScanner sets isScanning again, to the granted value.
     */
    override fun onPause() {
        scannerViewModel.isScanning.value = false
        super.onPause()
    }

    /**
     * The base class handles the result first. Only the request code matched below also refreshes
     * the permission state; other codes stop at the base class.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            2726 -> cameraViewModel.collectPermissionState()
        }
    }

    /**
     * Runs after the base resume on every resume. Since onPause stopped scanning, scanning
     * restarts only once the permission view model emits granted to the collector in startScanner.
     */
    override fun onResume() {
        super.onResume()
        cameraViewModel.collectDistinctPermissionState()
    }

    /** Asks the user to confirm the found plate, with the configured confirmation dialog. */
    private fun showConfirmationView(result: RtuResult) {
        // Marks the hint as shown before the dialog appears; resetState later sets it to REMOVED.
        scannerViewModel.hintState.value = ResultState.SHOWN
        LicensePlateConfirmationDialogFragment().apply {
            arguments = Bundle().apply {
                // The dialog receives the result and the configuration as parcelables under these
                // two keys, and is shown with the tag "LicensePlateConfirmation".
                putParcelable("LICENSE_PLATE_RESULT", result)
                putParcelable("CONFIGURATION", confirmationDialogConfig)
            }
        }.show(supportFragmentManager, "LicensePlateConfirmation")
    }

    /** A confirmed plate is the screen's result, returned in the "rtuResult" extra. */
    override fun onLicensePlateConfirmed(result: RtuResult) {
        // RESULT_OK and the extra are set before finish so that the caller receives the confirmed
        // plate.
        setResult(RESULT_OK, Intent().putExtra("rtuResult", result))
        finish()
    }

    /**
     * Clears the hint and the recognizing flag only; isScanning is not changed here.
     */
    override fun resetState() {
        val viewModel = scannerViewModel
        viewModel.hintState.value = ResultState.REMOVED
        viewModel.isRecognizing.value = false
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
