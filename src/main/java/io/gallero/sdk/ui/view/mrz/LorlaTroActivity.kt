/*
 * Drives the machine readable zone scanner screen from setup to result. onCreate hands the saved
 * state to initializeSdkAndRun. onSdkReady builds the view model factory and camera settings from
 * the SDK component. startScanner reads the custom configuration from the intent, inflates the
 * layout, wires the event flows and applies the configuration to the camera view. Both view models
 * are created lazily through viewModelFactory, so onSdkReady must have run before startScanner
 * first touches them; scanner and permission events all end in handleEvent, which either finishes
 * the screen or asks for the camera permission.
 */
package io.gallero.sdk.ui.view.mrz

import adapters.ProviderAdapter
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.camera.BaseScannerActivity
import app.camera.CameraPermissionViewModel
import app.camera.ResetEvent
import app.camera.ShowPermissionEvent
import app.di5.ScopedProvider
import app.provider2.RecognizerProvider
import app.provider2.ScannerModule as SdkComponent
import app.savedstate.ScanBackEvent
import app.savedstate.ScanFrontEvent
import app.savedstate.ScannerEvent
import app.sdk.ComponentRegistry
import com.quarinix.scanner.R
import factories.ModuleFactory
import factorymodule.ViewModelFactoryModule
import injectmap.MapProviderBuilder
import io.gallero.sdk.SdkComponentHolder
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.mrz.configuration.json.LorlaTroJsonConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.json.LorlaTroNativeConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.json.LorlaTroNativeParam
import io.gallero.sdk.ui.view.mrz.configuration.json.LorlaTroParameter
import io.gallero.sdk.ui.view.mrz.configuration.json.iterator
import io.sentry.hints.i_2
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mrzbinding.MrzScannerActivityBinding
import mrzcamera.MrzCameraViewModel
import mrzcamera.MrzScanned
import scanmodule.ScanViewModelModule

/**
 * Ready-to-use screen that reads the machine readable zone of passports and ID cards and returns
 * the recognized document in the "rtuResult" extra.
 */
class LorlaTroActivity : BaseScannerActivity() {

    /** Both view models are built by viewModelFactory, which is assigned in onSdkReady. */
    private val scannerViewModel: MrzCameraViewModel by ViewModelLazy(MrzCameraViewModel::class, { viewModelStore }, { viewModelFactory })
    private val permissionViewModel: CameraPermissionViewModel by ViewModelLazy(CameraPermissionViewModel::class, { viewModelStore }, { viewModelFactory })

    /**
     * Reading this before onSdkReady assigns it throws UninitializedPropertyAccessException, so
     * neither view model delegate above may be touched earlier.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned in startScanner before any view of the layout is used.
     */
    internal lateinit var binding: MrzScannerActivityBinding
    /**
     * Stays null when the intent has no "CUSTOM_CONFIGURATION" bundle or the bundle holds no
     * parcelable under that key; configureViewParameters then applies no JSON parameter.
     */
    private var jsonConfiguration: LorlaTroJsonConfiguration? = null
    /**
     * Only ever set together with jsonConfiguration, and may still be null when the bundle lacks
     * the native key.
     */
    private var nativeConfiguration: LorlaTroNativeConfiguration? = null

    override val galleroSdk = ComponentRegistry(29)

    // The SDK component's MRZ recognizer (provider 4) and camera permission check (over the
    // context, provider 5), as the other recognizer screens build theirs.
    override fun onSdkReady() {
        SdkComponentHolder(application)
        val component = SdkComponent(SdkComponentHolder.component)
        val scannerViewModelProvider =
            ScopedProvider.wrap(ModuleFactory(ScanViewModelModule(25), RecognizerProvider(component, 4), 6))
        val permissionViewModelProvider =
            ScopedProvider.wrap(ModuleFactory(i_2(25), ProviderAdapter(RecognizerProvider(component, 5), 0), 5))
        // Sized for the two view model classes put into it on the next lines.
        val builder = MapProviderBuilder(2)
        builder.put(MrzCameraViewModel::class.java, scannerViewModelProvider)
        builder.put(CameraPermissionViewModel::class.java, permissionViewModelProvider)
        // The factory is built over the class-to-provider map, so only the two classes put above
        // have a provider in it.
        val factoryProvider = ScopedProvider.wrap(ModuleFactory(ViewModelFactoryModule(25), builder.build(), 7))
        // Taken from the same component as the view model providers, before the factory is
        // assigned.
        cameraUiSettings = component.createConfig()
        // The lazy view model delegates read this value when first accessed; the two casts throw
        // ClassCastException if the wrapped provider or its value has another type.
        viewModelFactory = (factoryProvider as ScopedProvider).get() as ViewModelProvider.Factory
    }

    /** super.onCreate runs in startScanner, once the configuration is read and the layout set. */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved state is passed through unchanged so startScanner can hand it to
        // super.onCreate.
        initializeSdkAndRun(savedInstanceState)
    }

    override fun startScanner(savedInstanceState: Bundle?) {
        // The native configuration is read only when a JSON configuration is present.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            bundle.getParcelable<LorlaTroJsonConfiguration>("CUSTOM_CONFIGURATION")?.let {
                jsonConfiguration = it
                // Read from the same bundle under its own key, so it can be null even though a
                // JSON configuration was found.
                nativeConfiguration = bundle.getParcelable("NATIVE_CUSTOM_CONFIGURATION")
            }
        }
        binding = MrzScannerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Called only after the content view is set.
        super.onCreate(savedInstanceState)

        val cameraView = binding.mrzCameraView
        // Once the camera is open: no shutter sound, and the stored flash state.
        cameraView.cameraBinding.galleroCameraView.setCameraOpenCallback {
            cameraView.cameraBinding.galleroCameraView.setShutterSound(false)
            // Applied each time the camera opens, so a reopened camera shows the last flash state,
            // including one written by the FlashEnabled parameter.
            cameraView.setFlashChecked(scannerViewModel.flashState.value)
        }
        // The grant state shows or hides the permission view and lets the flash control work.
        permissionViewModel.events
            .onEach { scannerViewModel.permissionState.value = it; scannerViewModel.isFlashAvailable.value = it }
            .launchIn(lifecycleScope)
        // Scanner events and the permission view model's camera state meet in handleEvent;
        // launchIn(lifecycleScope) ends both collections when the activity is destroyed.
        scannerViewModel.events.flow.onEach { handleEvent(it) }.launchIn(lifecycleScope)
        permissionViewModel.cameraState.flow.onEach { handleEvent(it) }.launchIn(lifecycleScope)

        // Runs before bindViewModel, so a FlashEnabled value is already in flashState when the
        // view is bound.
        configureViewParameters(cameraView)
        cameraView.bindViewModel(scannerViewModel)
        // Assigned last, after the view is bound to the scanner view model.
        cameraView.permissionViewModel = permissionViewModel
    }

    /**
     * Applies the parameters the configurations list, in their order; every listed value is read
     * with !!. Parameters that are not listed keep the layout defaults.
     */
    private fun configureViewParameters(view: MRZCameraView) {
        val configuration = jsonConfiguration
        // A null configuration gives an empty list, so the loop below does nothing and every view
        // keeps its layout value.
        val parameters = configuration?.iterator.orEmpty()
        val binding = view.cameraBinding
        // Each listed entry is applied once, in list order; an entry listed twice is applied twice
        // with the same value.
        for (parameter in parameters) {
            when (parameter) {
                LorlaTroParameter.CameraModule -> view.setCameraModule(configuration?.cameraModule!!.toSdk())
                LorlaTroParameter.CameraOverlayColor -> binding.finderOverlay.setOverlayColor(configuration?.cameraOverlayColor!!.toSdk())
                LorlaTroParameter.CancelButtonTitle -> binding.btnCancel.setText(configuration?.cancelButtonTitle!!)
                LorlaTroParameter.EnableCameraButtonTitle ->
                    view.permissionBinding.enableCameraButton.text = configuration?.enableCameraButtonTitle!!
                LorlaTroParameter.EnableCameraExplanationText ->
                    view.permissionBinding.enableCameraExplanation.text = configuration?.enableCameraExplanationText!!
                LorlaTroParameter.FinderLineColor -> binding.finderOverlay.setStrokeColor(configuration?.finderLineColor!!.toSdk())
                // The width is truncated to whole dp before conversion.
                LorlaTroParameter.FinderLineWidth -> binding.finderOverlay.setStrokeWidth(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        configuration?.finderLineWidth!!.toInt().toFloat(),
                        binding.finderOverlay.context.resources.displayMetrics
                    ).roundToInt()
                )
                LorlaTroParameter.FinderTextHint -> view.descriptionBinding.finderHint.text = configuration?.finderTextHint!!
                LorlaTroParameter.FinderTextHintColor ->
                    view.descriptionBinding.finderHint.setTextColor(configuration?.finderTextHintColor!!.toSdk())
                // Both fixed pixel sizes are cleared before a single required aspect ratio, the
                // configured one, is set.
                LorlaTroParameter.FinderAspectRatio -> with(binding.finderOverlay) {
                    fixedFinderWidthInPx = 0
                    fixedFinderHeightInPx = 0
                    setRequiredAspectRatios(listOf(configuration?.finderAspectRatio!!.toSdk()))
                }
                // Only stores the value; the camera open callback set in startScanner puts it on
                // the flash control.
                LorlaTroParameter.FlashEnabled -> scannerViewModel.flashState.value = configuration?.flashEnabled!!
                // When the conversion yields null, the orientation mode is left unchanged.
                LorlaTroParameter.OrientationLockMode ->
                    configuration?.orientationLockMode!!.toSdk()?.let { view.setCameraOrientationMode(it) }
                LorlaTroParameter.TopBarBackgroundColor -> {
                    val color = configuration?.topBarBackgroundColor!!.toSdk()
                    window?.run {
                        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        // The status bar colour is drawn only with
                        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, hence the flag is added first.
                        statusBarColor = color
                        // Bright bars get dark status bar icons.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(color) > 0.5) {
                            // A plain assignment, so it replaces any other systemUiVisibility
                            // flags; for example white (luminance 1.0) gets dark icons, while pure
                            // red (about 0.21) keeps light ones.
                            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }
                    binding.cameraTopToolbar.setBackgroundColor(color)
                    view.permissionBinding.root.setBackgroundColor(color)
                }
                // A missing colour of the two falls back to white or 40% white.
                LorlaTroParameter.TopBarButtonsActiveColor,
                LorlaTroParameter.TopBarButtonsInactiveColor -> {
                    // Both colour parameters share this branch, so when both are listed the same
                    // tint is built twice; with only TopBarButtonsInactiveColor listed, the active
                    // colour falls back to gallero_go_white.
                    val activeColor = if (parameters.contains(LorlaTroParameter.TopBarButtonsActiveColor))
                        configuration?.topBarButtonsActiveColor!!.toSdk()
                    else ContextCompat.getColor(view.context, R.color.gallero_go_white)
                    val inactiveColor = if (parameters.contains(LorlaTroParameter.TopBarButtonsInactiveColor))
                        configuration?.topBarButtonsInactiveColor!!.toSdk()
                    else ContextCompat.getColor(view.context, R.color.gallero_go_white40)
                    // States are matched in order, so a pressed button takes the active colour
                    // even when unchecked; the last entry gives unchecked buttons the inactive
                    // colour.
                    val tintStateList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ),
                        intArrayOf(activeColor, activeColor, inactiveColor)
                    )
                    binding.btnCancel.setColors(tintStateList, activeColor)
                    // The permission view's text, button and icon follow the active colour only.
                    view.permissionBinding.enableCameraExplanation.setTextColor(activeColor)
                    view.permissionBinding.enableCameraButton.setTextColor(activeColor)
                    view.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }
                LorlaTroParameter.UseButtonsAllCaps -> {
                    val useAllCaps = configuration?.useButtonsAllCaps!!
                    binding.btnCancel.setAllCaps(useAllCaps)
                    view.permissionBinding.enableCameraButton.isAllCaps = useAllCaps
                }
                LorlaTroParameter.ReplaceCancelButtonWithIcon -> {
                    // A false value leaves the cancel button as laid out; it does not remove an
                    // icon set earlier.
                    if (configuration?.replaceCancelButtonWithIcon!!) {
                        binding.btnCancel.setImageDrawableResource(R.drawable.icon_round_close_24)
                    }
                }
                LorlaTroParameter.CameraPreviewMode -> view.setCameraPreviewMode(configuration?.cameraPreviewMode!!.toSdk())
                LorlaTroParameter.TouchToFocusEnabled ->
                    binding.galleroCameraView.setAutoFocusOnTouch(configuration?.touchToFocusEnabled!!)
                else -> Unit
            }
        }
        // Native parameters come last, so a CancelButtonIcon replaces the icon set above.
        nativeConfiguration?.iterator.orEmpty().forEach {
            // Any other native parameter kind is skipped.
            if (it is LorlaTroNativeParam.CancelButtonIcon) binding.btnCancel.setImageDrawableResource(it.value)
        }
    }

    /**
     * Maps each event from the scanner and permission flows to a screen action; events not listed
     * are ignored.
     */
    private fun handleEvent(event: ScannerEvent) {
        when (event) {
            // ScanBackEvent cancels and finishes; ScanFrontEvent finishes with a camera error.
            ScanBackEvent -> cancelAndFinish()
            ScanFrontEvent -> finishWithCameraError()
            is MrzScanned -> {
                // setResult comes before finish so the caller receives RESULT_OK together with the
                // recognized document.
                setResult(RESULT_OK, Intent().putExtra("rtuResult", event.document))
                finish()
            }
            // ShowPermissionEvent asks only when needed, while ResetEvent asks again
            // unconditionally.
            ShowPermissionEvent -> requestCameraPermissionIfNeeded()
            ResetEvent -> requestCameraPermission()
            else -> Unit
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code used for the camera permission.
        if (requestCode == 2726) {
            // Re-reads the permission state after the answer; the new state reaches
            // permissionState and isFlashAvailable through permissionViewModel.events. Other
            // request codes are left to super.
            permissionViewModel.collectPermissionState()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, after super.onStart, and pairs with onStop clearing
        // isFlashAvailable.
        permissionViewModel.collectDistinctPermissionState()
    }

    override fun onStop() {
        // Cleared on every stop; the check on start sets it again.
        scannerViewModel.isFlashAvailable.value = false
        super.onStop()
    }
}
