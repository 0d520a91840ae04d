/*
 * Runs the medical certificate scanner screen. It reads an optional configuration bundle from the
 * launch intent, applies each listed parameter to the camera view, finder overlay, top bar,
 * permission screen and error dialog, and subscribes to view-model flows on lifecycleScope.
 * onCreate only calls initializeSdkAndRun. onSdkReady assembles the view-model factory by hand,
 * and startScanner sets the layout, calls super.onCreate and wires the views. Events from the
 * recognizer and permission view models go through handleViewEvent, which finishes with an error,
 * cancels, asks for camera permission, or returns the result under the extra "rtuResult". The
 * lateinit viewModelFactory must be assigned before either view model is first read.
 */
package io.gallero.sdk.ui.view.mc

import adapters.ProviderAdapter
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.camera.BaseScannerActivity
import app.camera.CameraPermissionViewModel
import app.camera.ResetEvent
import app.camera.ShowPermissionEvent
import app.camera3.CameraView as CameraType
import app.camera4.CameraPreviewMode
import app.checkconfig.UserGuidanceStrings
import androidx.lifecycle.ViewModelLazy as LazyViewModelProperty
import app.brariren.ui.ErrorDialogController
import app.brariren.ui.MedicalCertificateScanned as ScanResult
import app.brariren.ui.ScannerViewModel
import app.provider2.RecognizerProvider
import app.provider2.ScannerModule
import app.savedstate.ScanBackEvent
import app.savedstate.ScanFrontEvent
import app.savedstate.ScannerEvent
import androidx.core.graphics.drawable.DrawableCompat as DrawableTinting
import androidx.core.graphics.ColorUtils as ColorLuminance
import androidx.core.content.ContextCompat as SystemServices
import com.quarinix.scanner.R
import composite.CompositeFactory
import factories.ModuleFactory as FactoryWrapper
import factories.ItemProvider
import app.di5.ScopedProvider as CachedProvider
import scanmodule.ScanViewModelModule as IntProvider
import scanmodule.ScanViewModelModule as ServiceProvider
import io.gallero.sdk.SdkComponentHolder
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateRecognizerParameter
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerNativeConfiguration
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerNativeParam
import io.gallero.sdk.ui.view.mc.configuration.json.iterator
import mcconfig.MedicalCertificateConfigHolder
import io.sentry.hints.i_2
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams as ConstraintLayoutParams
import injectmap.MapProviderBuilder
import mc.dialog.ErrorDialogConfig
import mc.dialog.ErrorDialogFragment
import app.sdk.ComponentRegistry
import factorymodule.ViewModelFactoryModule as SourceProvider
import kotlin.math.roundToInt

/**
 * Both view models are resolved lazily through viewModelFactory, and cameraView and
 * errorDialogConfig are lateinit, so none of them is usable until onSdkReady and startScanner have
 * run.
 */
class MedicalCertificateRecognizerActivity : BaseScannerActivity() {

    /**
     * Filled in startScanner only when the intent bundle and its JSON configuration are both
     * present; otherwise it is left untouched, and a null configuration gives an empty parameter
     * list in the loop there.
     */
    @JvmField
    val configHolder = MedicalCertificateConfigHolder()

    /**
     * Both lambdas are deferred until the first read of recognizerViewModel, so viewModelFactory
     * may be assigned after construction but before that read. The instance lives in this
     * activity's viewModelStore.
     */
    private val recognizerViewModelLazy = LazyViewModelProperty(
        ScannerViewModel::class,
        { viewModelStore },
        { viewModelFactory }
    )
    /**
     * Despite its name, this lazy holds the CameraPermissionViewModel exposed as
     * permissionViewModel.
     */
    private val scannerViewModelLazy = LazyViewModelProperty(
        CameraPermissionViewModel::class,
        { viewModelStore },
        { viewModelFactory }
    )
    override val galleroSdk: ComponentRegistry = ComponentRegistry(29)
    /**
     * Assigned only in onSdkReady; reading either view model before then throws because the
     * property is lateinit.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned in startScanner from R.id.camera_view; every configuration branch writes through
     * its bindings.
     */
    lateinit var cameraView: MedicalCertificateCameraView
    /**
     * Built with string and color defaults in startScanner, then changed field by field by the
     * ErrorDialog* parameters.
     */
    lateinit var errorDialogConfig: ErrorDialogConfig

    @JvmField
    var resultDialogConfig: ErrorDialogFragment? = null

    /**
     * Called with the state passed to onCreate. The order matters: configuration first, then
     * layout, then super.onCreate, then flow subscriptions, then configuration of views, and
     * finally view-model binding.
     */
    override fun startScanner(savedInstanceState: Bundle?) {
        // The outer bundle sits under "CUSTOM_CONFIGURATION", and the JSON configuration inside it
        // uses the same key again.
        val configuration = intent.getBundleExtra("CUSTOM_CONFIGURATION")

        if (configuration != null) {
            val jsonCfg = configuration.getParcelable<MedicalCertificateRecognizerJsonConfiguration>("CUSTOM_CONFIGURATION")
            // The native configuration is read only when a JSON configuration exists, and it may
            // still be null here.
            if (jsonCfg != null) {
                val nativeCfg =
                    configuration.getParcelable<MedicalCertificateScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")

                configHolder.jsonConfiguration = jsonCfg
                configHolder.nativeConfiguration = nativeCfg
            }
        }

        // super.onCreate is called here and not from onCreate, after the layout is set and before
        // any view is looked up.
        setContentView(R.layout.medical_certificate_recognizer_fragment_container)

        super.onCreate(savedInstanceState)

        // This first read creates the ScannerViewModel through viewModelFactory, so onSdkReady
        // must already have run.
        val recognizerViewModel = recognizerViewModel

        val lockActionFlow = recognizerViewModel.lock.flow
        // launchIn(lifecycleScope) keeps collecting until the activity is destroyed; each emitted
        // event is routed through handleViewEvent.
        lockActionFlow.onEach { handleViewEvent(it) }.launchIn(lifecycleScope)

        val showScannerActionFlow = permissionViewModel.cameraState.flow
        // Camera state events share the same handler, so permission prompts and the result path
        // can come from either view model.
        showScannerActionFlow.onEach { handleViewEvent(it) }.launchIn(lifecycleScope)

        val scannerEventFl = permissionViewModel.events
        // Each value from the permission events flow is copied into isBusy; the same flow later
        // drives the permission overlay's visibility.
        scannerEventFl.onEach { recognizerViewModel.isBusy.value = it }.launchIn(lifecycleScope)

        val errorDialogEventFlow = recognizerViewModel.isFinished
        // A new ErrorDialogController bound to this activity is created for every isFinished
        // value.
        errorDialogEventFlow.onEach { ErrorDialogController(this).update(it) }.launchIn(lifecycleScope)
        // The non-null assertion throws if the layout has no view with this id.
        this.cameraView = findViewById<MedicalCertificateCameraView>(R.id.camera_view)!!
        val cameraUiSettings = this.cameraUiSettings

        val cameraContainer = cameraView.binding.galleroCameraView
        // The inner camera view gets a lifecycle owner only if one is found in the view tree;
        // otherwise that call is skipped.
        val parentLifecycleOwner = cameraView.findViewTreeLifecycleOwner()
        if (parentLifecycleOwner != null) {
            (cameraView.binding.galleroCameraView).setLifecycleOwner(parentLifecycleOwner)
        }

        // The camera is set to CameraX with FILL_IN preview, maximum snapping size and the camera
        // view's picture listener before any configuration is applied.
        cameraContainer.cameraType = CameraType.CAMERA_X
        (cameraView.binding.galleroCameraView).setPreviewMode(CameraPreviewMode.FILL_IN)
        (cameraView.binding.galleroCameraView).setForceMaxSnappingSize(true)
        (cameraView.binding.galleroCameraView).addStateCallback(cameraView.pictureListener)
        // Once the camera is open: no shutter sound, and the stored flash state.
        (cameraView.binding.galleroCameraView).setCameraOpenCallback {
            cameraView.binding.galleroCameraView.setShutterSound(false)
            // isFlashOn is read when the camera opens, not when the callback is registered, so a
            // FlashEnabled value set later in this method is used if the camera opens after it.
            cameraView.setFlashChecked(recognizerViewModel.isFlashOn.value)
        }

        // WAITS: the snapping callback of the auto-snapping controller (IntCallback kind 25).

        errorDialogConfig = ErrorDialogConfig(
            accentColor = Color.BLACK,
            filledTextColor = Color.WHITE,
            dialogTitle = getString(R.string.msc_error_dialog_title),
            dialogMessage = getString(R.string.msc_error_dialog_message),
            okButtonText = getString(R.string.msc_error_dialog_ok_button),
            buttonFilled = false
        )

        // Declared with var because the UserGuidanceStrings parameter replaces it with configured
        // values.
        var userGuidanceStrings = UserGuidanceStrings(
            getString(R.string.start_scanning),
            getString(R.string.scanning),
            getString(R.string.capturing),
            getString(R.string.processing)
        )

        // Defaults are stored first, so the view model holds guidance strings even when no
        // configuration was passed.
        recognizerViewModel.scanState = userGuidanceStrings

        val binding2 = cameraView.binding
        // Only the parameters in this list are applied; anything missing keeps the layout or
        // view-model default.
        val prefsMap = configHolder.jsonConfiguration?.iterator ?: emptyList()
        val jsonMap = configHolder.nativeConfiguration?.iterator ?: emptyList()

        // Apply all UI preferences
        for (param: MedicalCertificateRecognizerParameter in prefsMap) {
            // Each branch reads its field with a non-null assertion, so a parameter listed without
            // a value throws NullPointerException.
            when (param) {
                MedicalCertificateRecognizerParameter.CameraModule -> {
                    val cameraModule = configHolder.jsonConfiguration?.cameraModule?.toSdk()!!
                    cameraView.setCameraModule(cameraModule)
                }

                MedicalCertificateRecognizerParameter.CameraOverlayColor -> {
                    (binding2.finderOverlay).setOverlayColor(configHolder.jsonConfiguration?.cameraOverlayColor!!.toSdk())
                }

                MedicalCertificateRecognizerParameter.CancelButtonTitle -> {
                    (binding2.cancelButton).text = configHolder.jsonConfiguration?.cancelButtonTitle!!
                }

                MedicalCertificateRecognizerParameter.EnableCameraButtonTitle -> {
                    (cameraView.permissionBinding.enableCameraButton).text =
                        configHolder.jsonConfiguration?.enableCameraButtonTitle!!
                }

                MedicalCertificateRecognizerParameter.EnableCameraExplanationText -> {
                    (cameraView.permissionBinding.enableCameraExplanation).text =
                        configHolder.jsonConfiguration?.enableCameraExplanationText!!
                }

                MedicalCertificateRecognizerParameter.FinderLineColor -> {
                    // One color serves both the overlay stroke and the tint of the finder line
                    // drawable.
                    val lineColor = configHolder.jsonConfiguration?.finderLineColor!!.toSdk()
                    binding2.finderOverlay.setStrokeColor(lineColor)

                    val drawable = getDrawable(R.drawable.msc_scanner_finger_line)

                    if (drawable != null) {
                        // The drawable is wrapped before tinting, and it replaces the finder line
                        // image only when both the drawable and the wrapper are non-null.
                        val wrapped = DrawableTinting.wrap(drawable)
                        if (wrapped != null) {
                            wrapped.setTint(lineColor)
                            binding2.finderLineImage.setImageDrawable(wrapped)
                        }
                    }
                }

                // The width is cut to an integer before the dp to pixel conversion, which then
                // rounds; if the width is fractional, 2.7 becomes 2 dp, which is 6 px at density
                // 3.0.
                MedicalCertificateRecognizerParameter.FinderLineWidth -> {
                    val context = binding2.finderOverlay.context
                    val finderLineWidth = configHolder.jsonConfiguration?.finderLineWidth!!
                    binding2.finderOverlay.setStrokeWidth(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            finderLineWidth.toInt().toFloat(),
                            context.resources.displayMetrics
                        ).roundToInt()
                    )
                }

                // Only the view model is updated here; the camera picks the value up in its open
                // callback.
                MedicalCertificateRecognizerParameter.FlashEnabled -> {
                    val fe = configHolder.jsonConfiguration?.flashEnabled!!
                    recognizerViewModel.isFlashOn.value = fe
                }

                MedicalCertificateRecognizerParameter.OrientationLockMode -> {
                    val jsonOrientationMode = configHolder.jsonConfiguration?.orientationLockMode!!
                    val orientationMode = jsonOrientationMode.toSdk()
                    // When the conversion yields null, the camera's orientation mode is left as it
                    // is.
                    if (orientationMode != null) {
                        cameraView.setCameraOrientationMode(orientationMode)
                    }
                }

                // The color goes to the status bar, the camera toolbar and the permission screen
                // background.
                MedicalCertificateRecognizerParameter.TopBarBackgroundColor -> {
                    val backgroundColor = configHolder.jsonConfiguration?.topBarBackgroundColor!!.toSdk()

                    val window = getWindow()

                    if (window != null) {
                        // setStatusBarColor only takes effect while the window draws system bar
                        // backgrounds, so the flag is added first.
                        window.addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    }
                    if (window != null) {
                        window.setStatusBarColor(backgroundColor)
                    }

                    if (Build.VERSION.SDK_INT >= 23) {
                        // A light background such as white, with luminance 1.0, switches to dark
                        // status bar icons; black, with luminance 0, leaves the flags as they are.
                        // setSystemUiVisibility replaces every other UI visibility flag with this
                        // single one.
                        if (ColorLuminance.calculateLuminance(backgroundColor) > 0.5) {
                            val decorView = window?.getDecorView()
                            if (decorView != null) {
                                decorView.setSystemUiVisibility(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                            }
                        }
                    }

                    binding2.cameraTopToolbar.setBackgroundColor(backgroundColor)
                    (cameraView.permissionBinding.root).setBackgroundColor(backgroundColor)
                }

                // Both parameters share this branch, so it runs once for each one listed, with the
                // same outcome. Each color falls back to its resource color when its own parameter
                // is missing.
                MedicalCertificateRecognizerParameter.TopBarButtonsActiveColor,
                MedicalCertificateRecognizerParameter.TopBarButtonsInactiveColor -> {
                    // The zero start value is always overwritten by one of the two branches below.
                    var activeColor: Int = 0
                    if (prefsMap.contains(MedicalCertificateRecognizerParameter.TopBarButtonsActiveColor)) {
                        activeColor = configHolder.jsonConfiguration?.topBarButtonsActiveColor!!.toSdk()
                    } else {
                        activeColor = SystemServices.getColor(
                            cameraView.context,
                            R.color.gallero_top_bar_buttons_active
                        )
                    }

                    var inactiveColor: Int = 0
                    if (prefsMap.contains(MedicalCertificateRecognizerParameter.TopBarButtonsInactiveColor)) {
                        inactiveColor = configHolder.jsonConfiguration?.topBarButtonsInactiveColor!!.toSdk()
                    } else {
                        inactiveColor = SystemServices.getColor(
                            cameraView.context,
                            R.color.gallero_top_bar_buttons_inactive
                        )
                    }

                    val colorStates = arrayOf<IntArray?>(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    )
                    // States are matched in order, so a pressed button that is unchecked still
                    // gets the active color; only unchecked and not pressed gets the inactive
                    // color.
                    val colors = intArrayOf(activeColor, activeColor, inactiveColor)

                    val activeInactiveColor = ColorStateList(colorStates, colors)
                    // The icon follows the state list, while the cancel button, the permission
                    // texts and the permission icon below use only the active color.
                    binding2.topBarIcon.setColorFilter(activeInactiveColor)

                    (binding2.cancelButton).setTextColor(activeColor)
                    (cameraView.permissionBinding.enableCameraExplanation).setTextColor(activeColor)
                    (cameraView.permissionBinding.enableCameraButton).setTextColor(activeColor)
                    (cameraView.permissionBinding.cameraPermissionIcon).setColorFilter(activeColor)
                }

                MedicalCertificateRecognizerParameter.UseButtonsAllCaps -> {
                    // The same flag applies to the enable-camera button and the cancel button.
                    val bl = configHolder.jsonConfiguration?.useButtonsAllCaps!!
                    (cameraView.permissionBinding.enableCameraButton).setAllCaps(bl)
                    (binding2.cancelButton).setAllCaps(bl)
                }

                MedicalCertificateRecognizerParameter.UserGuidanceBackgroundColor -> {
                    // valueOf gives one tint for every view state.
                    val guidanceBg = ColorStateList.valueOf(configHolder.jsonConfiguration?.userGuidanceBackgroundColor!!.toSdk())
                    (binding2.userGuidanceText).setBackgroundTintList(guidanceBg)
                }

                MedicalCertificateRecognizerParameter.UserGuidanceTextColor -> {
                    val userGuidText = ColorStateList.valueOf(configHolder.jsonConfiguration?.userGuidanceTextColor!!.toSdk())
                    (binding2.userGuidanceText).setTextColor(userGuidText)
                }

                // These two flags are only stored in the view model here and reach the camera view
                // when it is bound after the loop.
                MedicalCertificateRecognizerParameter.RecognizePatientInfo -> {
                    recognizerViewModel.shouldDetectFrame =
                        configHolder.jsonConfiguration?.recognizePatientInfo!!
                }

                MedicalCertificateRecognizerParameter.ReturnCroppedDocumentImage -> {
                    recognizerViewModel.shouldDetectDocument =
                        configHolder.jsonConfiguration?.returnCroppedDocumentImage!!
                }

                // Each ErrorDialog* parameter overrides one field of the defaults built before the
                // loop.
                MedicalCertificateRecognizerParameter.ErrorDialogTitle -> {
                    errorDialogConfig.dialogTitle = configHolder.jsonConfiguration?.errorDialogTitle!!
                }

                MedicalCertificateRecognizerParameter.ErrorDialogAccentColor -> {
                    errorDialogConfig.accentColor = configHolder.jsonConfiguration?.errorDialogAccentColor!!.toSdk()
                }

                MedicalCertificateRecognizerParameter.ErrorDialogMessage -> {
                    errorDialogConfig.dialogMessage = configHolder.jsonConfiguration?.errorDialogMessage!!
                }

                MedicalCertificateRecognizerParameter.ErrorDialogOkButton -> {
                    errorDialogConfig.okButtonText = configHolder.jsonConfiguration?.errorDialogOkButton!!
                }

                MedicalCertificateRecognizerParameter.ErrorDialogOkButtonFilled -> {
                    errorDialogConfig.buttonFilled = configHolder.jsonConfiguration?.errorDialogOkButtonFilled!!
                }

                MedicalCertificateRecognizerParameter.ErrorDialogOkButtonFilledTextColor -> {
                    errorDialogConfig.filledTextColor = configHolder.jsonConfiguration?.errorDialogOkButtonFilledTextColor!!.toSdk()
                }

                MedicalCertificateRecognizerParameter.ShowFinderOverlay -> {
                    val showOverlay = configHolder.jsonConfiguration?.showFinderOverlay!!
                    // Only false changes anything; true keeps the default layout.
                    if (!showOverlay) {
                        // Without the finder overlay the guidance text moves into the overlay container
                        val params2 = ConstraintLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                        // 32 dp becomes 64 px at density 2.0; toInt drops any fraction.
                        val margin1 = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            32f,
                            binding2.finderOverlay.resources.displayMetrics
                        ).toInt()
                        // Zero is ConstraintLayout's parent id, so the text is constrained to the
                        // parent on all four sides.
                        params2.topToTop = 0
                        params2.bottomToBottom = 0
                        params2.startToStart = 0
                        params2.endToEnd = 0
                        params2.matchConstraintPercentWidth = 0.90f
                        params2.setMarginStart(margin1)
                        params2.setMarginEnd(margin1)
                        (binding2.guidanceContainer as ViewGroup).removeView(binding2.userGuidanceText)
                        (binding2.finderOverlay.parent as ViewGroup).removeView(binding2.finderOverlay)
                        // The text is removed from its old parent first, because Android throws
                        // IllegalStateException when adding a view that already has one. The
                        // finder overlay is removed entirely.
                        binding2.overlayContainer.addView(binding2.userGuidanceText, params2)
                    }
                }

                // Each string missing from the configuration falls back to its resource; a null
                // strings object gives the defaults for all four.
                MedicalCertificateRecognizerParameter.UserGuidanceStrings -> {
                    val uStrings = configHolder.jsonConfiguration?.userGuidanceStrings

                    userGuidanceStrings = UserGuidanceStrings(
                        uStrings?.startScanning ?: getString(R.string.start_scanning),
                        uStrings?.scanning ?: getString(R.string.scanning),
                        uStrings?.capturing ?: getString(R.string.capturing),
                        uStrings?.processing ?: getString(R.string.processing)
                    )

                    // This replaces the default guidance stored before the loop.
                    recognizerViewModel.scanState = userGuidanceStrings
                }

                MedicalCertificateRecognizerParameter.CameraPreviewMode -> {
                    // Applied through the camera view after FILL_IN was set on the inner camera
                    // view above.
                    val previewMode = configHolder.jsonConfiguration?.cameraPreviewMode?.toSdk()!!
                    cameraView.setCameraPreviewMode(previewMode)
                }

                MedicalCertificateRecognizerParameter.TouchToFocusEnabled -> {
                    // Sets whether touching the preview triggers focusing.
                    cameraView.binding.galleroCameraView.setAutoFocusOnTouch(configHolder.jsonConfiguration?.touchToFocusEnabled!!)
                }

                else -> {}
            }

            for (json_param: MedicalCertificateScannerNativeParam in jsonMap) {
                when (json_param) {
                    is MedicalCertificateScannerNativeParam.CancelButtonIcon -> {
                    }

                    else -> {}
                }
            }
        }

        // Binding happens after the loop, so the view model already holds the configured flash,
        // detection flags and guidance strings.
        cameraView.bindViewModel(recognizerViewModel)
        // The camera view gets the permission view model as its state holder.
        cameraView.stateHolder = permissionViewModel

        // Observe the permission view model for as long as the camera view's lifecycle owner lives
        val cameraLifecycleOwner = cameraView.findViewTreeLifecycleOwner()
        // With no lifecycle owner in the view tree, this collector is never started and the
        // permission view's visibility is not changed here.
        if (cameraLifecycleOwner != null) {
            permissionViewModel.events.onEach { granted ->
                // The permission view covers the camera until the permission is granted.
                cameraView.permissionBinding.root.visibility = if (granted) View.GONE else View.VISIBLE
            }.launchIn(cameraLifecycleOwner.lifecycleScope)
        }
    }

    /**
     * Builds the view-model factory by hand: scanner-module providers are wrapped and cached, then
     * placed in a map keyed by view-model class, and that map is wrapped into the factory. The
     * integer arguments are passed on as they stand.
     */
    override fun onSdkReady() {
        val application = application
        // The holder is constructed with the application before its static component is read on
        // the next line.
        SdkComponentHolder(application)
        val sdkComponent = SdkComponentHolder.component
        val scannerModule = ScannerModule(sdkComponent)
        val intProvider = IntProvider(25)
        val sourceProvider = SourceProvider(25)
        val holderProvider = i_2(25)
        val serviceProvider = ServiceProvider(24)
        val recognizerProvider = RecognizerProvider(scannerModule, 6)
        val itemProvider = ItemProvider(serviceProvider, 2)
        val detectorProvider = RecognizerProvider(scannerModule, 8)
        // The cached detector provider becomes one input of the composite factory behind
        // ScannerViewModel.
        val cachedDetector = CachedProvider.wrap(FactoryWrapper(intProvider, detectorProvider, 4))
        val scannerViewModelProvider =
            CachedProvider.wrap(CompositeFactory(intProvider, recognizerProvider, itemProvider, cachedDetector, 3))
        val permissionSourceProvider = RecognizerProvider(scannerModule, 7)
        val scopedProvider = ProviderAdapter(permissionSourceProvider, 0)
        val permissionViewModelProvider = CachedProvider.wrap(FactoryWrapper(holderProvider, scopedProvider, 5))
        // The map holds two entries, one for each view-model class this activity requests.
        val mapBuilder = MapProviderBuilder(2)
        mapBuilder.put(ScannerViewModel::class.java, scannerViewModelProvider)
        mapBuilder.put(CameraPermissionViewModel::class.java, permissionViewModelProvider)
        val viewModelProviders = mapBuilder.build()
        val factoryProvider = CachedProvider.wrap(FactoryWrapper(sourceProvider, viewModelProviders, 7))

        // cameraUiSettings is set here, before startScanner reads it.
        cameraUiSettings = scannerModule.createConfig()
        // The object from get() becomes the factory used by both lazy view-model properties.
        viewModelFactory = (factoryProvider as CachedProvider).get() as ViewModelProvider.Factory
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate is not called here; startScanner calls it after setting the layout.
        initializeSdkAndRun(savedInstanceState)
    }

    override fun onPause() {
        val recognizerViewModel = recognizerViewModel
        // Both flags are reset before pausing; the isFinished collector set up in startScanner
        // receives the reset value.
        recognizerViewModel.isBusy.value = false
        recognizerViewModel.isFinished.value = false
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for this request code re-query permission state; any other result only
        // reaches the base class.
        if (requestCode == 2726) {
            permissionViewModel.collectPermissionState()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume re-checks permission through the distinct variant, so a permission granted
        // in system settings is picked up.
        permissionViewModel.collectDistinctPermissionState()
    }

    /**
     * Maps events from either view model to an activity action; any other event type does nothing.
     */
    private fun handleViewEvent(viewEvent: ScannerEvent) {
        when (viewEvent) {
            is ScanFrontEvent -> {
                // Front and back events both end the activity, through the base class's
                // camera-error and cancel paths.
                finishWithCameraError()
            }

            is ScanBackEvent -> {
                cancelAndFinish()
            }

            is ShowPermissionEvent -> {
                // ShowPermissionEvent asks only if needed, while ResetEvent always asks again.
                requestCameraPermissionIfNeeded()
            }

            is ResetEvent -> {
                requestCameraPermission()
            }

            is ScanResult -> {
                val result = viewEvent.rtuResult
                val data = Intent()
                // The caller receives the recognition result in the "rtuResult" extra together
                // with RESULT_OK.
                data.putExtra("rtuResult", result)
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    /**
     * Created on first read through scannerViewModelLazy and then reused from the viewModelStore.
     */
    val permissionViewModel: CameraPermissionViewModel
        get() = scannerViewModelLazy.value

    internal val recognizerViewModel: ScannerViewModel
        get() = recognizerViewModelLazy.value

    companion object {
        const val REQUEST_CODE_PLACEHOLDER = 0
    }
}
