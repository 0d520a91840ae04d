/*
 * Runs a ready-to-use camera screen that scans European health insurance cards and returns the
 * recognition result to its caller. onSdkReady builds the view model factory that both lazy view
 * models need. startScanner then reads an optional configuration from the launching intent,
 * inflates the layout and runs the base onCreate. After that it applies the configuration to the
 * camera view and view models. Events from the scan and permission view models arrive through
 * flows and go to one handler, which finishes the activity with a result, cancels it, or asks for
 * the camera permission.
 */
package io.gallero.sdk.ui.view.hic

import adapters.ProviderAdapter
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.core.content.ContextCompat as ContextColors
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelLazy as LazyViewModelProperty
import app.provider2.RecognizerProvider as ComponentProvider
import app.provider2.ScannerModule as SdkComponent
import app.sdk.ComponentRegistry
import com.quarinix.scanner.R
import io.gallero.sdk.SdkComponentHolder
import ehic.EhicRecognizerParameters
import factories.ModuleFactory
import factorymodule.ViewModelFactoryModule
import app.bramedex.HealthInsuranceCardScanned
import app.bramedex.HealthCardViewModel
import healthcardconfig.ConfigurationHolder
import app.di5.ScopedProvider
import injectmap.MapProviderBuilder
import io.gallero.ehicscanner.model.EhicCountryType
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerJsonConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeParam
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerParameter
import io.gallero.sdk.ui.view.hic.configuration.json.JsonHealthInsuranceCardCountryType
import io.gallero.sdk.ui.view.hic.configuration.json.getIterator
import io.sentry.hints.i_2
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import layoutbinding.HealthInsuranceCardBinding
import scanmodule.ScanViewModelModule
import app.camera.BaseScannerActivity
import app.camera.CameraPermissionViewModel
import app.camera.ResetEvent
import app.savedstate.ScanFrontEvent
import app.savedstate.ScanBackEvent
import app.savedstate.ScannerEvent
import app.camera.ShowPermissionEvent
import kotlin.math.roundToInt

/**
 * Ready-to-use screen that scans European health insurance cards and returns the
 * recognition result in the "rtuResult" extra.
 */
class HealthInsuranceCardScannerActivity : BaseScannerActivity() {

    /**
     * Resolved on first access from this activity's viewModelStore through viewModelFactory, so
     * onSdkReady must have assigned the factory before any access; reading it earlier throws
     * because the factory is lateinit.
     */
    private val scanViewModel: HealthCardViewModel by LazyViewModelProperty(
        HealthCardViewModel::class,
        { viewModelStore },
        { viewModelFactory }
    )
    /**
     * Built by the same factory as the scan view model; setupObservers copies its permission
     * events into the scan view model's grant flag.
     */
    private val permissionViewModel: CameraPermissionViewModel by LazyViewModelProperty(
        CameraPermissionViewModel::class,
        { viewModelStore },
        { viewModelFactory }
    )
    /**
     * Assigned in startScanner; every setup method and the camera-open callback read it
     * afterwards.
     */
    lateinit var fragmentBinding: HealthInsuranceCardBinding
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Both configurations stay null when the intent carries no configuration bundle, and then
     * setupConfigurable works on empty parameter lists.
     */
    private val configHolder = ConfigurationHolder()
    /**
     * Evaluated once, on the first read in onSdkReady; the holder is constructed with the
     * application before its component is read.
     */
    private val sdkComponent: SdkComponent by lazy {
        SdkComponentHolder(application)
        SdkComponent(SdkComponentHolder.component)
    }
    override val galleroSdk = ComponentRegistry(29)

    // Builds the view model providers from the SDK component and exposes the resulting factory.
    override fun onSdkReady() {
        val component = sdkComponent
        val scanModule = ScanViewModelModule(25)
        val factoryModule = ViewModelFactoryModule(25)
        val permissionModule = i_2(25)
        // Each view model gets its own provider chain: the scan chain feeds the component provider
        // straight into its ModuleFactory, while the permission chain passes through a
        // ProviderAdapter first.
        val scanDependencyProvider = ComponentProvider(component, 0)
        val scanViewModelProvider = ScopedProvider.wrap(ModuleFactory(scanModule, scanDependencyProvider, 2))
        val permissionDependencyProvider = ComponentProvider(component, 1)
        val permissionAdapter = ProviderAdapter(permissionDependencyProvider, 0)
        val permissionViewModelProvider =
            ScopedProvider.wrap(ModuleFactory(permissionModule, permissionAdapter, 5))
        // The keys are the same view model classes the lazy properties above request, and this map
        // is what the factory module receives.
        val builder = MapProviderBuilder(2)
        builder.put(HealthCardViewModel::class.java, scanViewModelProvider)
        builder.put(CameraPermissionViewModel::class.java, permissionViewModelProvider)
        val viewModelProviders = builder.build()
        val factoryProvider = ScopedProvider.wrap(ModuleFactory(factoryModule, viewModelProviders, 7))
        // The camera UI settings come from the same component, before the factory is resolved.
        cameraUiSettings = component.createConfig()
        // Both casts are unchecked at compile time; a provider or result of another type throws
        // ClassCastException here.
        viewModelFactory = (factoryProvider as ScopedProvider).get() as ViewModelProvider.Factory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate is not called here but in startScanner, so the saved state reaches the
        // base class only through that path.
        initializeSdkAndRun(savedInstanceState)
    }

    override fun startScanner(state: Bundle?) {
        // The outer bundle and the JSON parcelable inside it share one key; the native
        // configuration is read only when the JSON configuration is present, so a native
        // configuration alone is ignored.
        val bundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        if (bundle != null) {
            val config = bundle.getParcelable<HealthInsuranceCardScannerJsonConfiguration>("CUSTOM_CONFIGURATION")
            if (config != null) {
                configHolder.jsonConfiguration = config
                configHolder.nativeConfiguration =
                    bundle.getParcelable<HealthInsuranceCardScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
            }
        }

        // Inflated without a parent and set as the content view before the base onCreate runs
        // below.
        fragmentBinding = HealthInsuranceCardBinding.inflate(
            layoutInflater,
            null,
            false
        ).also { setContentView(it.root) }
        // The base onCreate receives the state passed to startScanner, after the layout is in
        // place.
        super.onCreate(state)
        // Once the camera is open: no shutter sound, and the stored flash state (the camera-open action's card kind).
        with(fragmentBinding.cameraView) {
            // The flash value is read when the camera opens, not now, so a FlashEnabled value
            // written later in setupConfigurable still reaches the camera if it is written before
            // that moment.
            cameraBinding.galleroCameraView.setCameraOpenCallback { cameraBinding.galleroCameraView.setShutterSound(false); setFlashOn(scanViewModel.isFlashOn.value) }
        }
        // Flows launched in lifecycleScope are cancelled when the activity is destroyed, so these
        // collectors need no manual teardown.
        setupObservers()
        setupConfigurable()
        bindHealthCardScanViewModel()
    }

    private fun setupObservers() {
        // The grant flag mirrors the latest permission event; onStop sets it back to false.
        permissionViewModel.events
            .onEach { scanViewModel.cameraPermissionGranted.value = it }
            .launchIn(lifecycleScope)
        // Events from both view models go through the one handleViewEvent below.
        scanViewModel.channel.flow
            .onEach { handleViewEvent(it) }
            .launchIn(lifecycleScope)
        permissionViewModel.cameraState.flow
            .onEach { handleViewEvent(it) }
            .launchIn(lifecycleScope)
    }

    private fun setupConfigurable() {
        val scanViewModel = scanViewModel
        // Only listed parameters are applied, in list order; each branch reads its field with !!,
        // so a listed parameter whose field is null throws NullPointerException.
        val parameters = configHolder.jsonConfiguration?.getIterator() ?: emptyList()
        val nativeParameters = configHolder.nativeConfiguration?.getIterator() ?: emptyList()
        val cameraView = fragmentBinding.cameraView

        for (parameter in parameters) {
            when (parameter) {
                HealthInsuranceCardScannerParameter.CameraModule -> {
                    cameraView.setCameraModule(configHolder.jsonConfiguration?.cameraModule!!.toSdk())
                }

                HealthInsuranceCardScannerParameter.CameraOverlayColor -> {
                    cameraView.cameraBinding.finderOverlay.setOverlayColor(
                        configHolder.jsonConfiguration?.cameraOverlayColor!!.toSdk()
                    )
                }

                HealthInsuranceCardScannerParameter.CancelButtonTitle -> {
                    cameraView.cameraBinding.cancelView.setText(configHolder.jsonConfiguration?.cancelButtonTitle!!)
                }

                HealthInsuranceCardScannerParameter.DetectionStatusFailedDetectionText -> {
                    cameraView.detectionStatusFailedDetectionText =
                        configHolder.jsonConfiguration?.detectionStatusFailedDetectionText!!
                }

                HealthInsuranceCardScannerParameter.DetectionStatusFailedValidationText -> {
                    cameraView.detectionStatusFailedValidationText =
                        configHolder.jsonConfiguration?.detectionStatusFailedValidationText!!
                }

                HealthInsuranceCardScannerParameter.DetectionStatusSuccessText -> {
                    cameraView.detectionStatusSuccessText =
                        configHolder.jsonConfiguration?.detectionStatusSuccessText!!
                }

                HealthInsuranceCardScannerParameter.EnableCameraButtonTitle -> {
                    cameraView.permissionBinding.enableCameraButton.text =
                        configHolder.jsonConfiguration?.enableCameraButtonTitle!!
                }

                HealthInsuranceCardScannerParameter.EnableCameraExplanationText -> {
                    cameraView.permissionBinding.enableCameraExplanation.text =
                        configHolder.jsonConfiguration?.enableCameraExplanationText!!
                }

                HealthInsuranceCardScannerParameter.FinderLineColor -> {
                    cameraView.cameraBinding.finderOverlay.setStrokeColor(
                        configHolder.jsonConfiguration?.finderLineColor!!.toSdk()
                    )
                }

                // Example: a width of 2.7 becomes 2 dp; at a density of 3.0 that is 6.0 px,
                // rounded to a 6 px stroke.
                HealthInsuranceCardScannerParameter.FinderLineWidth -> {
                    val finderOverlay = cameraView.cameraBinding.finderOverlay
                    val context = cameraView.cameraBinding.finderOverlay.context
                    // The configured width is truncated to whole dp before conversion.
                    val strokeWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        configHolder.jsonConfiguration?.finderLineWidth!!.toInt().toFloat(),
                        context.resources.displayMetrics
                    ).roundToInt()
                    finderOverlay.setStrokeWidth(strokeWidth)
                }

                HealthInsuranceCardScannerParameter.FinderTextHint -> {
                    // One text serves both as the visible hint and as the default detection status
                    // text.
                    val finderHint = configHolder.jsonConfiguration?.finderTextHint!!
                    cameraView.descriptionBinding.finderHint.text = finderHint
                    cameraView.detectionStatusDefaultText = finderHint
                }

                HealthInsuranceCardScannerParameter.FinderTextHintColor -> {
                    cameraView.descriptionBinding.finderHint.setTextColor(
                        configHolder.jsonConfiguration?.finderTextHintColor!!.toSdk()
                    )
                }

                HealthInsuranceCardScannerParameter.FlashEnabled -> {
                    // Written to the view model; the camera-open callback reads it.
                    scanViewModel.isFlashOn.value = configHolder.jsonConfiguration?.flashEnabled!!
                }

                HealthInsuranceCardScannerParameter.OrientationLockMode -> {
                    // When the conversion returns null, the camera keeps its current orientation
                    // mode.
                    val mode = configHolder.jsonConfiguration?.orientationLockMode!!.toSdk()
                    if (mode != null) cameraView.setCameraOrientationMode(mode)
                }

                HealthInsuranceCardScannerParameter.TopBarBackgroundColor -> {
                    setupUiWithBackgroundColor(configHolder.jsonConfiguration?.topBarBackgroundColor!!.toSdk(), cameraView)
                }

                // Both parameters share this branch, so when both are listed it runs twice with
                // the same result; a parameter that is not listed falls back to a color resource.
                HealthInsuranceCardScannerParameter.TopBarButtonsActiveColor,
                HealthInsuranceCardScannerParameter.TopBarButtonsInactiveColor,
                -> {
                    val buttonsActiveColor =
                        if (parameters.contains(HealthInsuranceCardScannerParameter.TopBarButtonsActiveColor))
                            configHolder.jsonConfiguration?.topBarButtonsActiveColor!!.toSdk()
                        else ContextColors.getColor(cameraView.context, 2131100459)
                    val buttonsInactiveColor =
                        if (parameters.contains(HealthInsuranceCardScannerParameter.TopBarButtonsInactiveColor))
                            configHolder.jsonConfiguration?.topBarButtonsInactiveColor!!.toSdk()
                        else ContextColors.getColor(cameraView.context, 2131100457)

                    // ColorStateList takes the first matching state: pressed and checked map to
                    // the active color and unchecked to the inactive one. A pressed, unchecked
                    // button therefore shows the active color, because pressed is listed first.
                    val stateList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ),
                        intArrayOf(buttonsActiveColor, buttonsActiveColor, buttonsInactiveColor)
                    )
                    setupTopBarIconsTheme(stateList, buttonsActiveColor, cameraView)
                }

                // The cancel button and the permission screen's enable button share one all-caps
                // setting.
                HealthInsuranceCardScannerParameter.UseButtonsAllCaps -> {
                    val useAllCaps = configHolder.jsonConfiguration?.useButtonsAllCaps!!
                    cameraView.cameraBinding.cancelView.setAllCaps(useAllCaps)
                    cameraView.permissionBinding.enableCameraButton.setAllCaps(useAllCaps)
                }

                HealthInsuranceCardScannerParameter.ReplaceCancelButtonWithIcon -> {
                    val replaceWithIcon = configHolder.jsonConfiguration?.replaceCancelButtonWithIcon!!
                    // False leaves the cancel button as it is; a native CancelButtonIcon applied
                    // later replaces this icon.
                    if (replaceWithIcon) {
                        cameraView.cameraBinding.cancelView.setImageDrawableResource(R.drawable.ehic_cancel_icon)
                    }
                }

                HealthInsuranceCardScannerParameter.CameraPreviewMode -> {
                    cameraView.setCameraPreviewMode(configHolder.jsonConfiguration?.cameraPreviewMode!!.toSdk())
                }

                HealthInsuranceCardScannerParameter.TouchToFocusEnabled -> {
                    cameraView.cameraBinding.galleroCameraView.setAutoFocusOnTouch(
                        configHolder.jsonConfiguration?.touchToFocusEnabled!!
                    )
                }

                HealthInsuranceCardScannerParameter.RecognizerParameters -> {
                    val recognizerParameters = configHolder.jsonConfiguration?.recognizerParameters!!
                    // Missing values default to 0 and 2999 for both year bounds, and to 5, 10 and
                    // 4 for the three counts; a missing country list becomes an empty list.
                    val configuration: EhicRecognizerParameters = recognizerParameters.run {
                        EhicRecognizerParameters(
                            acceptedCountries?.map {
                                when (it) {
                                    JsonHealthInsuranceCardCountryType.AUSTRIA -> EhicCountryType.Austria
                                    JsonHealthInsuranceCardCountryType.BELGIUM -> EhicCountryType.Belgium
                                    JsonHealthInsuranceCardCountryType.BULGARIA -> EhicCountryType.Bulgaria
                                    JsonHealthInsuranceCardCountryType.CROATIA -> EhicCountryType.Croatia
                                    JsonHealthInsuranceCardCountryType.CYPRUS -> EhicCountryType.Cyprus
                                    JsonHealthInsuranceCardCountryType.CZECH_REPUBLIC -> EhicCountryType.CzechRepublic
                                    JsonHealthInsuranceCardCountryType.DENMARK -> EhicCountryType.Denmark
                                    JsonHealthInsuranceCardCountryType.ESTONIA -> EhicCountryType.Estonia
                                    JsonHealthInsuranceCardCountryType.FINLAND -> EhicCountryType.Finland
                                    JsonHealthInsuranceCardCountryType.FRANCE -> EhicCountryType.France
                                    JsonHealthInsuranceCardCountryType.GERMANY -> EhicCountryType.Germany
                                    JsonHealthInsuranceCardCountryType.GREECE -> EhicCountryType.Greece
                                    JsonHealthInsuranceCardCountryType.HUNGARY -> EhicCountryType.Hungary
                                    JsonHealthInsuranceCardCountryType.IRELAND -> EhicCountryType.Ireland
                                    JsonHealthInsuranceCardCountryType.ITALY -> EhicCountryType.Italy
                                    JsonHealthInsuranceCardCountryType.LATVIA -> EhicCountryType.Latvia
                                    JsonHealthInsuranceCardCountryType.LITHUANIA -> EhicCountryType.Lithuania
                                    JsonHealthInsuranceCardCountryType.LUXEMBOURG -> EhicCountryType.Luxembourg
                                    JsonHealthInsuranceCardCountryType.MALTA -> EhicCountryType.Malta
                                    JsonHealthInsuranceCardCountryType.NETHERLANDS -> EhicCountryType.Netherlands
                                    JsonHealthInsuranceCardCountryType.POLAND -> EhicCountryType.Poland
                                    JsonHealthInsuranceCardCountryType.PORTUGAL -> EhicCountryType.Portugal
                                    JsonHealthInsuranceCardCountryType.ROMANIA -> EhicCountryType.Romania
                                    JsonHealthInsuranceCardCountryType.SLOVAKIA -> EhicCountryType.Slovakia
                                    JsonHealthInsuranceCardCountryType.SLOVENIA -> EhicCountryType.Slovenia
                                    JsonHealthInsuranceCardCountryType.SPAIN -> EhicCountryType.Spain
                                    JsonHealthInsuranceCardCountryType.SWEDEN -> EhicCountryType.Sweden
                                    JsonHealthInsuranceCardCountryType.SWITZERLAND -> EhicCountryType.Switzerland
                                }
                            }?.toMutableList() ?: emptyList(),
                            minBirthYear?.toInt() ?: 0,
                            maxBirthYear?.toInt() ?: 2999,
                            minExpirationYear?.toInt() ?: 0,
                            maxExpirationYear?.toInt() ?: 2999,
                            maxCountryDetectionAttempts?.toInt() ?: 5,
                            maxAccumulatedFrameCount?.toInt() ?: 10,
                            minEqualFrameCount?.toInt() ?: 4,
                        )
                    }
                    // A native RecognitionParameters entry calls setCallback again after this
                    // loop.
                    scanViewModel.scanner.setCallback(configuration)
                }

                else -> {}
            }
        }
        // Native parameters are applied after all JSON parameters, so they take effect last where
        // both touch the same view or scanner.
        for (param in nativeParameters) {
            when (param) {
                is HealthInsuranceCardScannerNativeParam.CancelButtonIcon ->
                    cameraView.cameraBinding.cancelView.setImageDrawableResource(param.value)
                is HealthInsuranceCardScannerNativeParam.RecognitionParameters ->
                    scanViewModel.scanner.setCallback(param.recognitionParameters)
                else -> {}
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code used for the camera permission.
        if (requestCode == 2726) {
            // After the permission dialog returns, the permission state is collected again so the
            // result reaches the observers.
            permissionViewModel.collectPermissionState()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start; together with onStop, the grant flag is set again each time the
        // screen becomes visible.
        permissionViewModel.collectDistinctPermissionState()
    }

    override fun onStop() {
        // The grant state is cleared on every stop, before the base onStop runs; the check on start sets it again.
        scanViewModel.cameraPermissionGranted.value = false
        super.onStop()
    }

    private fun bindHealthCardScanViewModel() {
        // The view model is bound first, then the permission view model is handed to the camera
        // view.
        fragmentBinding.cameraView.bindViewModel(scanViewModel)
        fragmentBinding.cameraView.permissionViewModel = permissionViewModel
    }

    private fun setupUiWithBackgroundColor(backgroundColor: Int, cameraView: HealthInsuranceCardCameraView) {
        // The camera view's context must be the Activity itself; any other context throws
        // ClassCastException on this cast.
        val window = (cameraView.context as Activity).window
        window?.run {
            // The status bar color only takes effect when the window draws the system bar
            // backgrounds, so the flag is added first.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = backgroundColor
        }
        // Bright bars get dark status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(backgroundColor) > 0.5) {
            val decorView = window?.decorView
            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        cameraView.cameraBinding.cameraTopToolbar.setBackgroundColor(backgroundColor)
        // The permission screen gets the same color as the camera top bar.
        cameraView.permissionBinding.root.setBackgroundColor(backgroundColor)
    }

    private fun setupTopBarIconsTheme(
        buttonsTheme: ColorStateList,
        buttonsActiveColor: Int,
        cameraView: HealthInsuranceCardCameraView,
    ) {
        with(cameraView.cameraBinding.flashIcon) {
            // The flash icon is tinted with the state list, so its color follows its checked
            // state.
            setColorFilter(buttonsTheme)
        }

        // The cancel button receives both the state list and the plain active color.
        cameraView.cameraBinding.cancelView.setColors(buttonsTheme, buttonsActiveColor)

        with(cameraView.permissionBinding) {
            // The permission screen uses only the active color, for its text and icon alike.
            enableCameraExplanation.setTextColor(buttonsActiveColor)
            enableCameraButton.setTextColor(buttonsActiveColor)
            cameraPermissionIcon.setColorFilter(buttonsActiveColor)
        }
    }

    private fun handleViewEvent(scannerEvent: ScannerEvent) {
        when (scannerEvent) {
            // Back cancels the scan, a front event finishes with a camera error; a missing
            // permission is asked for, and a reset asks again or opens the app's settings.
            ScanBackEvent -> cancelAndFinish()
            is HealthInsuranceCardScanned -> {
                // The recognition result is the only extra on the result, under the key callers
                // read.
                Intent().apply {
                    putExtra("rtuResult", scannerEvent.healthInsuranceCardRecognitionResult)
                }.also {
                    setResult(RESULT_OK, it)
                    finish()
                }
            }
            ShowPermissionEvent -> {
                // Asks only when the permission is still missing, whereas a reset below always
                // asks.
                requestCameraPermissionIfNeeded()
            }
            ScanFrontEvent -> finishWithCameraError()
            ResetEvent -> requestCameraPermission()
        }
    }
}
