/*
 * Runs a camera screen that recognizes generic documents, lists the recognized fields in a bottom
 * sheet and returns the resulting document ids to the caller. onSdkReady must run first: it builds
 * one ViewModelProvider.Factory that serves three view models by class, and the lazy viewModels
 * delegates need it on their first read. startScanner then reads optional JSON and native
 * configurations from the intent and inflates the layout. It applies each listed configuration
 * parameter to the views, the recognizer and a shared FieldListState, and starts collecting flows.
 * Events from the permission, camera and field list view models all go to handleResultEvent, which
 * finishes with a result, cancels, ends with a camera error or asks for the camera permission.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.genericdocument.ui.ConfigurationHolder
import genericdocumentbinding.GenericDocumentRecognizerBinding
import app.provider2.ScannerModule
import app.provider2.ScannerProvider
import app.savedstate.ScanBackEvent
import app.savedstate.ScanFrontEvent
import app.savedstate.ScannerEvent
import factories.ModuleFactory as BindingProviderFactory
import factory.ModuleProviderFactory
import factory.ViewModelProviderFactory
import app.genericdocument.fieldlist.FieldListController
import app.genericdocument.fieldlist.FieldListState
import app.di5.ScopedProvider
import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerNativeConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerNativeParam
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerParameter
import io.gallero.sdk.ui.view.genericdocument.configuration.json.iterator
import io.gallero.sdk.ui.view.genericdocument.configuration.json.toSdk
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView
import io.sentry.hints.i_2 as PermissionModule
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import injectmap.MapProviderBuilder as ProviderBuilder
import adapters.ProviderAdapter as PagesHolder
import app.genericdocument.ui.DocumentScanningFinished
import app.genericdocument.ui.GenericDocumentCameraViewModel
import app.genericdocument.ui.ViewModelFactorySupplier
import app.sdk.ComponentRegistry
import app.camera.BaseScannerActivity
import app.camera.CameraPermissionViewModel
import app.camera.ResetEvent
import app.camera.ShowPermissionEvent
import app.support.syncOverlayHeight
import scanmodule.ScanViewModelModule as RecognizerModule
import factorymodule.ViewModelFactoryModule
import com.quarinix.scanner.R

/**
 * An Activity that recognizes generic documents with the camera and shows the recognized fields
 * in a bottom sheet. The screen can be customized with a JSON and a native configuration passed
 * in the intent extras.
 */
class GenericDocumentRecognizerActivity : BaseScannerActivity() {

    /**
     * Assigned only in onSdkReady. The viewModels delegates below read it when first accessed, so
     * touching any of them before then throws because the lateinit is uninitialized.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var cameraView: GenericDocumentCameraView

    lateinit var fieldListView: GenericDocumentFieldListView

    /**
     * Starts empty. startScanner fills it from the intent before setupCameraView reads it; fields
     * left null mean the defaults apply.
     */
    private val configurationHolder = ConfigurationHolder()

    private val cameraViewModel: GenericDocumentCameraViewModel by viewModels { viewModelFactory }

    private val fieldListViewModel: FieldListController by viewModels { viewModelFactory }

    /**
     * Typed as CameraPermissionViewModel. startScanner collects its cameraState and events flows,
     * and onStart and onRequestPermissionsResult ask it to read the permission state again.
     */
    private val recognitionViewModel: CameraPermissionViewModel by viewModels { viewModelFactory }

    /**
     * Created on first access and then reused. onSdkReady reads it for the provider graph and
     * again for cameraUiSettings, so both get the same instance.
     */
    private val component: ScannerModule by lazy { ViewModelFactorySupplier(this, 3).invoke() as ScannerModule }

    override val galleroSdk = ComponentRegistry(29)

    /**
     * Single sink for the events of all three view-model flows. A finished scan copies
     * resultDocumentIds into a new ArrayList, stores it under "rtuResult" with RESULT_OK and
     * finishes. ScanBackEvent goes to cancelAndFinish and ScanFrontEvent to finishWithCameraError.
     * The two permission events differ only in which request method of the base class they call.
     */
    private fun handleResultEvent(event: ScannerEvent) {
        when (event) {
            is DocumentScanningFinished -> {
                val data = Intent()
                data.putExtra("rtuResult", ArrayList(event.resultDocumentIds))
                setResult(Activity.RESULT_OK, data)
                finish()
            }

            ScanBackEvent -> cancelAndFinish()
            ScanFrontEvent -> finishWithCameraError()
            ShowPermissionEvent -> requestCameraPermissionIfNeeded()
            ResetEvent -> requestCameraPermission()
        }
    }

    /**
     * Order matters here. The holder is filled before setupCameraView reads it. Both views are
     * assigned before any step that touches them. appearanceConfig is fully customized before it
     * is handed to the views.
     */
    override fun startScanner(savedInstanceState: Bundle?) {
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let {
            val jsonCfg = it.getParcelable<GenericDocumentRecognizerJsonConfiguration>("CUSTOM_CONFIGURATION")
            // The native configuration is read only when a JSON configuration is present. Without
            // one, neither holder field is written and every default stays in place.
            if (jsonCfg != null) {
                val nativeCfg = it.getParcelable<GenericDocumentRecognizerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                configurationHolder.jsonConfiguration = jsonCfg
                configurationHolder.nativeConfiguration = nativeCfg
            }
        }

        val binding = GenericDocumentRecognizerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The base Activity onCreate is invoked here rather than from onCreate below, once the
        // layout is set.
        super.onCreate(savedInstanceState)
        // Both lateinit views are assigned only here. onBackPressed reads fieldListView, so it
        // relies on this method having run.
        cameraView = binding.genericDocumentCameraView
        fieldListView = binding.genericDocumentListView

        // The finder stays above the field list's bottom sheet.
        cameraView.binding.finderOverlay.syncOverlayHeight(fieldListView.binding.bottomSheet)

        // All three event sources feed the same handler. Collection stops when the activity's
        // lifecycle scope is cancelled.
        recognitionViewModel.cameraState.flow.onEach { handleResultEvent(it) }.launchIn(lifecycleScope)
        cameraViewModel.scanBuffer.flow.onEach { handleResultEvent(it) }.launchIn(lifecycleScope)
        fieldListViewModel.navigation.flow.onEach { handleResultEvent(it) }.launchIn(lifecycleScope)

        // Default appearance, overridden by the custom configuration below
        val appearanceConfig = FieldListState()

        // setupCameraView writes straight to both views, so it must come after they are assigned.
        // It must also come before the two assignments below, so every customization is already in
        // appearanceConfig when the views receive it.
        setupCameraView(cameraViewModel, cameraView, fieldListView, appearanceConfig)

        fieldListView.configuration = appearanceConfig
        cameraView.appearanceConfiguration = appearanceConfig

        // The camera view follows the permission state
        val permissionCameraView = cameraView
        val permissionViewModel = recognitionViewModel
        // Collection uses the camera view's view-tree lifecycle scope, which is looked up once. If
        // no owner is found, the permission events are never collected, and neither isLoading nor
        // the permission layout is updated from them.
        val permissionLifecycleOwner = permissionCameraView.findViewTreeLifecycleOwner()
        if (permissionLifecycleOwner != null) {
            val scope = permissionLifecycleOwner.lifecycleScope
            // Each emitted Boolean drives two things together. True sets isLoading and hides the
            // permission layout; false clears isLoading and shows the layout again.
            permissionViewModel.events
                .onEach { cameraViewModel.isLoading.value = it; permissionCameraView.permissionBinding.root.visibility = if (it) View.GONE else View.VISIBLE }
                .launchIn(scope)
        }

        // The open callback reads isTorchOn each time the camera opens, not once here. A flash
        // state seeded by the FlashEnabled parameter therefore reaches the flash toggle only when
        // the camera opens.
        cameraView.bindViewModel(cameraViewModel)
        // Once the camera is open: no shutter sound, and the stored flash state (the camera-open action's document kind).
        cameraView.binding.galleroCameraView.setCameraOpenCallback { cameraView.binding.galleroCameraView.setShutterSound(false); cameraView.setFlashChecked(cameraViewModel.isTorchOn.value) }

        val listView = fieldListView
        val listViewModel = fieldListViewModel
        // The list view reports to the controller as its callbacks. The controller's navigation
        // flow is already routed to handleResultEvent above, so list actions can end the screen.
        listView.callbacks = listViewModel
        // Same pattern as the permission collector. Without a view-tree lifecycle owner at this
        // point, the fields flow is never collected and the list never shows fields.
        val listLifecycleOwner = listView.findViewTreeLifecycleOwner()
        if (listLifecycleOwner != null) {
            val scope = listLifecycleOwner.lifecycleScope
            listViewModel.fields.onEach { listView.showFields(it) }.launchIn(scope)
        }
    }

    /**
     * Applies the JSON parameters in the order the configuration's iterator lists them, then the
     * native ones. Each JSON branch reads its own field with !!, so the iterator is expected to
     * name only fields that are set. The three Details branches fall back to theme colors instead.
     * Results go three ways: straight onto views, into the camera view model or its recognizer, or
     * into appearanceConfig, which the views only receive after this returns.
     */
    private fun setupCameraView(
        cameraViewModel: GenericDocumentCameraViewModel,
        cameraView: GenericDocumentCameraView,
        fieldListView: GenericDocumentFieldListView,
        appearanceConfig: FieldListState
    ) {
        // With no configuration both lists are empty, the loops do nothing and all defaults
        // remain.
        val iterator = configurationHolder.jsonConfiguration?.iterator ?: emptyList()
        val customParams = configurationHolder.nativeConfiguration?.iterator ?: emptyList()
        val cameraBinding = cameraView.binding

        for (parameter in iterator) {
            when (parameter) {
                GenericDocumentRecognizerParameter.FlashEnabled -> {
                    val flashEnabled = configurationHolder.jsonConfiguration?.flashEnabled!!
                    // This only seeds the view model; the open callback set in startScanner copies
                    // the value into the flash toggle.
                    cameraViewModel.isTorchOn.value = flashEnabled
                }

                GenericDocumentRecognizerParameter.OrientationLockMode -> {
                    val orientationLockMode = configurationHolder.jsonConfiguration?.orientationLockMode!!
                    // When toSdk yields null, the orientation mode is left unchanged.
                    orientationLockMode.toSdk()?.let { cameraView.setCameraOrientationMode(it) }
                }

                GenericDocumentRecognizerParameter.CameraModule -> {
                    val cameraModule = configurationHolder.jsonConfiguration?.cameraModule!!
                    cameraView.setCameraModule(cameraModule.toSdk())
                }

                GenericDocumentRecognizerParameter.TopBarBackgroundColor -> {
                    val colorCode = configurationHolder.jsonConfiguration?.topBarBackgroundColor!!.toSdk()
                    // The window is treated as nullable, so each window call is null-safe, while
                    // the toolbar and permission backgrounds below are colored either way.
                    val window: Window? = getWindow()

                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = colorCode

                    // Dark status bar icons on a light bar
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(colorCode) > 0.5) {
                        // Assigning rather than combining replaces any other systemUiVisibility
                        // flags. For example, white 0xFFFFFFFF has luminance 1.0, above 0.5, so
                        // the icons turn dark; black has 0.0 and the flags are left as they were.
                        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                    cameraBinding.cameraTopToolbar.setBackgroundColor(colorCode)
                    cameraView.permissionBinding.root.setBackgroundColor(colorCode)
                }

                // Both parameters share this branch, and each color is looked up by membership in
                // the list, so the result does not depend on which one triggered the branch. When
                // both are listed the branch runs twice with the same colors. A missing one falls
                // back to a resource color.
                GenericDocumentRecognizerParameter.TopBarButtonsActiveColor,
                GenericDocumentRecognizerParameter.TopBarButtonsInactiveColor -> {
                    val activeColor = if (iterator.contains(GenericDocumentRecognizerParameter.TopBarButtonsActiveColor)) {
                        configurationHolder.jsonConfiguration?.topBarButtonsActiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(cameraView.context, 2131100459)
                    }
                    val inactiveColor = if (iterator.contains(GenericDocumentRecognizerParameter.TopBarButtonsInactiveColor)) {
                        configurationHolder.jsonConfiguration?.topBarButtonsInactiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(cameraView.context, 2131100457)
                    }
                    // States are matched in order and the first match wins. A pressed but
                    // unchecked flash icon therefore shows the active color; only the unchecked,
                    // unpressed state gets the inactive color.
                    val buttonTintColor = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ), intArrayOf(activeColor, activeColor, inactiveColor)
                    )
                    cameraBinding.flashIcon.setColorFilter(buttonTintColor)
                    cameraBinding.cancelView.setColors(buttonTintColor, activeColor)
                    cameraView.permissionBinding.enableCameraExplanation.setTextColor(activeColor)
                    cameraView.permissionBinding.enableCameraButton.setTextColor(activeColor)
                    cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }

                GenericDocumentRecognizerParameter.CameraOverlayColor -> {
                    val finderOverlay = cameraBinding.finderOverlay
                    val cameraOverlayColor = configurationHolder.jsonConfiguration?.cameraOverlayColor!!
                    finderOverlay.setOverlayColor(cameraOverlayColor.toSdk())
                }

                GenericDocumentRecognizerParameter.FinderLineColor -> {
                    val finderOverlay = cameraBinding.finderOverlay
                    val finderLineColor = configurationHolder.jsonConfiguration?.finderLineColor!!
                    finderOverlay.setStrokeColor(finderLineColor.toSdk())
                }

                GenericDocumentRecognizerParameter.FinderLineWidth -> {
                    val finderOverlay = cameraBinding.finderOverlay
                    val context = finderOverlay.context
                    val finderLineWidth = configurationHolder.jsonConfiguration?.finderLineWidth!!
                    // The width is cut to a whole number with toInt before the dp-to-pixel
                    // conversion, and the result is then rounded. For example, 2.7 becomes 2 dp,
                    // which at density 3.0 is 6.0, giving 6 px.
                    val strokeWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        finderLineWidth.toInt().toFloat(),
                        context.resources.displayMetrics
                    ).roundToInt()
                    finderOverlay.setStrokeWidth(strokeWidth)
                }

                GenericDocumentRecognizerParameter.FieldsCountTextColor -> {
                    // This branch and the other appearanceConfig branches change nothing on screen
                    // themselves. They take effect when startScanner assigns appearanceConfig to
                    // both views.
                    appearanceConfig.countTextColor =
                        configurationHolder.jsonConfiguration?.fieldsCountTextColor!!.toSdk()
                }

                GenericDocumentRecognizerParameter.FieldConfidenceHighColor -> {
                    appearanceConfig.highConfidenceColor =
                        configurationHolder.jsonConfiguration?.fieldConfidenceHighColor!!.toSdk()
                }

                GenericDocumentRecognizerParameter.FieldConfidenceModerateColor -> {
                    appearanceConfig.mediumConfidenceColor =
                        configurationHolder.jsonConfiguration?.fieldConfidenceModerateColor!!.toSdk()
                }

                GenericDocumentRecognizerParameter.FieldConfidenceLowColor -> {
                    appearanceConfig.lowConfidenceColor =
                        configurationHolder.jsonConfiguration?.fieldConfidenceLowColor!!.toSdk()
                }

                GenericDocumentRecognizerParameter.FieldConfidenceTextColor -> {
                    appearanceConfig.iconTintColor =
                        configurationHolder.jsonConfiguration?.fieldConfidenceTextColor!!.toSdk()
                }

                GenericDocumentRecognizerParameter.TipTextColor -> {
                    appearanceConfig.tipTextColor =
                        configurationHolder.jsonConfiguration?.tipTextColor!!.toSdk()
                }

                GenericDocumentRecognizerParameter.TipBackgroundColor -> {
                    appearanceConfig.tipBackgroundColor =
                        configurationHolder.jsonConfiguration?.tipBackgroundColor!!.toSdk()
                }

                GenericDocumentRecognizerParameter.DetailsBackgroundColor -> {
                    // A missing value does not throw here; the theme color is used instead.
                    val detailsBackgroundColor = configurationHolder.jsonConfiguration?.detailsBackgroundColor?.toSdk()
                        ?: ConfigurationHolder.getThemeColor(this, 2130969000)
                    fieldListView.setBottomSheetBackgroundColor(detailsBackgroundColor)
                }

                GenericDocumentRecognizerParameter.DetailsPrimaryColor -> {
                    val detailsPrimaryColor = configurationHolder.jsonConfiguration?.detailsPrimaryColor?.toSdk()
                        ?: ConfigurationHolder.getThemeColor(this, 2130969001)
                    // The color is written to the shared state and to the sheet directly, so both
                    // uses get the same color.
                    appearanceConfig.primaryColor = detailsPrimaryColor
                    fieldListView.setBottomSheetPrimaryColor(detailsPrimaryColor)
                }

                GenericDocumentRecognizerParameter.DetailsActionColor -> {
                    // The color falls back to a theme color when unset. In the state lists below,
                    // the empty state set matches any state, so it must stay after the disabled
                    // entry or it would shadow it. Disabled text keeps the RGB and sets alpha to
                    // 100 of 255, so 0xFF2196F3 becomes 0x642196F3.
                    val detailsActionTextColor = configurationHolder.jsonConfiguration?.detailsActionColor?.toSdk()
                        ?: ConfigurationHolder.getThemeColor(this, 2130968999)
                    // Disabled buttons use the same color with reduced alpha
                    fieldListView.binding.submitButton.setTextColor(
                        ColorStateList(
                            arrayOf(
                                intArrayOf(-android.R.attr.state_enabled),
                                intArrayOf()
                            ), intArrayOf(
                                Color.argb(
                                    100,
                                    Color.red(detailsActionTextColor),
                                    Color.green(detailsActionTextColor),
                                    Color.blue(detailsActionTextColor)
                                ), detailsActionTextColor
                            )
                        )
                    )
                    // The clear button gets an identical, separately built list, so both buttons
                    // dim the same way when disabled.
                    fieldListView.binding.clearButton.setTextColor(
                        ColorStateList(
                            arrayOf(
                                intArrayOf(-android.R.attr.state_enabled),
                                intArrayOf()
                            ), intArrayOf(
                                Color.argb(
                                    100,
                                    Color.red(detailsActionTextColor),
                                    Color.green(detailsActionTextColor),
                                    Color.blue(detailsActionTextColor)
                                ), detailsActionTextColor
                            )
                        )
                    )
                }

                GenericDocumentRecognizerParameter.CancelButtonTitle -> {
                    val cancelButton = cameraBinding.cancelView
                    cancelButton.setText(configurationHolder.jsonConfiguration?.cancelButtonTitle!!)
                }

                GenericDocumentRecognizerParameter.ClearButtonTitle -> {
                    val clearButton = fieldListView.binding.clearButton
                    clearButton.text = configurationHolder.jsonConfiguration?.clearButtonTitle!!
                }

                GenericDocumentRecognizerParameter.SubmitButtonTitle -> {
                    val submitButton = fieldListView.binding.submitButton
                    submitButton.text = configurationHolder.jsonConfiguration?.submitButtonTitle!!
                }

                GenericDocumentRecognizerParameter.FieldsCountText -> {
                    appearanceConfig.countFormat = configurationHolder.jsonConfiguration?.fieldsCountText!!
                }

                GenericDocumentRecognizerParameter.ConfidenceValue -> {
                    appearanceConfig.confidenceValue = configurationHolder.jsonConfiguration?.confidenceValue!!
                }

                GenericDocumentRecognizerParameter.ScanBackSideTitle -> {
                    appearanceConfig.scanBackSideTitle = configurationHolder.jsonConfiguration?.scanBackSideTitle!!
                }

                GenericDocumentRecognizerParameter.ScanFrontSideTitle -> {
                    appearanceConfig.scanFrontSideTitle = configurationHolder.jsonConfiguration?.scanFrontSideTitle!!
                }

                GenericDocumentRecognizerParameter.StartScanningTitle -> {
                    appearanceConfig.startScanningTitle = configurationHolder.jsonConfiguration?.startScanningTitle!!
                }

                GenericDocumentRecognizerParameter.ScannedEverythingTitle -> {
                    appearanceConfig.scannedEverythingTitle =
                        configurationHolder.jsonConfiguration?.scannedEverythingTitle!!
                }

                GenericDocumentRecognizerParameter.EnableCameraButtonTitle -> {
                    val permissionButton = cameraView.permissionBinding.enableCameraButton
                    permissionButton.text = configurationHolder.jsonConfiguration?.enableCameraButtonTitle!!
                }

                GenericDocumentRecognizerParameter.EnableCameraExplanationText -> {
                    val permissionDescription = cameraView.permissionBinding.enableCameraExplanation
                    permissionDescription.text = configurationHolder.jsonConfiguration?.enableCameraExplanationText!!
                }

                GenericDocumentRecognizerParameter.ImageTitle -> {
                    appearanceConfig.placeholderText = configurationHolder.jsonConfiguration?.imageTitle!!
                }

                GenericDocumentRecognizerParameter.NoDataTitle -> {
                    appearanceConfig.noDataTitle = configurationHolder.jsonConfiguration?.noDataTitle!!
                }

                GenericDocumentRecognizerParameter.AcceptedDocumentTypes -> {
                    val acceptedDocumentTypes = configurationHolder.jsonConfiguration?.acceptedDocumentTypes!!
                    val documentTypes = acceptedDocumentTypes.map { it.toSdk() }
                    cameraViewModel.genericDocumentRecognizer.setAcceptedDocumentTypes(documentTypes)
                }

                GenericDocumentRecognizerParameter.FieldsDisplayConfiguration -> {
                    val fieldsDisplayConfiguration = configurationHolder.jsonConfiguration?.fieldsDisplayConfiguration!!
                    // Entries are keyed by normalizedFieldName and added on top of what the map
                    // already holds. For duplicate names the later entry wins.
                    val fields = fieldsDisplayConfiguration.map {
                        Pair(
                            it.normalizedFieldName,
                            FieldProperties(it.defaultDisplayText, it.defaultDisplayState.toSdk())
                        )
                    }
                    appearanceConfig.fieldProperties.putAll(fields)
                }

                GenericDocumentRecognizerParameter.DocumentsDisplayConfiguration -> {
                    val documentsDisplayConfiguration =
                        configurationHolder.jsonConfiguration?.documentsDisplayConfiguration!!
                    // Same keyed merge for documents, by normalizedDocumentName; a later duplicate
                    // replaces an earlier one.
                    val documents = documentsDisplayConfiguration.map {
                        Pair(it.normalizedDocumentName, DocumentProperties(it.defaultDisplayText))
                    }
                    appearanceConfig.documentProperties.putAll(documents)
                }

                GenericDocumentRecognizerParameter.ExcludedFieldTypes -> {
                    // toHashSet drops duplicate types. The same set instance goes to the
                    // recognizer and is stored as hiddenFields, so both work from one set.
                    val excludedFieldTypes = configurationHolder.jsonConfiguration?.excludedFieldTypes!!.toHashSet()
                    cameraViewModel.genericDocumentRecognizer.setExcludedFieldTypes(excludedFieldTypes)
                    appearanceConfig.hiddenFields = excludedFieldTypes
                }

                GenericDocumentRecognizerParameter.UseButtonsAllCaps -> {
                    val useButtonsAllCaps = configurationHolder.jsonConfiguration?.useButtonsAllCaps!!
                    fieldListView.binding.clearButton.setAllCaps(useButtonsAllCaps)
                    fieldListView.binding.submitButton.setAllCaps(useButtonsAllCaps)
                    cameraView.permissionBinding.enableCameraButton.setAllCaps(useButtonsAllCaps)
                    cameraBinding.cancelView.setAllCaps(useButtonsAllCaps)
                }

                GenericDocumentRecognizerParameter.ReplaceCancelButtonWithIcon -> {
                    val replaceCancelButtonWithIcon = configurationHolder.jsonConfiguration?.replaceCancelButtonWithIcon!!
                    // False leaves the cancel view as it is; true swaps in a drawable.
                    if (replaceCancelButtonWithIcon) {
                        cameraBinding.cancelView.setImageDrawableResource(2131231303)
                    }
                }

                GenericDocumentRecognizerParameter.CameraPreviewMode -> {
                    val cameraPreviewMode = configurationHolder.jsonConfiguration?.cameraPreviewMode!!
                    cameraView.setCameraPreviewMode(cameraPreviewMode.toSdk())
                }

                GenericDocumentRecognizerParameter.TouchToFocusEnabled -> {
                    val cameraContainer = cameraView.binding.galleroCameraView
                    val touchToFocusEnabled = configurationHolder.jsonConfiguration?.touchToFocusEnabled!!
                    cameraContainer.setAutoFocusOnTouch(touchToFocusEnabled)
                }

                else -> {}
            }
        }

        // Native parameters are applied after all JSON ones. A CancelButtonIcon here therefore
        // replaces the drawable set by ReplaceCancelButtonWithIcon when both are given. Other
        // native parameter kinds are skipped.
        for (param in customParams) {
            if (param is GenericDocumentRecognizerNativeParam.CancelButtonIcon) {
                cameraBinding.cancelView.setImageDrawableResource(param.value)
            }
        }
    }

    /**
     * Builds the view-model factory by hand from providers. The camera and field list view-model
     * providers are both built on the same recognizerProvider, each paired with its own source.
     * The permission view model's provider comes from a separate module and holder.
     */
    override fun onSdkReady() {
        val scannerModule = component
        val recognizerModule = RecognizerModule(25)
        val viewModelFactoryModule = ViewModelFactoryModule(25)
        val permissionModule = PermissionModule(25)

        val sdkDependency = ScannerProvider(scannerModule, 27)
        val sdkProvider = ScopedProvider.wrap(ModuleProviderFactory(recognizerModule, sdkDependency, 0))
        val recognizerProvider = ScopedProvider.wrap(ModuleProviderFactory(recognizerModule, sdkProvider, 2))
        val cameraViewModelProvider =
            ScopedProvider.wrap(ViewModelProviderFactory(recognizerModule, recognizerProvider, sdkProvider, 0))

        val fieldListDependency = ScannerProvider(scannerModule, 29)
        val fieldListSource = ScopedProvider.wrap(ModuleProviderFactory(recognizerModule, fieldListDependency, 1))
        val fieldListViewModelProvider =
            ScopedProvider.wrap(ViewModelProviderFactory(recognizerModule, recognizerProvider, fieldListSource, 1))

        val pagesDependency = ScannerProvider(scannerModule, 28)
        val pagesHolder = PagesHolder(pagesDependency, 0)
        val permissionViewModelProvider =
            ScopedProvider.wrap(BindingProviderFactory(permissionModule, pagesHolder, 5))

        // View models by class, served through one factory
        val viewModelProviders = ProviderBuilder(3)
        viewModelProviders.put(GenericDocumentCameraViewModel::class.java, cameraViewModelProvider)
        viewModelProviders.put(FieldListController::class.java, fieldListViewModelProvider)
        viewModelProviders.put(CameraPermissionViewModel::class.java, permissionViewModelProvider)
        // Exactly three classes are put into the map, one per view model this activity requests.
        val viewModelMap = viewModelProviders.build()
        val factoryProvider = ScopedProvider.wrap(BindingProviderFactory(viewModelFactoryModule, viewModelMap, 7))

        // Both assignments happen only here, so code that uses cameraUiSettings or viewModelFactory
        // depends on onSdkReady having run first.
        cameraUiSettings = scannerModule.createConfig()
        // The result is cast to ViewModelProvider.Factory, the type every viewModels delegate
        // above expects.
        viewModelFactory = factoryProvider.get() as ViewModelProvider.Factory
    }

    /**
     * Any sheet state other than collapsed, such as expanded or dragging, is first collapsed; back
     * reaches the base class only when the sheet is already collapsed. For example, with the sheet
     * expanded, one press collapses it and a second press goes to the base class.
     */
    override fun onBackPressed() {
        val sheetBehavior = fieldListView.bottomSheetBehavior
        if (sheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED)
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        else
            super.onBackPressed()
    }

    /**
     * Only delegates to initializeSdkAndRun with the saved state. The base onCreate runs from
     * startScanner, so adding a super call here would run it twice once startScanner is reached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initializeSdkAndRun(savedInstanceState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only this request code triggers a fresh read of the permission state. Every code,
        // including this one, still reaches the base class afterwards.
        if (requestCode == 2726) {
            recognitionViewModel.collectPermissionState()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, after the base class, so the permission state is read again each
        // time the activity becomes visible.
        recognitionViewModel.collectDistinctPermissionState()
    }

    override fun onStop() {
        super.onStop()
        // Cleared on every stop. While the permission collector in startScanner runs, each emitted
        // value sets isLoading again.
        cameraViewModel.isLoading.value = false
    }
}
