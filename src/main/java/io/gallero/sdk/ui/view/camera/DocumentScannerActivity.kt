/*
 * Runs a document scanner camera screen that is configured from Intent extras and returns the
 * snapped pages as its result. onCreate hands off to the base class through initializeSdkAndRun,
 * while onSdkReady builds the ViewModelProvider.Factory that the two lazy view models read.
 * startScanner then stores the custom configuration, inflates the layout, starts collecting view
 * model events, applies each configured parameter to views and view models, and binds the camera
 * view. viewModelFactory must be assigned before either view model is first touched, and binding
 * must exist before any parameter is applied. Navigation events from both view models go to the
 * companion's handleNavigationEvent, which cancels, returns results with setResult, or asks for
 * camera permission.
 */
package io.gallero.sdk.ui.view.camera

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat as ColorResources
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelLazy as LazyViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.camera.BaseScannerActivity
import app.camera.CameraPermissionViewModel as PermissionViewModel
import app.camera.ResetEvent
import app.camera.ShowPermissionEvent
import app.camera.listeners.CameraViewModel
import app.camera.listeners.CloseSnapping as CloseSnappingEvent
import app.camera.listeners.DocumentScannerSettings as ScannerSettings
import adapters.ProviderAdapter as MappedProvider
import app.di5.Provider
import app.di2.ProviderFactory as ViewModelArgsFactory
import app.di5.ScopedProvider as CachedProvider
import app.flow6.Constants as DispatchersProvider
import app.provider2.ScannerModule as ScannerComponent
import app.provider2.ScannerProvider as ComponentDependencyProvider
import app.savedstate.ScanBackEvent
import app.savedstate.ScanFrontEvent
import app.savedstate.ScannerEvent as NavigationEvent
import app.sdk.ComponentRegistry as SdkLifecycleHelper
import com.quarinix.scanner.R
import config.DocumentScannerConfigHolder
import databinding.DocumentScannerCameraBinding
import factories.ModuleFactory
import factorymodule.ViewModelFactoryModule
import injectmap.MapProviderBuilder as ProviderMapBuilder
import io.sentry.hints.i_2
import io.gallero.sdk.SdkComponentHolder
import io.gallero.sdk.imagefilters.LegacyFilter
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCapturePhotoQualityPrioritization
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerNativeConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerNativeParam
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerParameter
import io.gallero.sdk.ui.view.camera.configuration.json.iterator
import io.gallero.sdk.ui.view.camera.configuration.json.toSdk
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import page.storage.DocumentImageSizeLimit as ImageSize

/**
 * Intent-based way to scan documents.
 */
class DocumentScannerActivity : BaseScannerActivity() {

    /**
     * The factory lambda is read only on first access, so this delegate must not be used before
     * onSdkReady assigns viewModelFactory, or the lateinit read throws
     * UninitializedPropertyAccessException.
     */
    private val cameraViewModel by LazyViewModel(CameraViewModel::class, { viewModelStore }, { viewModelFactory })
    /**
     * Supplies the permission state flow (cameraState) and collectDistinctPermissionState. It
     * follows the same first-access rule as cameraViewModel.
     */
    private val scannerViewModel by LazyViewModel(PermissionViewModel::class, { viewModelStore }, { viewModelFactory })
    /**
     * Filled in startScanner only when the Intent carries a JSON configuration. With no
     * configuration both fields stay null, the parameter loops run over nothing, and the layout
     * defaults remain.
     */
    private val configHolder = DocumentScannerConfigHolder()

    /**
     * Assigned at the end of onSdkReady and read only by the two LazyViewModel delegates above.
     */
    private lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned in startScanner before super.onCreate and before any parameter touches a view.
     */
    private lateinit var binding: DocumentScannerCameraBinding

    /**
     * Created once per activity instance and handed to the base class through galleroSdk.
     */
    private val lifecycleHelper = SdkLifecycleHelper(29)

    /**
     * Returns the same field on every read, so the base class always sees one helper per activity.
     */
    override val galleroSdk: SdkLifecycleHelper get() = lifecycleHelper

    /**
     * Resolves one provider per view model class, collects them into a class-keyed map, builds a
     * factory from that map and stores it in viewModelFactory. It also sets cameraUiSettings,
     * which startScanner relies on for picking the camera view.
     */
    override fun onSdkReady() {
        // Builds the view model factory from the SDK component.
        val app: Application = application
        // The constructed instance is discarded. The call comes before the static
        // SdkComponentHolder.component is read on the next line.
        SdkComponentHolder(app)
        val coreComponent = SdkComponentHolder.component
        // Every provider below is derived from this one scanner component, so both view models
        // draw their dependencies from the same component instance.
        val component = ScannerComponent(coreComponent)
        // Read later when the layout's camera view is chosen; it must be set before startScanner
        // inflates the layout.
        cameraUiSettings = component.createConfig()
        // The camera view model provider receives its dependencies as component-backed providers,
        // some of them passed through MappedProvider, plus an empty DispatchersProvider object.
        // The whole thing goes through CachedProvider.wrap before it enters the map.
        val cameraViewModelProvider = CachedProvider.wrap(
            ViewModelArgsFactory(
                component,
                ComponentDependencyProvider(component, 12),
                MappedProvider(ComponentDependencyProvider(component, 13), 4),
                MappedProvider(ComponentDependencyProvider(component, 14), 1),
                MappedProvider(ComponentDependencyProvider(component, 16), 3),
                MappedProvider(ComponentDependencyProvider(component, 15), 2),
                Provider { object : DispatchersProvider {} },
                1
            )
        )
        val factoryModule = ViewModelFactoryModule(25)
        val permissionModule = i_2(25)
        // The permission view model provider is built the same way, from the permissionModule
        // created just above and one mapped component dependency.
        val permissionViewModelProvider = CachedProvider.wrap(
            ModuleFactory(permissionModule, MappedProvider(ComponentDependencyProvider(component, 17), 0), 5)
        )
        // The keys are the Java classes the factory will later be asked to create. A class missing
        // from this map has no provider to create it.
        val providers = ProviderMapBuilder(2)
        providers.put(CameraViewModel::class.java, cameraViewModelProvider)
        providers.put(PermissionViewModel::class.java, permissionViewModelProvider)
        // The class-to-provider map becomes the input of the factory module, and the module is
        // wrapped again before use.
        val factoryProvider = CachedProvider.wrap(ModuleFactory(factoryModule, providers.build(), 7))
        // get() is called once here. The cast gives the lazy delegates a ViewModelProvider.Factory
        // to pass to ViewModelProvider.
        viewModelFactory = factoryProvider.get() as ViewModelProvider.Factory
    }

    /**
     * Calls super.onCreate itself, because this class's onCreate only delegates to
     * initializeSdkAndRun. Configuration is read first, the layout is inflated second, and
     * parameters are applied last, because every parameter writes into views that must already
     * exist.
     */
    override fun startScanner(savedInstanceState: Bundle?) {
        // Check whether we have custom camera configuration provided via Intent Extra in the Bundle:
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { extras ->
            (extras.getParcelable("CUSTOM_CONFIGURATION") as DocumentScannerJsonConfiguration?)?.let { jsonConfig ->
                val nativeConfig =
                    extras.getParcelable<DocumentScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")

                // Both configurations are stored only when the JSON configuration is present. The
                // native configuration may still be null, which leaves its loop empty.
                configHolder.jsonConfiguration = jsonConfig
                configHolder.nativeConfiguration = nativeConfig
            }
        }

        // Inflation happens here, after onSdkReady has set cameraUiSettings, which decides the
        // camera view the layout holds.
        binding = DocumentScannerCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs after setContentView, so the base class already finds the inflated content when its
        // onCreate runs.
        super.onCreate(savedInstanceState)

        // cameraUiSettings (useCameraX) picks the CameraX view, which the layout holds.
        // The view model events, the permission state and the camera navigation events all go to
        // handleNavigationEvent. These collections run in lifecycleScope and stop when the
        // Activity is destroyed.
        scannerViewModel.cameraState.flow
            .onEach { event -> handleNavigationEvent(this, event) }
            .launchIn(lifecycleScope)
        // A second collector feeds the camera view model's navigation events into the same handler
        // as the permission events.
        cameraViewModel.navigationEvents.flow
            .onEach { event -> handleNavigationEvent(this, event) }
            .launchIn(lifecycleScope)

        // Inside this block jsonConfiguration and nativeConfiguration refer to the holder's
        // fields, and this@DocumentScannerActivity names the activity.
        with(configHolder) {
            // Throws ClassCastException if the layout's cameraView is of another type. Every view
            // reached below comes through this cast.
            val cameraView = binding.cameraView as DocumentScannerCameraView
            val viewBinding = cameraView.binding
            // Holds the parameters set in the JSON configuration and also answers contains()
            // checks further down. A null configuration becomes an empty collection, so nothing is
            // applied.
            val iterator = jsonConfiguration?.iterator.orEmpty()
            val NativeIterator = nativeConfiguration?.iterator.orEmpty()
            // Entries are applied in iteration order, so a later entry wins when two of them touch
            // the same view. For example, ShutterButtonHidden hides autoSnapBtn, but a later
            // AutoSnappingButtonHidden=false shows it again. Most branches use !!, so a listed
            // parameter whose field is null throws NullPointerException.
            for (value in iterator) {
                when (value) {
                    DocumentScannerParameter.AcceptedAngleScore -> {
                        // A listed parameter is taken to mean its field is set. The !! turns a
                        // missing value into a crash instead of a silent default.
                        cameraViewModel.setAcceptedAngleScore(jsonConfiguration?.acceptedAngleScore!!)
                    }
                    DocumentScannerParameter.AcceptedSizeScore -> {
                        cameraViewModel.setAcceptedSizeScore(jsonConfiguration?.acceptedSizeScore!!)
                    }
                    DocumentScannerParameter.AcceptedBrightnessThreshold -> {
                        cameraViewModel.setAcceptedBrightnessThreshold(jsonConfiguration?.acceptedBrightnessThreshold!!)
                    }
                    DocumentScannerParameter.MaxNumberOfPages -> {
                        // Written as a plain property rather than a flow value, unlike most other
                        // settings in this loop.
                        cameraViewModel.maxNumberOfPages = jsonConfiguration?.maxNumberOfPages!!
                    }
                    DocumentScannerParameter.RequiredAspectRatios -> {
                        // A null list becomes an empty list, so listing this parameter without
                        // ratios clears any required aspect ratios.
                        jsonConfiguration?.requiredAspectRatios?.map(JsonAspectRatio::toSdk)
                            .orEmpty()
                            .let { ratios -> cameraViewModel.requiredPageAspectRatios.value = ratios }
                    }
                    DocumentScannerParameter.IgnoreBadAspectRatio -> {
                        cameraViewModel.ignoreBadAspectRatio.value = jsonConfiguration?.ignoreBadAspectRatio!!
                    }
                    DocumentScannerParameter.MultiPageEnabled -> {
                        cameraViewModel.multiPageEnabled.value = jsonConfiguration?.multiPageEnabled!!
                    }
                    DocumentScannerParameter.AutoSnappingEnabled -> {
                        cameraViewModel.autoSnappingEnabled.value = jsonConfiguration?.autoSnappingEnabled!!
                    }
                    // The JSON value is converted to Float before it goes into the view model.
                    DocumentScannerParameter.AutoSnappingSensitivity -> {
                        val sensitivity =
                            jsonConfiguration?.autoSnappingSensitivity!!.toFloat()
                        cameraViewModel.autoSnappingSensitivity.value = sensitivity
                    }
                    DocumentScannerParameter.FlashEnabled -> {
                        cameraViewModel.flashEnabled.value = jsonConfiguration?.flashEnabled!!
                    }
                    DocumentScannerParameter.ShutterButtonHidden -> {
                        // Only true has an effect. It records the hidden shutter, hides the
                        // auto-snap toggle and switches to auto snapping mode, while false leaves
                        // all three untouched.
                        if (jsonConfiguration?.shutterButtonHidden!!) {
                            cameraViewModel.shutterButtonHidden = true
                            viewBinding.autoSnapBtn.visibility = View.GONE
                            cameraViewModel.setAutoSnappingMode(true)
                        }
                    }
                    DocumentScannerParameter.AutoSnappingButtonHidden -> {
                        // This can reverse the hiding done by ShutterButtonHidden if it comes
                        // later in the iteration.
                        viewBinding.autoSnapBtn.visibility =
                            if (jsonConfiguration?.autoSnappingButtonHidden!!) View.GONE else View.VISIBLE
                    }
                    DocumentScannerParameter.FlashButtonHidden -> {
                        val hide = jsonConfiguration?.flashButtonHidden!!
                        // The button is shown only when it is not hidden and the device reports
                        // FEATURE_CAMERA_FLASH. For example, hide=false on a device without a
                        // flash still gives GONE.
                        viewBinding.flashBtn.visibility =
                            if (!hide && viewBinding.flashBtn.context.packageManager.hasSystemFeature(
                                    PackageManager.FEATURE_CAMERA_FLASH
                                )
                            ) View.VISIBLE else View.GONE
                    }
                    DocumentScannerParameter.MultiPageButtonHidden -> {
                        viewBinding.multiPageBtn.visibility =
                            if (jsonConfiguration?.multiPageButtonHidden!!) View.GONE else View.VISIBLE
                    }
                    DocumentScannerParameter.ShutterButtonAutoOuterColor -> {
                        viewBinding.shutterButton.setShutterButtonAutoOuterColor(
                            jsonConfiguration?.shutterButtonAutoOuterColor!!.toSdk()
                        )
                    }
                    DocumentScannerParameter.ShutterButtonAutoInnerColor -> {
                        viewBinding.shutterButton.setShutterButtonAutoInnerColor(
                            jsonConfiguration?.shutterButtonAutoInnerColor!!.toSdk()
                        )
                    }
                    DocumentScannerParameter.ShutterButtonManualOuterColor -> {
                        viewBinding.shutterButton.setShutterButtonManualOuterColor(
                            jsonConfiguration?.shutterButtonManualOuterColor!!.toSdk()
                        )
                    }
                    DocumentScannerParameter.ShutterButtonManualInnerColor -> {
                        viewBinding.shutterButton.setShutterButtonManualInnerColor(
                            jsonConfiguration?.shutterButtonManualInnerColor!!.toSdk()
                        )
                    }
                    // Both parameters share this branch, which runs once for each one listed, so
                    // with both present the same list is built twice. A side that is not listed
                    // falls back to its color resource.
                    DocumentScannerParameter.TopBarButtonsActiveColor, DocumentScannerParameter.TopBarButtonsInactiveColor -> {
                        val activeColor =
                            if (iterator.contains(DocumentScannerParameter.TopBarButtonsActiveColor))
                                jsonConfiguration?.topBarButtonsActiveColor!!.toSdk()
                            else ColorResources.getColor(
                                this@DocumentScannerActivity,
                                R.color.camera_top_bar_button_text_normal_color
                            )

                        val inactiveColor =
                            if (iterator.contains(DocumentScannerParameter.TopBarButtonsInactiveColor))
                                jsonConfiguration?.topBarButtonsInactiveColor!!.toSdk()
                            else ColorResources.getColor(
                                this@DocumentScannerActivity,
                                R.color.camera_top_bar_button_text_disabled_color
                            )

                        // ColorStateList picks the first row that matches. A pressed button gets
                        // activeColor even while unchecked, a checked one gets activeColor, and an
                        // unchecked one gets inactiveColor.
                        val states = arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        )

                        val colors = intArrayOf(
                            activeColor, activeColor, inactiveColor
                        )

                        val colorStateList = ColorStateList(states, colors)
                        // The same state list tints the icon and the label of the flash, auto-snap
                        // and multi-page buttons, so all three react alike to pressed and checked
                        // states.
                        with(viewBinding) {
                            flashIcon.imageTintList = colorStateList
                            flashButtonText.setTextColor(colorStateList)
                            autoSnapIcon.imageTintList = colorStateList
                            autoSnapButton.setTextColor(colorStateList)
                            multiPageIcon.imageTintList = colorStateList
                            multiPageButton.setTextColor(colorStateList)
                        }
                    }

                    DocumentScannerParameter.CameraPreviewMode -> {
                        // Converted with toSdk before it reaches the camera view. A null value
                        // throws here like the other !! branches.
                        cameraView.setCameraPreviewMode(jsonConfiguration?.cameraPreviewMode!!.toSdk())
                    }
                    DocumentScannerParameter.EnableCameraButtonTitle -> {
                        // There is no !! here, so a null title clears the button text instead of
                        // throwing.
                        cameraView.permissionBinding.enableCameraButton.text =
                            jsonConfiguration?.enableCameraButtonTitle
                    }
                    DocumentScannerParameter.EnableCameraExplanationText -> {
                        cameraView.permissionBinding.enableCameraExplanation.text =
                            jsonConfiguration?.enableCameraExplanationText
                    }
                    DocumentScannerParameter.CameraModule -> {
                        cameraView.setCameraModule(jsonConfiguration?.cameraModule!!.toSdk())
                    }
                    DocumentScannerParameter.PageCounterButtonTitle -> {
                        // Unlike the other titles this one uses !!, so a null value throws.
                        cameraView.pageText = jsonConfiguration?.pageCounterButtonTitle!!
                    }
                    DocumentScannerParameter.FlashButtonTitle -> {
                        viewBinding.flashButtonText.text = jsonConfiguration?.flashButtonTitle
                    }
                    DocumentScannerParameter.DefaultPageFilter -> {
                        @Suppress("DEPRECATION")
                        val type = jsonConfiguration?.defaultPageFilter!!.toSdk()
                        // The SDK filter type is re-wrapped as a LegacyFilter built from its code.
                        // A native DefaultPageParametricFilter overrides it because the native
                        // loop runs later.
                        cameraViewModel.defaultPageFilter.value = LegacyFilter(type.code)
                    }
                    DocumentScannerParameter.DocumentImageSizeLimit -> {
                        val limit = jsonConfiguration?.documentImageSizeLimit!!
                        // The limit is set only when both sides are positive, and otherwise any
                        // earlier limit stays. For example, 1200.7 x 0 is ignored, while 1200.7 x
                        // 800.2 becomes ImageSize(1200, 800) because toInt truncates.
                        if (limit.width > 0.0 && limit.height > 0.0) {
                            cameraViewModel.documentImageSizeLimit = ImageSize(
                                limit.width.toInt(),
                                limit.height.toInt()
                            )
                        }
                    }
                    DocumentScannerParameter.BottomBarButtonsColor -> {
                        val color = jsonConfiguration?.bottomBarButtonsColor!!.toSdk()
                        viewBinding.bottomButton.setTextColor(color)
                        // Every non-null compound drawable is recolored with SRC_IN, so each icon
                        // keeps its shape and alpha but takes the new color.
                        viewBinding.bottomButton.compoundDrawables
                            .filterNotNull()
                            .forEach {
                                it.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                            }

                        viewBinding.cancelButton.setTextColor(color)

                        // The permission section's text, button and icon share the bottom bar
                        // color, so they stay readable against the background set by
                        // BottomBarBackgroundColor.
                        cameraView.permissionBinding.run {
                            enableCameraExplanation.setTextColor(color)
                            enableCameraButton.setTextColor(color)
                            cameraPermissionIcon.setColorFilter(color)
                        }
                    }

                    DocumentScannerParameter.BottomBarBackgroundColor -> {
                        val color = jsonConfiguration?.bottomBarBackgroundColor!!.toSdk()
                        viewBinding.bottomBar.setBackgroundColor(color)
                        // The permission section gets the same background as the bottom bar.
                        cameraView.permissionBinding.root.setBackgroundColor(color)
                    }

                    DocumentScannerParameter.TopBarBackgroundColor -> {
                        val color = jsonConfiguration?.topBarBackgroundColor!!.toSdk()
                        // window may be null, and then the status bar is left unchanged while the
                        // top bar below is still colored.
                        window?.apply {
                            // The window must draw the system bar backgrounds for statusBarColor
                            // to take effect.
                            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            statusBarColor = color
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Colors with luminance above 0.5 switch the status bar to dark
                                // icons. The assignment replaces any other systemUiVisibility
                                // flags, and a dark color leaves the current flags as they are.
                                if (ColorUtils.calculateLuminance(color) > 0.5) {
                                    decorView?.systemUiVisibility =
                                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                }
                            }
                        }

                        viewBinding.topBar.setBackgroundColor(color)
                    }

                    DocumentScannerParameter.UserGuidanceFontSize -> {
                        // The TextView textSize setter interprets the value in sp, so a value of
                        // 14 means 14sp.
                        viewBinding.userGuidance.textSize =
                            jsonConfiguration?.userGuidanceFontSize!!.toFloat()
                    }
                    DocumentScannerParameter.UserGuidanceBackgroundColor -> {
                        // This assumes the layout gives userGuidance a GradientDrawable
                        // background; any other drawable throws ClassCastException.
                        val gradientDrawable =
                            viewBinding.userGuidance.background as GradientDrawable
                        val userGuidanceBackgroundColor =
                            jsonConfiguration?.userGuidanceBackgroundColor!!.toSdk()

                        val colors =
                            intArrayOf(
                                userGuidanceBackgroundColor,
                                userGuidanceBackgroundColor
                            )

                        // mutate() keeps the change from reaching other views that share this
                        // drawable's state. Two equal gradient colors give a solid fill.
                        gradientDrawable
                            .mutate()
                            .let { it as GradientDrawable }
                            .colors = colors
                    }

                    DocumentScannerParameter.CameraBackgroundColor -> {
                        val color = jsonConfiguration?.cameraBackgroundColor!!.toSdk()
                        // The inner camera_internal_layout is colored when it exists. Otherwise
                        // the elvis falls back to coloring the container itself.
                        viewBinding.cameraContainer.findViewById<View>(R.id.camera_internal_layout)
                            ?.setBackgroundColor(color)
                            ?: viewBinding.cameraContainer.setBackgroundColor(color)

                    }
                    DocumentScannerParameter.PolygonBackgroundColor -> {
                        val color = jsonConfiguration?.polygonBackgroundColor!!.toSdk()
                        viewBinding.polygonView
                            .setFillColor(color)
                    }

                    DocumentScannerParameter.PolygonColor -> {
                        val color = jsonConfiguration?.polygonColor!!.toSdk()
                        viewBinding.polygonView
                            .setStrokeColor(color)
                    }

                    DocumentScannerParameter.PolygonLineWidth -> {
                        val context = viewBinding.polygonView.context
                        // The value is truncated to whole dp before the conversion to pixels. For
                        // example, 2.7 becomes 2dp, which is 6px at density 3.0 after roundToInt.
                        val width = jsonConfiguration?.polygonLineWidth!!.run {
                            TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    this.toInt().toFloat(),
                                    context.resources.displayMetrics
                                ).roundToInt()
                        }
                        viewBinding.polygonView
                            .setStrokeWidth(width)

                    }

                    DocumentScannerParameter.PolygonCornerRadius -> {
                        // The radius is passed as a raw integer without dp conversion, unlike the
                        // two line widths.
                        val radius = jsonConfiguration?.polygonCornerRadius!!.toInt()
                        viewBinding.polygonView
                            .setCornerRadius(radius)
                    }

                    DocumentScannerParameter.PolygonAutoSnapProgressColor -> {
                        val color = jsonConfiguration?.polygonAutoSnapProgressColor!!.toSdk()
                        viewBinding.polygonView
                            .setAutoSnappingProgressStrokeColor(color)
                    }

                    DocumentScannerParameter.PolygonAutoSnapProgressLineWidth -> {
                        val context = viewBinding.polygonView.context
                        // Converted the same way as PolygonLineWidth: truncated to whole dp,
                        // converted to pixels, then rounded.
                        val width = jsonConfiguration?.polygonAutoSnapProgressLineWidth!!.run {
                            TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    this.toInt().toFloat(),
                                    context.resources.displayMetrics
                                ).roundToInt()
                        }
                        viewBinding.polygonView
                            .setAutoSnappingProgressStrokeWidth(width)

                    }

                    DocumentScannerParameter.PolygonBackgroundColorOK -> {
                        val color = jsonConfiguration?.polygonBackgroundColorOK!!.toSdk()
                        viewBinding.polygonView
                            .setFillColorOK(color)
                    }

                    DocumentScannerParameter.PolygonColorOK -> {
                        val color = jsonConfiguration?.polygonColorOK!!.toSdk()
                        viewBinding.polygonView
                            .setStrokeColorOK(color)
                    }

                    DocumentScannerParameter.PolygonAutoSnapProgressEnabled -> {
                        // Switches whether the auto-snap progress stroke is drawn. Its color and
                        // width come from the two progress parameters above.
                        val enabled = jsonConfiguration?.polygonAutoSnapProgressEnabled!!
                        viewBinding.polygonView
                            .setAutoSnapProgressEnabled(enabled)
                    }

                    DocumentScannerParameter.UserGuidanceTextColor -> {
                        // The converted color goes straight to userGuidance's setTextColor through
                        // a function reference.
                        jsonConfiguration?.userGuidanceTextColor!!.toSdk()
                            .let(viewBinding.userGuidance::setTextColor)
                    }

                    DocumentScannerParameter.OrientationLockMode -> {
                        // Safe calls end with no change when the mode is null. This is one of the
                        // few branches that does not throw on a missing value.
                        jsonConfiguration?.orientationLockMode?.toSdk()
                            ?.let(cameraView::setCameraOrientationMode)
                    }
                    DocumentScannerParameter.MultiPageButtonTitle -> {
                        viewBinding.multiPageButton.text = jsonConfiguration?.multiPageButtonTitle
                    }
                    DocumentScannerParameter.AutoSnappingButtonTitle -> {
                        viewBinding.autoSnapButton.text = jsonConfiguration?.autoSnappingButtonTitle
                    }
                    DocumentScannerParameter.CancelButtonTitle -> {
                        viewBinding.cancelButton.text = jsonConfiguration?.cancelButtonTitle
                    }
                    DocumentScannerParameter.UseButtonsAllCaps -> {
                        // One flag sets all-caps on the cancel, bottom and enable-camera buttons,
                        // so their text style stays consistent.
                        val isAllCaps = jsonConfiguration?.useButtonsAllCaps!!
                        viewBinding.cancelButton.isAllCaps = isAllCaps
                        viewBinding.bottomButton.isAllCaps = isAllCaps
                        cameraView.permissionBinding.run {
                            enableCameraButton.isAllCaps = isAllCaps
                        }
                    }

                    DocumentScannerParameter.AccessibilityConfiguration -> {
                        val config = jsonConfiguration?.accessibilityConfiguration!!
                        // Each button's contentDescription comes from the helper fed with that
                        // button's label and hint, so the label and hint of one button never mix
                        // with another's.
                        viewBinding.cancelButton.contentDescription = config.run {
                            DocumentScannerConfigHolder
                                .createAccessibilityTextOrNull(
                                    cancelButtonAccessibilityLabel,
                                    cancelButtonAccessibilityHint
                                )
                        }
                        // The page counter is a text drawn by the camera view, so its description
                        // goes through the view's property instead of a button's
                        // contentDescription.
                        cameraView.pageTextContentDescription = (config.run {
                            DocumentScannerConfigHolder
                                .createAccessibilityTextOrNull(
                                    pageCounterButtonAccessibilityLabel,
                                    pageCounterAccessibilityHint
                                )
                        })
                        viewBinding.flashBtn.contentDescription = config.run {
                            DocumentScannerConfigHolder
                                .createAccessibilityTextOrNull(
                                    flashButtonAccessibilityLabel,
                                    flashButtonAccessibilityHint
                                )
                        }
                        viewBinding.multiPageButton.contentDescription = config.run {
                            DocumentScannerConfigHolder
                                .createAccessibilityTextOrNull(
                                    multiPageButtonAccessibilityLabel,
                                    multiPageButtonAccessibilityHint
                                )
                        }
                        viewBinding.autoSnapButton.contentDescription = config.run {
                            DocumentScannerConfigHolder
                                .createAccessibilityTextOrNull(
                                    autoSnappingButtonAccessibilityLabel,
                                    autoSnappingButtonAccessibilityHint
                                )
                        }
                        viewBinding.shutterButton.contentDescription = config.run {
                            DocumentScannerConfigHolder
                                .createAccessibilityTextOrNull(
                                    shutterButtonAccessibilityLabel,
                                    shutterButtonAccessibilityHint
                                )
                        }
                    }

                    DocumentScannerParameter.TextHintOK -> {
                        // The OK hint is stored as hintDontMove. Each hint string replaces the
                        // camera view's text for that detection state.
                        cameraView.hintDontMove = (jsonConfiguration?.textHintOK!!)
                    }
                    DocumentScannerParameter.TextHintBadAngles -> {
                        cameraView.hintBadAngles = (jsonConfiguration?.textHintBadAngles!!)
                    }
                    DocumentScannerParameter.TextHintBadAspectRatio -> {
                        cameraView.hintBadAspectRatio = (jsonConfiguration?.textHintBadAspectRatio!!)
                    }
                    DocumentScannerParameter.TextHintOffCenter -> {
                        cameraView.hintOffCenter = (jsonConfiguration?.textHintOffCenter!!)
                    }
                    DocumentScannerParameter.TextHintNothingDetected -> {
                        cameraView.hintNothingDetected = (jsonConfiguration?.textHintNothingDetected!!)
                    }
                    DocumentScannerParameter.TextHintTooDark -> {
                        cameraView.hintTooDark = (jsonConfiguration?.textHintTooDark!!)
                    }
                    DocumentScannerParameter.TextHintTooNoisy -> {
                        cameraView.hintTooNoisy = (jsonConfiguration?.textHintTooNoisy!!)
                    }
                    DocumentScannerParameter.TextHintTooSmall -> {
                        cameraView.hintTooSmall = (jsonConfiguration?.textHintTooSmall!!)
                    }
                    DocumentScannerParameter.ImageScale -> {
                        // Written as a plain Float property, like maxNumberOfPages.
                        cameraViewModel.imageScale =
                            jsonConfiguration?.imageScale!!.toFloat()
                    }
                    DocumentScannerParameter.ForceUserGuidance -> {
                        cameraViewModel.forceUserGuidance.value = jsonConfiguration?.forceUserGuidance!!
                    }
                    DocumentScannerParameter.PhotoQualityPrioritization -> {
                        // Only QUALITY forces maximum snapping size and quality, and other values
                        // keep the camera defaults. A later native ForceMaxSnappingSize can still
                        // change the size setting.
                        when (jsonConfiguration?.photoQualityPrioritization!!) {
                            JsonCapturePhotoQualityPrioritization.QUALITY -> {
                                viewBinding.camera.setForceMaxSnappingSize(true)
                                viewBinding.camera.setForceMaxSnappingQuality(true)
                            }
                            else -> {
                            }
                        }
                    }

                    DocumentScannerParameter.TouchToFocusEnabled -> {
                        val enabled = jsonConfiguration?.touchToFocusEnabled!!
                        // Switches autofocus on touch for the camera view.
                        viewBinding.camera.setAutoFocusOnTouch(enabled)
                    }

                    else -> {
                    }
                }
            }

            // Native parameters are applied after all JSON parameters, so they win where both
            // touch one setting, such as snapping size or the default page filter. Each value
            // carries its own payload, so no !! is needed.
            for (value in NativeIterator)
                when (value) {
                    is DocumentScannerNativeParam.DelayAfterFocusCompleteMs -> {
                        // The payload goes unchanged to the camera view.
                        viewBinding.camera.setDelayAfterFocusCompleteMs(value.value)
                    }
                    is DocumentScannerNativeParam.DrawPolygonShadows -> {
                        viewBinding.polygonView.setDrawShadows(value.value)
                    }
                    is DocumentScannerNativeParam.ForceMaxSnappingSize -> {
                        viewBinding.camera.setForceMaxSnappingSize(value.value)
                    }
                    is DocumentScannerNativeParam.HardwareSnapButton -> {
                        // Stored as a plain property on the view model. onKeyDown asks the same
                        // view model whether it handles a key.
                        cameraViewModel.hardwareSnapButton =
                            value.value
                    }
                    is DocumentScannerNativeParam.ShutterSoundEnabled -> {
                        cameraViewModel.shutterSoundEnabled.value = value.value
                    }
                    is DocumentScannerNativeParam.DefaultPageParametricFilter -> {
                        // Replaces any filter set by the JSON DefaultPageFilter branch, because
                        // this loop runs later.
                        cameraViewModel.defaultPageFilter.value = value.value
                    }
                    else -> {
                    }
                }
        }

        (binding.cameraView as DocumentScannerCameraView).apply {
            // Bind 'permission' section to ViewModel.
            bindPermissionViewModel(scannerViewModel)
        }

        (binding.cameraView as DocumentScannerCameraView).bindCameraViewModel(cameraViewModel)
    }

    override fun onForceClose() {
        // Forwarded to the view model, which owns the closing flow.
        cameraViewModel.forceClose()
    }

    /**
     * Called on back button pressed.
     */
    override fun onBackPressed() {
        // super is not called, so the activity is not finished here. It finishes only if the view
        // model then emits an event such as ScanBackEvent to handleNavigationEvent.
        cameraViewModel.navigateBack()
    }

    /**
     * Called when custom Activity is being created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Does not call super.onCreate directly; startScanner calls it after the layout is set.
        initializeSdkAndRun(savedInstanceState)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A key the view model handles is consumed by returning true. Any other key falls through
        // to the default Activity handling.
        return if (cameraViewModel.handleKeyDown(keyCode)) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // super runs first for every request code, and only the matching code refreshes permission
        // state.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for this request code refresh the permission state; other codes reach only
        // super.
        if (requestCode == 2726) {
            scannerViewModel.collectDistinctPermissionState()
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, including returns from other screens, so the permission section
        // reflects the current grant state.
        scannerViewModel.collectDistinctPermissionState()
    }

    override fun onStop() {
        super.onStop()

        // Marks the camera inactive whenever the activity stops. Nothing in this class sets it
        // back to true on start.
        cameraViewModel.cameraActive.value = false
    }

    companion object {

        /**
         * Kept in the companion and given the activity explicitly, so the flow collectors pass
         * this activity with each event.
         */
        private fun handleNavigationEvent(activity: DocumentScannerActivity, event: NavigationEvent) {
            when (event) {
                ScanBackEvent -> {
                    // The back event ends the screen through the base class cancel path, not with
                    // RESULT_OK.
                    activity.cancelAndFinish()
                }

                is CloseSnappingEvent -> {
                    // Pages that are not Parcelable are dropped from rtuResult without notice. For
                    // example, 3 snapped pages that are all Parcelable give an array of 3.
                    val data = Intent().apply {
                        putExtra(
                            "rtuResult",
                            event.snappedPages
                                .filterIsInstance<Parcelable>()
                                .toTypedArray()
                        )
                        // Reports the final multi-page, auto-snapping and flash states from the
                        // event, so the caller can restore them next time.
                        putExtra(
                            "rtuSettings", event.run {
                                ScannerSettings(
                                    multiPageEnabled = multiPageEnabled,
                                    autoSnappingEnabled = autoSnappingEnabled,
                                    flashEnabled = flashEnabled
                                )
                            }
                        )
                    }
                    // The result must be set before finish() so the caller receives the data with
                    // RESULT_OK.
                    activity.setResult(Activity.RESULT_OK, data)
                    activity.finish()
                }

                ScanFrontEvent -> {
                    // This event ends the screen through the base class camera error path.
                    activity.finishWithCameraError()
                }

                // Asks for camera permission through the base class, which may skip the request.
                ShowPermissionEvent ->
                    activity.requestCameraPermissionIfNeeded()

                ResetEvent -> {
                    // Unlike ShowPermissionEvent, this requests the permission without the
                    // if-needed check.
                    activity.requestCameraPermission()
                }

                else -> {
                }
            }
        }
    }
}
