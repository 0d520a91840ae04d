/*
 * Runs a document scanning camera screen and hands its snapped pages back to the caller.
 * onSdkReady builds the view model factory. startScanner reads an optional configuration from the
 * launching intent, sets the layout, calls the framework onCreate and starts collecting view model
 * events. It then pushes each configured parameter into the camera view, its polygon and finder
 * overlays and the scanner view model, and binds both view models to the view last. Events from
 * both view models go through handleEvent, which finishes with a result, cancels, reports a camera
 * error or asks for camera permission.
 */
package io.gallero.sdk.ui.view.camera

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import android.os.Parcelable
import androidx.core.content.ContextCompat as ColorResolver
import androidx.core.graphics.ColorUtils as OrientationCallback
import androidx.lifecycle.ViewModelLazy
import configholder.FinderDocumentScannerConfigurationHolder
import databinding.CameraBinding
import adapters.ProviderAdapter as MappedProvider
import app.di5.Provider
import app.di5.ScopedProvider
import app.di2.ProviderFactory
import app.flow6.Constants as DispatchersProvider
import documentscanner.DocumentScannerController
import app.savedstate.ScanBackEvent
import app.savedstate.ScanFrontEvent
import app.savedstate.ScannerEvent
import factories.ModuleFactory
import app.camera.listeners.CloseSnapping as CloseSnappingEvent
import app.camera.listeners.FinderDocumentScannerSettings
import app.camera.listeners.FinderDocumentScannerViewModel
import injectmap.MapProviderBuilder
import page.storage.DocumentImageSizeLimit as ImageSizeLimit
import app.provider2.ScannerModule
import app.provider2.ScannerProvider
import app.sdk.ComponentRegistry
import app.camera.BaseScannerActivity
import app.camera.CameraPermissionViewModel
import app.camera.ResetEvent
import app.camera.ShowPermissionEvent
import java.lang.Math as MathUtils
import factorymodule.ViewModelFactoryModule

import io.gallero.sdk.SdkComponentHolder
import io.gallero.sdk.ui.PolygonView
import com.quarinix.scanner.R
import io.gallero.sdk.imagefilters.LegacyFilter
import io.gallero.sdk.ui.configuration.json.JsonCapturePhotoQualityPrioritization
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerNativeConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerNativeParameter
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerParameter
import io.gallero.sdk.ui.view.camera.configuration.json.iterator
import io.gallero.sdk.ui.view.camera.configuration.json.toSdk
import io.sentry.hints.i_2

/**
 * onCreate only hands off to initializeSdkAndRun; the framework onCreate is called later from
 * startScanner, once the content view is set.
 */
class FinderDocumentScannerActivity : BaseScannerActivity() {

    /**
     * Assigned only in onSdkReady. Both ViewModelLazy delegates read it on first access, so
     * touching cameraViewModel or viewModel before onSdkReady has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned in startScanner before super.onCreate; the camera view reached through it is the
     * target of every configuration parameter.
     */
    lateinit var binding: CameraBinding

    /**
     * Kept in this activity's viewModelStore, so it survives configuration changes; it holds the
     * scanning settings written by the parameter loop and emits the navigation events.
     */
    val cameraViewModel by ViewModelLazy(FinderDocumentScannerViewModel::class, { viewModelStore }, { viewModelFactory })

    /**
     * The camera permission view model, built from the same store and factory; its permission
     * events feed the scanner view model and its camera state events go to handleEvent.
     */
    private val viewModel by ViewModelLazy(CameraPermissionViewModel::class, { viewModelStore }, { viewModelFactory })

    // Configuration from intent
    private val configurationHolder = FinderDocumentScannerConfigurationHolder()

    init {
        // The returned value is not kept
        lazy { viewModelFactory }
    }

    override val galleroSdk: ComponentRegistry = ComponentRegistry(29)

    /**
     * Order matters here: configuration is read before any view exists, the layout is set before
     * super.onCreate, collectors start before parameters are applied, and the view models are
     * bound to the camera view only after every parameter has been written.
     */
    override fun startScanner(savedInstanceState: Bundle?) {
        // The outer bundle is stored under "CUSTOM_CONFIGURATION" and holds the JSON configuration
        // under that same key, plus the native configuration under "NATIVE_CUSTOM_CONFIGURATION".
        val customConfiguration = intent.getBundleExtra("CUSTOM_CONFIGURATION")

        if (customConfiguration != null) {
            val config = customConfiguration.getParcelable<FinderDocumentScannerJsonConfiguration>("CUSTOM_CONFIGURATION")
            // The native configuration is read only when a JSON configuration is present; a bundle
            // carrying only the native one leaves the holder unchanged.
            if (config != null) {
                val nativeConfig =
                        customConfiguration.getParcelable<FinderDocumentScannerNativeConfiguration>(
                                "NATIVE_CUSTOM_CONFIGURATION"
                        )
                configurationHolder.jsonConfiguration = config
                // May be null when the bundle has no native entry; the native loop then runs over
                // an empty list.
                configurationHolder.nativeConfiguration = nativeConfig
            }
        }

        binding = CameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The framework onCreate runs here rather than in onCreate below, which only calls
        // initializeSdkAndRun. The layout is inflated and set just before it.
        super.onCreate(savedInstanceState)
        // cameraUiSettings (useCameraX) picks the CameraX view, which the layout holds.
        // These collections run in lifecycleScope and are cancelled with the activity. Permission
        // state changes are forwarded to the scanner view model, and finish events from both view
        // models go through handleEvent.
        viewModel.events.onEach { permissionState ->
            cameraViewModel.onCameraPermissionStateChanged(permissionState)
            // The torch can be switched while the permission holds (cleared again on stop).
            cameraViewModel.flashAvailable.value = permissionState
        }.launchIn(lifecycleScope)
        // Both streams share one handler, so an event type means the same thing whichever view
        // model emits it.
        viewModel.cameraState.flow.onEach { event -> handleEvent(this, event) }.launchIn(lifecycleScope)
        cameraViewModel.navigationEvents.flow.onEach { event -> handleEvent(this, event) }.launchIn(lifecycleScope)

        // Apply the custom configuration to the camera view and its view model
        val cameraView = binding.cameraView
        // Inner binding of the camera view; most visual parameters go through it, while the
        // permission screen texts go through cameraView.permissionBinding.
        val scannerBinding = cameraView.binding
        val jsonConfig = configurationHolder.jsonConfiguration
        val nativeConfig = configurationHolder.nativeConfiguration

        // Without a JSON configuration the loop has nothing to do and the views keep their layout
        // defaults. Each branch below unwraps its value with !!, so a parameter listed by iterator
        // whose value is null throws NullPointerException and stops startup.
        val supportedParameters = jsonConfig?.iterator ?: emptyList()
        val supportedNativeParameters = nativeConfig?.iterator ?: emptyList()

        for (parameter in supportedParameters) {
            when (parameter) {

                // The acceptance scores and brightness threshold are passed to the view model
                // exactly as given in the configuration.
                FinderDocumentScannerParameter.AcceptedAngleScore -> {
                    cameraViewModel.setAcceptedAngleScore(jsonConfig?.acceptedAngleScore!!)
                }

                FinderDocumentScannerParameter.AcceptedSizeScore -> {
                    cameraViewModel.setAcceptedSizeScore(jsonConfig?.acceptedSizeScore!!)
                }

                FinderDocumentScannerParameter.AcceptedBrightnessThreshold -> {
                    cameraViewModel.setAcceptedBrightnessThreshold(jsonConfig?.acceptedBrightnessThreshold!!)
                }

                FinderDocumentScannerParameter.AccessibilityConfiguration -> {
                    val accessibilityConfiguration = jsonConfig?.accessibilityConfiguration!!
                    scannerBinding.cancelView.contentDescription =
                        FinderDocumentScannerConfigurationHolder.contentDescription(
                            accessibilityConfiguration.cancelButtonAccessibilityLabel,
                            accessibilityConfiguration.cancelButtonAccessibilityHint
                        )
                    scannerBinding.flashButton.contentDescription =
                        FinderDocumentScannerConfigurationHolder.contentDescription(
                            accessibilityConfiguration.flashButtonAccessibilityLabel,
                            accessibilityConfiguration.flashButtonAccessibilityHint
                        )
                    scannerBinding.shutterButton.contentDescription =
                        FinderDocumentScannerConfigurationHolder.contentDescription(
                            accessibilityConfiguration.shutterButtonAccessibilityLabel,
                            accessibilityConfiguration.shutterButtonAccessibilityHint
                        )
                }

                // The same color goes to both the polygon view and the finder overlay, because
                // which of the two shows progress is chosen only after the loop.
                FinderDocumentScannerParameter.AutoSnapProgressColor -> {
                    val color = jsonConfig?.autoSnapProgressColor!!.toSdk()
                    ((scannerBinding.documentScannerView.polygonConfiguration as DocumentScannerController)
                        .scannerView.binding.polygonView as PolygonView).setAutoSnappingProgressStrokeColor(color)
                    (scannerBinding.documentScannerView.finderViewController as DocumentScannerController)
                        .scannerView.binding.finderOverlayView.setAutoSnappingProgressStrokeColor(color)
                }

                FinderDocumentScannerParameter.AutoSnapProgressLineWidth -> {
                    // The width is truncated, not rounded (2.7 becomes 2), and is passed as given,
                    // without the dp to pixel conversion that FinderLineWidth and PolygonLineWidth
                    // get.
                    val lineWidth = jsonConfig?.autoSnapProgressLineWidth!!.toDouble().toInt()
                    ((scannerBinding.documentScannerView.polygonConfiguration as DocumentScannerController)
                        .scannerView.binding.polygonView as PolygonView).setAutoSnappingProgressStrokeWidth(lineWidth)
                    (scannerBinding.documentScannerView.finderViewController as DocumentScannerController)
                        .scannerView.binding.finderOverlayView.setAutoSnappingProgressStrokeWidth(lineWidth)
                }

                FinderDocumentScannerParameter.AutoSnappingEnabled -> {
                    cameraViewModel.autoSnappingEnabled.value = jsonConfig?.autoSnappingEnabled!!
                }

                FinderDocumentScannerParameter.AutoSnappingSensitivity -> {
                    // The number is narrowed through Double to the Float the view model holds.
                    cameraViewModel.autoSnappingSensitivity.value = jsonConfig?.autoSnappingSensitivity!!.toDouble().toFloat()
                }

                FinderDocumentScannerParameter.CameraBackgroundColor -> {
                    val cameraBackgroundColor = jsonConfig?.cameraBackgroundColor!!.toSdk()
                    // The color goes to the view with id container when the layout has one, and to
                    // the root of the scanner binding otherwise.
                    val container = scannerBinding.root.findViewById<View?>(R.id.container)
                    if (container != null) {
                        container.setBackgroundColor(cameraBackgroundColor)
                    } else {
                        scannerBinding.root.setBackgroundColor(cameraBackgroundColor)
                    }
                }

                FinderDocumentScannerParameter.CameraModule -> {
                    cameraView.setCameraModule(jsonConfig?.cameraModule!!.toSdk())
                }

                FinderDocumentScannerParameter.CameraOverlayColor -> {
                    (cameraView.binding.documentScannerView.finderViewController as DocumentScannerController)
                        .scannerView.binding.finderOverlayView.setOverlayColor(jsonConfig?.cameraOverlayColor!!.toSdk())
                }

                FinderDocumentScannerParameter.CameraPreviewMode -> {
                    cameraView.setCameraPreviewMode(jsonConfig?.cameraPreviewMode!!.toSdk())
                }

                FinderDocumentScannerParameter.CancelButtonTitle -> {
                    scannerBinding.cancelView.setText(jsonConfig?.cancelButtonTitle!!)
                }

                FinderDocumentScannerParameter.DefaultPageFilter -> {
                    val type = jsonConfig?.defaultPageFilter!!
                    // The filter is rebuilt from the code of the SDK filter type that the JSON
                    // value maps to.
                    val documentFilter = LegacyFilter(type.toSdk().code)
                    cameraViewModel.defaultPageFilter.value = documentFilter
                }

                FinderDocumentScannerParameter.DocumentImageSizeLimit -> {
                    val size = jsonConfig?.documentImageSizeLimit!!

                    // Only a limit with both sides positive is stored; zero or a negative value on
                    // either side keeps the view model's current limit. Sides are truncated, so
                    // 1920.9 by 1080.4 becomes 1920 by 1080.
                    if (size.width > 0 && size.height > 0) {
                        cameraViewModel.documentImageSizeLimit =
                            ImageSizeLimit(size.width.toDouble().toInt(), size.height.toDouble().toInt())
                    }
                }

                FinderDocumentScannerParameter.EnableCameraButtonTitle -> {
                    cameraView.permissionBinding.enableCameraButton.text = jsonConfig?.enableCameraButtonTitle!!
                }

                FinderDocumentScannerParameter.EnableCameraExplanationText -> {
                    cameraView.permissionBinding.enableCameraExplanation.text =
                        jsonConfig?.enableCameraExplanationText!!
                }

                FinderDocumentScannerParameter.FinderAspectRatio -> {
                    val aspectRatioFinder = jsonConfig?.finderAspectRatio!!
                    // The list is replaced by this single ratio, not added to.
                    cameraViewModel.requiredPageAspectRatios.value = listOf(aspectRatioFinder.toSdk())
                }

                FinderDocumentScannerParameter.FinderEnabled -> {
                    cameraView.finderViewEnabled = jsonConfig?.finderEnabled!!
                }

                FinderDocumentScannerParameter.FinderLineColor -> {
                    (cameraView.binding.documentScannerView.finderViewController as DocumentScannerController)
                        .scannerView.binding.finderOverlayView.setStrokeColor(jsonConfig?.finderLineColor!!.toSdk())
                }

                FinderDocumentScannerParameter.FinderLineWidth -> {
                    // The width is truncated to whole dp and then converted to pixels and rounded:
                    // 2.5 becomes 2 dp, which at a density of 3.0 is 6 pixels.
                    val lineWidth = jsonConfig?.finderLineWidth!!.toDouble().toInt()
                    val finderViewController = cameraView.binding.documentScannerView.finderViewController
                    val strokeWidth =
                        MathUtils.round(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                lineWidth.toFloat(),
                                cameraView.context.resources.displayMetrics
                            )
                        )
                    (finderViewController as DocumentScannerController)
                        .scannerView.binding.finderOverlayView.setStrokeWidth(strokeWidth)
                }

                FinderDocumentScannerParameter.FlashButtonHidden -> {
                    val flashButton = scannerBinding.flashButton
                    val flashButtonHidden = jsonConfig?.flashButtonHidden!!
                    // The button shows only when it is not hidden and the device reports a camera
                    // flash, so a device without flash hides it even when flashButtonHidden is
                    // false.
                    flashButton.visibility =
                        if (!flashButtonHidden && scannerBinding.flashButton.context.packageManager
                                .hasSystemFeature("android.hardware.camera.flash")
                        ) View.VISIBLE else View.GONE
                }

                FinderDocumentScannerParameter.FlashEnabled -> {
                    cameraViewModel.flashEnabled.value = jsonConfig?.flashEnabled!!
                }

                FinderDocumentScannerParameter.ForceUserGuidance -> {
                    cameraViewModel.forceUserGuidance.value = jsonConfig?.forceUserGuidance!!
                }

                FinderDocumentScannerParameter.IgnoreBadAspectRatio -> {
                    cameraViewModel.ignoreBadAspectRatio.value = jsonConfig?.ignoreBadAspectRatio!!
                }

                FinderDocumentScannerParameter.ImageScale -> {
                    cameraViewModel.imageScale = jsonConfig?.imageScale!!.toFloat()
                }

                FinderDocumentScannerParameter.LockDocumentAspectRatioToFinder -> {
                    val lockToFinder = jsonConfig?.lockDocumentAspectRatioToFinder!!
                    cameraView.lockDocumentAspectRatioToFinder = lockToFinder
                }

                // Unlike the other branches this one is null safe: a missing value, or one for
                // which toSdk returns null, leaves the orientation mode unchanged.
                FinderDocumentScannerParameter.OrientationLockMode -> jsonConfig?.orientationLockMode?.let {
                    it.toSdk()?.let { orientationMode ->
                        cameraView.setCameraOrientationMode(orientationMode)
                    }
                }

                FinderDocumentScannerParameter.PolygonBackgroundColor -> {
                    val polygonConfiguration = scannerBinding.documentScannerView.polygonConfiguration
                    ((polygonConfiguration as DocumentScannerController).scannerView.binding.polygonView as PolygonView)
                        .setFillColor(jsonConfig?.polygonBackgroundColor!!.toSdk())
                }

                FinderDocumentScannerParameter.PolygonBackgroundColorOK -> {
                    val polygonConfiguration = scannerBinding.documentScannerView.polygonConfiguration
                    ((polygonConfiguration as DocumentScannerController).scannerView.binding.polygonView as PolygonView)
                        .setFillColorOK(jsonConfig?.polygonBackgroundColorOK!!.toSdk())
                }

                FinderDocumentScannerParameter.PolygonColor -> {
                    val polygonConfiguration = scannerBinding.documentScannerView.polygonConfiguration
                    ((polygonConfiguration as DocumentScannerController).scannerView.binding.polygonView as PolygonView)
                        .setStrokeColor(jsonConfig?.polygonColor!!.toSdk())
                }

                FinderDocumentScannerParameter.PolygonColorOK -> {
                    val polygonConfiguration = scannerBinding.documentScannerView.polygonConfiguration
                    ((polygonConfiguration as DocumentScannerController).scannerView.binding.polygonView as PolygonView)
                        .setStrokeColorOK(jsonConfig?.polygonColorOK!!.toSdk())
                }

                FinderDocumentScannerParameter.PolygonCornerRadius -> {
                    val polygonConfiguration = scannerBinding.documentScannerView.polygonConfiguration
                    val polygonCornerRadius =
                        jsonConfig?.polygonCornerRadius!!.toDouble().toInt()

                    ((polygonConfiguration as DocumentScannerController).scannerView.binding.polygonView as PolygonView)
                        .setCornerRadius(polygonCornerRadius)
                }

                FinderDocumentScannerParameter.PolygonEnabled -> {
                    cameraView.polygonViewEnabled = jsonConfig?.polygonEnabled!!
                }

                FinderDocumentScannerParameter.PolygonLineWidth -> {
                    val polygonConfiguration = scannerBinding.documentScannerView.polygonConfiguration
                    val context = scannerBinding.documentScannerView.context
                    // Same conversion as the finder width: 1.8 is truncated to 1 dp, which at a
                    // density of 2.75 gives 2.75 and rounds to 3 pixels.
                    val strokeWidth =
                        MathUtils.round(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                jsonConfig?.polygonLineWidth!!.toDouble().toInt().toFloat(),
                                context.resources.displayMetrics
                            )
                        )
                    ((polygonConfiguration as DocumentScannerController).scannerView.binding.polygonView as PolygonView)
                        .setStrokeWidth(strokeWidth)
                }

                FinderDocumentScannerParameter.ShutterButtonAutoInnerColor -> scannerBinding.shutterButton.setShutterButtonAutoInnerColor(
                    jsonConfig?.shutterButtonAutoInnerColor!!.toSdk())

                FinderDocumentScannerParameter.ShutterButtonAutoOuterColor -> scannerBinding.shutterButton.setShutterButtonAutoOuterColor(
                    jsonConfig?.shutterButtonAutoOuterColor!!.toSdk())

                FinderDocumentScannerParameter.ShutterButtonHidden -> {
                    // Only true acts. Hiding the shutter also marks it hidden in the view model and
                    // turns auto snapping on. A value of false leaves both the button and snapping
                    // untouched.
                    if (jsonConfig?.shutterButtonHidden!!) {
                        cameraViewModel.shutterButtonHidden = true
                        scannerBinding.shutterButton.setVisibility(View.GONE)
                        cameraViewModel.setAutoSnappingMode(true)
                    }
                }

                FinderDocumentScannerParameter.ShutterButtonManualInnerColor -> (scannerBinding.shutterButton).setShutterButtonManualInnerColor(
                        jsonConfig?.shutterButtonManualInnerColor!!.toSdk())

                FinderDocumentScannerParameter.ShutterButtonManualOuterColor -> (scannerBinding.shutterButton).setShutterButtonManualOuterColor(
                        jsonConfig?.shutterButtonManualOuterColor!!.toSdk())

                FinderDocumentScannerParameter.TextHintBadAngles -> {
                    cameraView.hintBadAngles = jsonConfig?.textHintBadAngles!!
                }

                FinderDocumentScannerParameter.TextHintBadAspectRatio -> {
                    cameraView.hintBadAspectRatio = jsonConfig?.textHintBadAspectRatio!!
                }

                FinderDocumentScannerParameter.TextHintNothingDetected -> {
                    cameraView.hintNothingDetected = jsonConfig?.textHintNothingDetected!!
                }

                // The OK hint text is stored as the camera view's hintDontMove text.
                FinderDocumentScannerParameter.TextHintOK -> cameraView.hintDontMove =
                    jsonConfig?.textHintOK!!

                FinderDocumentScannerParameter.TextHintOffCenter -> {
                    cameraView.hintOffCenter = jsonConfig?.textHintOffCenter!!
                }

                FinderDocumentScannerParameter.TextHintTooDark -> {
                    cameraView.hintTooDark = jsonConfig?.textHintTooDark!!
                }

                FinderDocumentScannerParameter.TextHintTooNoisy -> {
                    cameraView.hintTooNoisy = jsonConfig?.textHintTooNoisy!!
                }

                FinderDocumentScannerParameter.TextHintTooSmall -> {
                    cameraView.hintTooSmall = jsonConfig?.textHintTooSmall!!
                }

                FinderDocumentScannerParameter.TopBarBackgroundColor -> {
                    val topBarBackgroundColor = jsonConfig?.topBarBackgroundColor!!.toSdk()

                    val activityWindow = window

                    if (activityWindow != null) {
                        // The window must draw the system bar backgrounds for setStatusBarColor to
                        // take effect.
                        activityWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                        activityWindow.setStatusBarColor(topBarBackgroundColor)

                        // Light status bar icons are requested for light colors only
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // calculateLuminance gives a value from 0 (black) to 1 (white). White
                            // at 1.0 switches the status bar icons to dark, while black at 0.0
                            // leaves the flags as they were.
                            val isLightStatusBar = OrientationCallback.calculateLuminance(topBarBackgroundColor) > 0.5
                            if (isLightStatusBar) {
                                val decorView = activityWindow.decorView
                                decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            }
                        }
                    }

                    // The top border and the toolbar take the same color as the status bar, so the
                    // top area reads as one band.
                    scannerBinding.topBorderView.setBackgroundColor(topBarBackgroundColor)
                    scannerBinding.cameraTopToolbar.setBackgroundColor(topBarBackgroundColor)
                }

                // Both parameters share this branch, and each color is looked up by checking
                // whether its own parameter is listed, falling back to a color resource if not.
                // When both are listed the branch runs twice with the same result.
                FinderDocumentScannerParameter.TopBarButtonsActiveColor,
                FinderDocumentScannerParameter.TopBarButtonsInactiveColor -> {
                    val colorActive =
                        if (supportedParameters.contains(FinderDocumentScannerParameter.TopBarButtonsActiveColor))
                            jsonConfig?.topBarButtonsActiveColor!!.toSdk()
                        else
                            ColorResolver.getColor(this, R.color.color_def_primary_color)

                    val colorInactive =
                        if (supportedParameters.contains(FinderDocumentScannerParameter.TopBarButtonsInactiveColor))
                            jsonConfig?.topBarButtonsInactiveColor!!.toSdk()
                        else
                            ColorResolver.getColor(this, R.color.color_def_gray)

                    // ColorStateList uses the first state spec that matches, so a pressed or
                    // checked view gets the active color and an unchecked one the inactive color.
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    )

                    // The colors line up with the three state specs above, in the same order.
                    val colors = intArrayOf(colorActive, colorActive, colorInactive)
                    val list = ColorStateList(states, colors)
                    scannerBinding.errorHelpImage.imageTintList = list
                    (scannerBinding.cancelView).setColors(list, colorActive)
                    // The permission screen's text, button and icon take only the active color.
                    cameraView.permissionBinding.enableCameraExplanation.setTextColor(colorActive)
                    cameraView.permissionBinding.enableCameraButton.setTextColor(colorActive)
                    cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(colorActive)
                }

                FinderDocumentScannerParameter.UseButtonsAllCaps -> {
                    val allCaps = jsonConfig?.useButtonsAllCaps!!
                    // Applies to both the cancel view and the enable camera button, so the two
                    // screens' buttons match.
                    scannerBinding.cancelView.setAllCaps(allCaps)
                    cameraView.permissionBinding.enableCameraButton.isAllCaps = allCaps
                }

                FinderDocumentScannerParameter.TouchToFocusEnabled -> {
                    val cameraConfiguration = cameraView.binding.documentScannerView.cameraConfiguration
                    (cameraConfiguration as DocumentScannerController).scannerView.binding.cameraView
                        .setAutoFocusOnTouch(jsonConfig?.touchToFocusEnabled!!)
                }

                FinderDocumentScannerParameter.UserGuidanceBackgroundColor -> {
                    // The hint background must be a GradientDrawable or the cast throws. mutate()
                    // gives this view its own drawable state, so other views sharing the resource
                    // keep their colors; equal start and end colors give a solid fill.
                    val gradientDrawable = scannerBinding.hint.background as GradientDrawable
                    val fillColor = jsonConfig?.userGuidanceBackgroundColor!!.toSdk()
                    val gradientColors = intArrayOf(fillColor, fillColor)
                    (gradientDrawable.mutate() as GradientDrawable).colors = gradientColors
                }

                FinderDocumentScannerParameter.UserGuidanceFontSize -> {
                    val fontSize = jsonConfig?.userGuidanceFontSize!!
                    // The TextView textSize setter takes scaled sp units, so the configured number
                    // is read as sp.
                    scannerBinding.hint.textSize = fontSize.toFloat()
                }

                FinderDocumentScannerParameter.UserGuidanceTextColor -> {
                    val textColor = jsonConfig?.userGuidanceTextColor!!.toSdk()
                    scannerBinding.hint.setTextColor(textColor)
                }

                // Only QUALITY changes the camera, turning on both maximum snapping size and
                // quality; other values keep the camera's defaults. The native loop runs later, so
                // a native ForceMaxSnappingSize value overrides the size set here.
                FinderDocumentScannerParameter.PhotoQualityPrioritization -> when (jsonConfig?.photoQualityPrioritization!!) {
                    JsonCapturePhotoQualityPrioritization.QUALITY -> {
                        (scannerBinding.documentScannerView.cameraConfiguration as DocumentScannerController)
                            .scannerView.binding.cameraView.setForceMaxSnappingSize(true)
                        (scannerBinding.documentScannerView.cameraConfiguration as DocumentScannerController)
                            .scannerView.binding.cameraView.setForceMaxSnappingQuality(true)
                    }
                    else -> {} // No action needed for other values
                }

                else -> {} // Other parameters
            }
        }

        // Native parameters carry their own value, so unlike the JSON loop no separate lookup or
        // unwrap is needed.
        for (nativeParameter in supportedNativeParameters) {
            when (nativeParameter) {
                is FinderDocumentScannerNativeParameter.DelayAfterFocusCompleteMs -> {
                    (scannerBinding.documentScannerView.cameraConfiguration as DocumentScannerController)
                        .scannerView.binding.cameraView.setDelayAfterFocusCompleteMs(nativeParameter.value)
                }

                is FinderDocumentScannerNativeParameter.DrawPolygonShadows -> {
                    ((scannerBinding.documentScannerView.polygonConfiguration as DocumentScannerController)
                        .scannerView.binding.polygonView as PolygonView).setDrawShadows(nativeParameter.value)
                }

                is FinderDocumentScannerNativeParameter.ForceMaxSnappingSize -> {
                    (scannerBinding.documentScannerView.cameraConfiguration as DocumentScannerController)
                        .scannerView.binding.cameraView.setForceMaxSnappingSize(nativeParameter.value)
                }

                is FinderDocumentScannerNativeParameter.HardwareSnapButton -> cameraViewModel.hardwareSnapButton = nativeParameter.value
                is FinderDocumentScannerNativeParameter.ShutterSoundEnabled -> cameraViewModel.shutterSoundEnabled.value =
                    nativeParameter.value

                else -> {}
            }
        }


        // Handle auto-snap progress visibility
        val autoSnapProgressEnabled = configurationHolder.jsonConfiguration?.autoSnapProgressEnabled ?: true
        // Both flags default to true when the configuration or the value is missing.
        val polygonEnabled = configurationHolder.jsonConfiguration?.polygonEnabled ?: true

        // At most one of the two views shows auto snap progress: with polygons on it is the
        // polygon view, with polygons off it is the finder overlay, and with progress off neither
        // shows it.
        val showAutoSnapProgressOnPolygon = autoSnapProgressEnabled && polygonEnabled
        val showAutoSnapProgressOnFinder = autoSnapProgressEnabled && !polygonEnabled

        ((scannerBinding.documentScannerView.polygonConfiguration as DocumentScannerController)
            .scannerView.binding.polygonView as PolygonView).setAutoSnapProgressEnabled(showAutoSnapProgressOnPolygon)
        (scannerBinding.documentScannerView.finderViewController as DocumentScannerController)
            .scannerView.binding.finderOverlayView.setAutoSnapProgressEnabled(showAutoSnapProgressOnFinder)

        // Binding happens after both loops, so the view model already holds the configured values
        // when the camera view binds to it.
        binding.cameraView.setPermissionViewModel(viewModel)
        binding.cameraView.bindViewModel(cameraViewModel)
    }

    /**
     * A forced close is delegated to the scanner view model, which decides how the screen ends.
     */
    override fun onForceClose() {
        cameraViewModel.forceClose()
    }

    /**
     * Builds the dependency graph for this screen and ends by assigning viewModelFactory, which
     * both view model delegates need before their first use.
     */
    override fun onSdkReady() {
        SdkComponentHolder(application)
        val sdkComponent = SdkComponentHolder.component
        val scannerComponent = ScannerModule(sdkComponent)
        // cameraUiSettings is taken from the scanner module's config; the existing note in
        // startScanner explains its use.
        cameraUiSettings = scannerComponent.createConfig()
        val viewModelFactoryModule = ViewModelFactoryModule(25)
        val hintsModule = i_2(25)
        // The finder scanner view model's factory is kind 2 of ProviderFactory.
        val scannerViewModelProvider = ScopedProvider.wrap(
            ProviderFactory(
                scannerComponent,
                ScannerProvider(scannerComponent, 12),
                MappedProvider(ScannerProvider(scannerComponent, 13), 4),
                MappedProvider(ScannerProvider(scannerComponent, 14), 1),
                MappedProvider(ScannerProvider(scannerComponent, 16), 3),
                MappedProvider(ScannerProvider(scannerComponent, 15), 2),
                Provider { object : DispatchersProvider {} },
                2
            )
        )
        // The permission view model's provider is built from a ModuleFactory over a single mapped
        // scanner provider.
        val permissionViewModelProvider = ScopedProvider.wrap(
            ModuleFactory(hintsModule, MappedProvider(ScannerProvider(scannerComponent, 17), 0), 5)
        )
        // Sized for the two view model entries put below; the class keys must match the classes
        // the ViewModelLazy delegates ask for.
        val viewModelProviders = MapProviderBuilder(2)
        viewModelProviders.put(FinderDocumentScannerViewModel::class.java, scannerViewModelProvider)
        viewModelProviders.put(CameraPermissionViewModel::class.java, permissionViewModelProvider)
        val viewModelProviderMap = viewModelProviders.build()
        val factoryProvider = ScopedProvider.wrap(ModuleFactory(viewModelFactoryModule, viewModelProviderMap, 7))
        // The factory is fetched once and cast to ViewModelProvider.Factory for ViewModelLazy.
        viewModelFactory = factoryProvider.get() as ViewModelProvider.Factory
    }

    override fun onStart() {
        super.onStart()
        // Permission state is collected again on every start, so a change made while the screen
        // was in the background is picked up.
        viewModel.collectPermissionState()
    }

    override fun onStop() {
        super.onStop()
        // Flash availability is cleared on stop and set again from the permission events once
        // collection resumes.
        cameraViewModel.flashAvailable.value = false
    }

    /**
     * super is not called, so back press does not finish the activity here; the view model
     * deletes the snapped drafts and tells the screen to close.
     */
    override fun onBackPressed() {
        // Back is routed to the view model like the other navigation, so the screen ends through
        // handleEvent instead of finishing directly.
        cameraViewModel.navigateBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only starts the SDK; the framework onCreate is called from startScanner once the layout
        // is in place.
        initializeSdkAndRun(savedInstanceState)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The view model gets the key first; returning true consumes it, otherwise the default key
        // handling runs.
        if (cameraViewModel.handleKeyDown(keyCode)) return true
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only results for request code 2726 start a new permission check in the view model; other
        // request codes go only to the base class.
        if (requestCode == 2726) {
            viewModel.requestCameraPermissionCheck()
        }
    }

    companion object {

        /**
         * Static so it can be used from the flow collectors with the activity passed in; a null
         * event falls to the else branch and is ignored.
         */
        @JvmStatic
        fun handleEvent(activity: FinderDocumentScannerActivity, event: ScannerEvent?) {
            when (event) {
                ScanBackEvent -> activity.cancelAndFinish()
                ScanFrontEvent -> activity.finishWithCameraError()
                is CloseSnappingEvent -> {
                    val resultIntent = Intent()
                    // Only pages that are Parcelable go into the result array; for example, three
                    // snapped pages of which one is not Parcelable give an array of two.
                    resultIntent.putExtra("rtuResult", event.snappedPages.filterIsInstance<Parcelable>().toTypedArray())
                    // The flash state at close is returned with the pages, so the caller can see
                    // it.
                    resultIntent.putExtra(
                            "rtuSettings",
                            FinderDocumentScannerSettings(event.flashEnabled)
                    )

                    // The result is set before finish so the caller receives RESULT_OK with these
                    // extras.
                    activity.setResult(Activity.RESULT_OK, resultIntent)
                    activity.finish()
                }
                // Asks for permission only if it is still needed.
                ShowPermissionEvent -> {
                    activity.requestCameraPermissionIfNeeded()
                }
                // A reset requests the camera permission every time, without the needed check.
                ResetEvent -> {
                    activity.requestCameraPermission()
                }
                else -> {
                    // Other events are ignored
                }
            }
        }
    }
}
