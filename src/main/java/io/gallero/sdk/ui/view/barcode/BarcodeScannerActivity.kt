/*
 * Runs a barcode-scanning screen whose setup is driven by an optional configuration passed in the
 * launching intent. onSdkReady builds the view-model factory and the camera UI settings by hand
 * from providers. startScanner reads the configuration into configHolder, builds the confirmation
 * dialog settings from theme attributes, and applies each listed parameter to the scan view model,
 * the camera view and the top-bar widgets. It then routes events from two view-model flows into
 * the companion's handleEvent, which stops the preview and posts result tasks, shows the
 * confirmation dialog, or finishes with a result. startScanner applies cameraUiSettings, which
 * onSdkReady assigns, so onSdkReady has to run first.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager

import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import adapters.ProviderAdapter as ProviderFactory

import app.barcode2.FrameDecoder
import app.barcode2.ProductCodeFilter

import app.barcode.scanning.BarcodeScanned
import app.barcode.scanning.BarcodeScanningActivity
import app.barcode.scanning.BarcodeScanningViewModel
import app.barcode.scanning.BarcodesSelected
import app.barcode.scanning.ChannelHolder
import app.barcode.scanning.DialogState
import app.barcode.scanning.ResetAction
import app.barcode.scanning.ScanEventTask
import app.barcode.scanning.ShowConfirmationDialog

import androidx.core.content.ContextCompat as SystemServices

import app.provider2.ScannerModule as UiComponent
import app.provider2.ScannerProvider as UiComponentProvider

import barcode.BarcodeScanResult
import barcode.MsiPlesseyChecksumAlgorithm
import barcode.confirmation.BarcodeConfirmationDialog
import barcode.confirmation.BarcodeConfirmationDialogConfiguration as BarcodeConfirmationConfiguration
import barcode.confirmation.BarcodeConfirmationDialogInterface
import barcode.confirmation.BarcodeDialogTextFormatMode as DialogTextFormat

import controller.FinderController

import app.di5.Provider
import app.di.storage.ComponentProvider
import app.di5.ScopedProvider as CachedProvider

import app.flow6.AppDispatchersImpl
import app.pages.ByteImageStorage
import app.pages.ImageStorage
import alrevia.BarcodeImageDirs
import image.export.BitmapFileStore

import app.savedstate.ScanBackEvent
import app.savedstate.ScanFrontEvent
import app.savedstate.ScannerEvent

import io.gallero.sdk.SdkComponentHolder as BarcodeComponentHolder
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeParam
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerParameter
import io.gallero.sdk.ui.view.barcode.configuration.json.iterator
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk
import java.util.EnumSet
import io.sentry.hints.i_2

import kotlin.math.roundToInt

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import factories.ModuleFactory

import app.camera.CameraPermissionViewModel as PermissionViewModel
import app.camera.ResetEvent
import app.camera.ShowPermissionEvent

import injectmap.MapProviderBuilder as ProviderMapBuilder

import app.sdk.ComponentRegistry

import app.barcode.ui.ScannerViewPresenter

import factorymodule.ViewModelFactoryModule as ViewModelModule

import viewcontrol.BarcodeViewController as ScannerViewController

/** Ready-to-use screen that scans barcodes and returns them in the "rtuResult" extra. */
class BarcodeScannerActivity : BarcodeScanningActivity(), BarcodeConfirmationDialogInterface {

    /**
     * Assigned only in startScanner and read by showConfirmationDialog, so showing a dialog before
     * startScanner has run throws UninitializedPropertyAccessException. The
     * ConfirmationDialogConfiguration branch changes this same object in place through the local
     * alias dialogConfig.
     */
    lateinit var confirmationDialogConfig: BarcodeConfirmationConfiguration

    /**
     * Beeping starts enabled here, replacing the holder's false default. Only the
     * SuccessBeepEnabled parameter can turn it off, and onResume reads it.
     */
    val configHolder = BarcodeConfigHolder().apply { successBeepEnabled = true }

    /** The configurations read from the intent, and whether a found barcode beeps. */
    class BarcodeConfigHolder {
        /**
         * Stays null when the intent has no configuration bundle or the bundle has no parcel under
         * its key. The parameter loop then runs over an empty list.
         */
        var jsonConfiguration: BarcodeScannerJsonConfiguration? = null
        /**
         * Stored only when the JSON configuration is present. A bundle that carries only the
         * native configuration leaves both fields null.
         */
        var nativeConfiguration: BarcodeScannerNativeConfiguration? = null
        /**
         * Read in onResume, after startScanner has had the chance to overwrite it from the
         * configuration.
         */
        var successBeepEnabled = false
    }

    override val galleroSdk: ComponentRegistry = ComponentRegistry(29)

    override fun onSdkReady() {
        // The holder is constructed for its side effects and the instance is discarded. It has to
        // come before the next line, which reads the static component.
        BarcodeComponentHolder(application)
        val uiComponent = UiComponent(BarcodeComponentHolder.component)
        val finderController = FinderController(ChannelHolder())
        val viewModelModule = ViewModelModule(25)
        val hintsModule = i_2(25)
        // The three providers over the same component differ only in their index argument. The
        // image storages below take the second and third.
        val firstProvider = UiComponentProvider(uiComponent, 0)
        val secondProvider = UiComponentProvider(uiComponent, 1)
        val thirdProvider = UiComponentProvider(uiComponent, 2)
        // The two page items build the image storages over the same providers, and the finder
        // and scan module providers hand on the session and the dispatchers (their factory
        // classes are in no file).
        val pageItem = Provider { ByteImageStorage(secondProvider.get() as BarcodeImageDirs, thirdProvider.get() as BitmapFileStore) }
        val otherPageItem = Provider { ImageStorage(secondProvider.get() as BarcodeImageDirs, thirdProvider.get() as BitmapFileStore) }
        val finderProvider = CachedProvider.wrap(Provider { finderController.target })
        val scanModuleProvider = Provider { AppDispatchersImpl() }
        // The scan view model's provider combines the finder controller, the first UI provider,
        // both image storages, the finder target and a fresh dispatchers instance.
        val scanViewModelProvider = CachedProvider.wrap(
            ComponentProvider(finderController, firstProvider, pageItem, otherPageItem, finderProvider, scanModuleProvider, 2)
        )
        val fourthProvider = UiComponentProvider(uiComponent, 3)
        val factoryProvider = ProviderFactory(fourthProvider, 0)
        val permissionViewModelProvider = CachedProvider.wrap(ModuleFactory(hintsModule, factoryProvider, 5))
        val viewModelMapBuilder = ProviderMapBuilder(2)
        viewModelMapBuilder.put(BarcodeScanningViewModel::class.java, scanViewModelProvider)
        viewModelMapBuilder.put(PermissionViewModel::class.java, permissionViewModelProvider)
        val viewModelMap = viewModelMapBuilder.build()
        val viewModelFactoryProvider = CachedProvider.wrap(ModuleFactory(viewModelModule, viewModelMap, 7))
        // Stored here for startScanner, which applies it to the camera view.
        cameraUiSettings = uiComponent.createConfig()
        // The cached provider's result is cast to ViewModelProvider.Factory and stored in the
        // inherited factory property.
        factory = (viewModelFactoryProvider as CachedProvider).get() as ViewModelProvider.Factory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Does not call super.onCreate itself. The base Activity onCreate runs later, inside
        // startScanner.
        initializeSdkAndRun(savedInstanceState)
    }

    /**
     * Runs in this order: read the intent configuration, call the base onCreate, build the dialog
     * defaults, apply every JSON parameter and then every native parameter, and finally start
     * collecting events.
     */
    override fun startScanner(savedInstanceState: Bundle?) {
        // read the configuration objects passed with the intent
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            val jsonConf = bundle.getParcelable<BarcodeScannerJsonConfiguration>("CUSTOM_CONFIGURATION")
            jsonConf?.let {
                val nativeConf = bundle.getParcelable<BarcodeScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                configHolder.jsonConfiguration = jsonConf
                configHolder.nativeConfiguration = nativeConf
            }
        }

        // Runs only after configHolder is filled and before findViewById, so the lookups below
        // happen after the base class's own creation steps.
        super.onCreate(savedInstanceState)

        // barcodeCameraView is an inherited property, and the companion's handleEvent later
        // reaches the preview through it.
        barcodeCameraView = findViewById<BarcodeCameraView>(com.quarinix.scanner.R.id.barcodeCameraView)!!
        barcodeCameraView.applyCameraSettings(cameraUiSettings)
        // These are the default dialog strings. The ConfirmationDialogConfiguration parameter can
        // replace each of them when it supplies a non-null value.
        val title = getString(2131886131)
        val confirmButtonTitle = getString(2131886129)
        val retryButtonTitle = getString(2131886130)

        // dialog colors are resolved from theme attributes
        val buttonsAccentColorAttributes = obtainStyledAttributes(intArrayOf(com.quarinix.scanner.R.attr.barcodeDialogButtonsAccentColor))
        // The finally block recycles the TypedArray even if reading fails. An attribute missing
        // from the theme yields resource id 0, which getColor then cannot resolve.
        val buttonsAccentColorResId = try {
            buttonsAccentColorAttributes.getResourceId(0, 0)
        } finally {
            buttonsAccentColorAttributes.recycle()
        }
        val buttonsAccentColor = SystemServices.getColor(this, buttonsAccentColorResId)

        val confirmButtonFilledAttributes = obtainStyledAttributes(intArrayOf(com.quarinix.scanner.R.attr.barcodeDialogConfirmButtonFilled))
        val shouldConfirmButtonFilledResId = try {
            confirmButtonFilledAttributes.getResourceId(0, 0)
        } finally {
            confirmButtonFilledAttributes.recycle()
        }
        // The theme attribute has to reference a boolean resource, because the resolved id is read
        // with getBoolean.
        val shouldConfirmButtonFilled = resources.getBoolean(shouldConfirmButtonFilledResId)

        val filledConfirmButtonTextColorAttributes = obtainStyledAttributes(intArrayOf(com.quarinix.scanner.R.attr.barcodeDialogFilledConfirmButtonTextColor))
        val filledConfirmButtonTextColorResId = try {
            filledConfirmButtonTextColorAttributes.getResourceId(0, 0)
        } finally {
            filledConfirmButtonTextColorAttributes.recycle()
        }
        // Resolved the same way as the accent color: theme attribute, then resource id, then
        // color.
        val filledConfirmButtonTextColor = SystemServices.getColor(this, filledConfirmButtonTextColorResId)

        // NAME_VALUE is only the starting format. A ConfirmationDialogConfiguration parameter
        // always overwrites it.
        val dialogTextFormat = DialogTextFormat.NAME_VALUE

        confirmationDialogConfig = BarcodeConfirmationConfiguration(
            false,
            title,
            null,
            confirmButtonTitle,
            retryButtonTitle,
            buttonsAccentColor,
            shouldConfirmButtonFilled,
            filledConfirmButtonTextColor,
            dialogTextFormat
        )

        val vm = scanViewModel
        val view = barcodeCameraView
        // dialogConfig refers to the same object as confirmationDialogConfig, so the writes in the
        // loop reach the dialog that showConfirmationDialog builds later.
        val dialogConfig = confirmationDialogConfig

        with(view.cameraBinding) {
            // Each list holds the parameters the configuration reports as set, and the loops below
            // apply them in that list order. With no configuration both lists are empty and every
            // default stays.
            val allConfigureItems = configHolder.jsonConfiguration?.iterator ?: emptyList()
            val allNativeConfiguredItems = configHolder.nativeConfiguration?.iterator ?: emptyList()

            // Each branch dereferences its own field with !!, so being listed here is taken to
            // mean the value is present. Parameters that no branch names fall into the empty else
            // branch.
            allConfigureItems.forEach { parameter ->
                when (parameter) {
                    BarcodeScannerParameter.AcceptedDocumentFormats -> {
                        // Each JSON format is converted with toSdk before the whole list is handed
                        // to the view model.
                        val formats = configHolder.jsonConfiguration?.acceptedDocumentFormats!!.map { it.toSdk() }
                        vm.setAcceptedDocumentFormats(formats)
                    }
                    BarcodeScannerParameter.BarcodesExtensionFilter -> {
                        // ONLY_WITH_EXTENSIONS maps to ProductCodeFilter(1) and ONLY_WITHOUT_EXTENSIONS
                        // to ProductCodeFilter(0). Any other value, including null, leaves the
                        // current filter in place.
                        val sdkFilter = when (configHolder.jsonConfiguration?.barcodesExtensionFilter) {
                            JsonBarcodesExtensionFilter.ONLY_WITH_EXTENSIONS -> ProductCodeFilter(1)
                            JsonBarcodesExtensionFilter.ONLY_WITHOUT_EXTENSIONS -> ProductCodeFilter(0)
                            else -> null
                        }
                        sdkFilter?.let { filter -> vm.updateBarcodeFilter(filter) }
                    }
                    BarcodeScannerParameter.CameraOverlayColor -> {
                        // The finder overlay is reached by casting finderViewController to
                        // FinderController and its target to BarcodeScannerView. The line-color,
                        // line-width and view-finder branches use the same path.
                        val finderViewController = view.cameraBinding.scannerView.finderViewController
                        val sdkColor = configHolder.jsonConfiguration?.cameraOverlayColor!!.toSdk()
                        ((finderViewController as FinderController).target as BarcodeScannerView)
                            .binding.finderOverlay.setOverlayColor(sdkColor)
                    }
                    BarcodeScannerParameter.CameraModule -> {
                        view.setCameraModule(configHolder.jsonConfiguration?.cameraModule!!.toSdk())
                    }
                    BarcodeScannerParameter.CameraZoomFactor -> {
                        // The zoom factor is applied only when a zoom range is also configured;
                        // without a range the factor is ignored. For example, with min 1, max 5
                        // and factor 0.5, the ratio is 0.5 × 4 + 1 = 3.0. With no maxZoom, max
                        // falls back to 100.
                        configHolder.jsonConfiguration?.cameraZoomRange?.let {
                            val max = it.maxZoom?.toFloat() ?: DEFAULT_MAX_ZOOM_LEVEL
                            val min = it.minZoom?.toFloat() ?: DEFAULT_MIN_ZOOM_LEVEL
                            // the zoom factor is a fraction of the range between min and max zoom
                            val zoomSpaceForFactor = (max - min).toDouble()
                            val zoomFactor = configHolder.jsonConfiguration?.cameraZoomFactor!!
                            view.setCameraZoomRatio((zoomFactor * zoomSpaceForFactor + min.toDouble()).toFloat())
                        }
                    }
                    BarcodeScannerParameter.CancelButtonTitle -> {
                        // cancelView, like cancelIcon and toolbar below, is resolved inside the
                        // with(view.cameraBinding) block.
                        cancelView.setText(configHolder.jsonConfiguration?.cancelButtonTitle!!)
                    }
                    BarcodeScannerParameter.EngineMode -> {
                        // The engine mode is converted with toSdk and assigned directly to the
                        // view model's scannerMode.
                        vm.scannerMode = configHolder.jsonConfiguration?.engineMode!!.toSdk()
                    }
                    BarcodeScannerParameter.EnableCameraButtonTitle -> {
                        // A null title is assigned as is, with no !! check, unlike most branches.
                        view.permissionBinding.enableCameraButton.text =
                            configHolder.jsonConfiguration?.enableCameraButtonTitle
                    }
                    BarcodeScannerParameter.EnableCameraExplanationText -> {
                        view.permissionBinding.enableCameraExplanation.text =
                            configHolder.jsonConfiguration?.enableCameraExplanationText
                    }
                    BarcodeScannerParameter.FinderLineColor -> {
                        val finderViewController = view.cameraBinding.scannerView.finderViewController
                        val sdkColor = configHolder.jsonConfiguration?.finderLineColor!!.toSdk()
                        ((finderViewController as FinderController).target as BarcodeScannerView)
                            .binding.finderOverlay.setStrokeColor(sdkColor)
                    }
                    BarcodeScannerParameter.FinderLineWidth -> {
                        val finderViewController = view.cameraBinding.scannerView.finderViewController
                        val context = view.context
                        val finderLineWidth = configHolder.jsonConfiguration?.finderLineWidth!!
                        // The width is truncated to whole dp before conversion, then rounded to
                        // pixels. For example, 2.7 becomes 2 dp, which on a density of 3.0 gives 6
                        // px.
                        val strokeWidth = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            finderLineWidth.toInt().toFloat(),
                            context.resources.displayMetrics
                        ).roundToInt()
                        ((finderViewController as FinderController).target as BarcodeScannerView)
                            .binding.finderOverlay.setStrokeWidth(strokeWidth)
                    }
                    BarcodeScannerParameter.FinderTextHint -> {
                        view.descriptionBinding.hintText.text = configHolder.jsonConfiguration?.finderTextHint!!
                    }
                    BarcodeScannerParameter.FinderTextHintColor -> {
                        view.descriptionBinding.hintText.setTextColor(
                            configHolder.jsonConfiguration?.finderTextHintColor!!.toSdk()
                        )
                    }
                    BarcodeScannerParameter.FinderAspectRatio -> {
                        val finderViewController = view.cameraBinding.scannerView.finderViewController
                        // Only one aspect ratio is ever required, wrapped in a single-element
                        // list.
                        val aspectRatios = listOf(configHolder.jsonConfiguration?.finderAspectRatio!!.toSdk())
                        (finderViewController as FinderController).setRequiredAspectRatios(aspectRatios)
                    }
                    BarcodeScannerParameter.TopBarButtonsColor,
                    BarcodeScannerParameter.FlashButtonInactiveColor -> {
                        // This branch runs for either parameter and reads both, so listing both
                        // applies the same colors twice. A missing color falls back to a color
                        // resource.
                        val topButtonsColorSdk =
                            if (allConfigureItems.contains(BarcodeScannerParameter.TopBarButtonsColor)) {
                                configHolder.jsonConfiguration?.topBarButtonsColor!!.toSdk()
                            } else {
                                SystemServices.getColor(view.context, 2131100459)
                            }
                        val inactive =
                            if (allConfigureItems.contains(BarcodeScannerParameter.FlashButtonInactiveColor)) {
                                configHolder.jsonConfiguration?.flashButtonInactiveColor!!.toSdk()
                            } else {
                                SystemServices.getColor(view.context, 2131100457)
                            }
                        // States are matched top-down and the first match wins. Pressed and
                        // checked get the top-bar color, and unchecked gets the inactive color.
                        // For example, a pressed but unchecked button matches the first row and
                        // shows the top-bar color.
                        val colorStateList = ColorStateList(
                            arrayOf(
                                intArrayOf(android.R.attr.state_pressed),
                                intArrayOf(android.R.attr.state_checked),
                                intArrayOf(-android.R.attr.state_checked)
                            ),
                            intArrayOf(topButtonsColorSdk, topButtonsColorSdk, inactive)
                        )
                        cancelIcon.setColorFilter(colorStateList)
                        cancelView.setColors(colorStateList, topButtonsColorSdk)
                        view.permissionBinding.enableCameraExplanation.setTextColor(topButtonsColorSdk)
                        view.permissionBinding.enableCameraButton.setTextColor(topButtonsColorSdk)
                        // The permission screen's icon and texts take the top-bar color too, so
                        // they follow the same setting.
                        view.permissionBinding.cameraPermissionIcon.setColorFilter(topButtonsColorSdk)
                    }
                    BarcodeScannerParameter.FlashEnabled -> {
                        vm.flashEnabled = configHolder.jsonConfiguration?.flashEnabled!!
                    }
                    BarcodeScannerParameter.OrientationLockMode -> {
                        // toSdk can yield null here, and in that case the orientation mode is left
                        // as it was.
                        configHolder.jsonConfiguration?.orientationLockMode!!.toSdk()?.let {
                            view.setCameraOrientationMode(it)
                        }
                    }
                    BarcodeScannerParameter.MinimumTextLength -> {
                        vm.barcodeLimit = configHolder.jsonConfiguration?.minimumTextLength!!
                    }
                    BarcodeScannerParameter.MaximumTextLength -> {
                        vm.retryLimit = configHolder.jsonConfiguration?.maximumTextLength!!
                    }
                    BarcodeScannerParameter.MinFocusDistanceLock -> {
                        // The value is passed straight to the camera view, reached through the
                        // presenter cast.
                        val minFocusDistanceLock = configHolder.jsonConfiguration?.minFocusDistanceLock!!
                        // GalleroCameraXView keeps the lock under setPreviewResumedFlag: its next bind
                        // fixes the lens at the minimum focus distance.
                        (view.cameraBinding.scannerView.cameraConfiguration as ScannerViewPresenter)
                            .scannerView.binding.galleroCameraView.setPreviewResumedFlag(minFocusDistanceLock)
                    }
                    BarcodeScannerParameter.Minimum1DBarcodesQuietZone -> {
                        vm.setMinimum1DBarcodesQuietZone(configHolder.jsonConfiguration?.minimum1DBarcodesQuietZone!!)
                    }
                    BarcodeScannerParameter.StripCheckDigits -> {
                        vm.setStripCheckDigits(configHolder.jsonConfiguration?.stripCheckDigits!!)
                    }
                    BarcodeScannerParameter.SuccessBeepEnabled -> {
                        // This is the only place the beep flag can become false. onResume reads
                        // it.
                        configHolder.successBeepEnabled = configHolder.jsonConfiguration?.successBeepEnabled!!
                    }
                    BarcodeScannerParameter.TopBarBackgroundColor -> {
                        val color = configHolder.jsonConfiguration?.topBarBackgroundColor!!.toSdk()
                        // The view's context is cast to Activity to reach its window. The window
                        // calls are null-safe.
                        val window = (view.context as Activity).window
                        // The system-bar flag is added before statusBarColor is set.
                        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window?.statusBarColor = color
                        // dark status bar icons on light backgrounds
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(color) > 0.5) {
                            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                        toolbar.setBackgroundColor(color)
                        // The permission screen's background follows the top bar so both share the
                        // color.
                        view.permissionBinding.root.setBackgroundColor(color)
                    }
                    BarcodeScannerParameter.BarcodeFormats -> {
                        val formats = configHolder.jsonConfiguration?.barcodeFormats!!.map { it.toSdk() }
                        vm.setBarcodeFormats(formats)
                    }
                    BarcodeScannerParameter.UseButtonsAllCaps -> {
                        val useButtonsAllCaps = configHolder.jsonConfiguration?.useButtonsAllCaps!!
                        cancelView.setAllCaps(useButtonsAllCaps)
                        view.permissionBinding.enableCameraButton.setAllCaps(useButtonsAllCaps)
                    }
                    BarcodeScannerParameter.ReplaceCancelButtonWithIcon -> {
                        // Only true swaps in the icon drawable. False keeps the text button, and a
                        // native CancelButtonIcon applied later still replaces either.
                        if (configHolder.jsonConfiguration?.replaceCancelButtonWithIcon!!) {
                            cancelView.setImageDrawableResource(2131231303)
                        }
                    }
                    BarcodeScannerParameter.CameraPreviewMode -> {
                        // The preview mode is converted with toSdk and applied to the camera view.
                        view.setCameraPreviewMode(configHolder.jsonConfiguration?.cameraPreviewMode!!.toSdk())
                    }
                    BarcodeScannerParameter.AutoCancelTimeout -> {
                        // A missing timeout is passed as 0. The view model keeps it, in seconds,
                        // as retryCount, which its timeout job (DelayedEmitCoroutine) waits.
                        vm.retryCount = configHolder.jsonConfiguration?.autoCancelTimeout ?: 0
                    }
                    BarcodeScannerParameter.Gs1HandlingMode -> {
                        vm.setCaptureMode(configHolder.jsonConfiguration?.gs1HandlingMode!!.toSdk())
                    }
                    BarcodeScannerParameter.MsiPlesseyChecksumAlgorithm -> {
                        val algorithm = configHolder.jsonConfiguration?.msiPlesseyChecksumAlgorithm!!.toSdk()
                        // The JSON form allows a single algorithm, so the set has one element. A
                        // native MsiPlesseyChecksumAlgorithms entry runs after this loop and
                        // replaces it.
                        vm.setMsiPlesseyChecksumAlgorithm(EnumSet.of(algorithm))
                    }
                    BarcodeScannerParameter.LowPowerMode -> {
                        vm.setLowPowerMode(configHolder.jsonConfiguration?.lowPowerMode!!)
                    }
                    BarcodeScannerParameter.UseIATA2OF5Checksum -> {
                        vm.setUseIATA2OF5Checksum(configHolder.jsonConfiguration?.useIATA2OF5Checksum!!)
                    }
                    BarcodeScannerParameter.UseCode11Checksum -> {
                        vm.setChecksumEnabled(configHolder.jsonConfiguration?.useCode11Checksum!!)
                    }
                    BarcodeScannerParameter.AustraliaPostCustomerFormat -> {
                        vm.setAustralianPostCustomerFormat(
                            configHolder.jsonConfiguration?.australiaPostCustomerFormat!!.toSdk()
                        )
                    }
                    BarcodeScannerParameter.BarcodeImageGenerationType -> {
                        val imageGenerationType =
                            configHolder.jsonConfiguration?.barcodeImageGenerationType!!.toSdk()
                        view.setBarcodeImageGenerationType(imageGenerationType)
                        vm.captureMode = imageGenerationType
                    }
                    BarcodeScannerParameter.InitialScanDelay -> {
                        // configured in seconds, stored in milliseconds
                        val delay =
                            ((configHolder.jsonConfiguration?.initialScanDelay ?: 0.0) * 1000).toLong()
                        // The detection delay; detection starts this long after the camera opens.
                        vm.lastFrameTime = delay
                    }
                    BarcodeScannerParameter.DelayAfterScan -> {
                        val delayAfterScan =
                            ((configHolder.jsonConfiguration?.delayAfterScan ?: 0.0) * 1000).toLong()
                        vm.delayAfterScanMs = delayAfterScan
                    }
                    BarcodeScannerParameter.ViewFinderEnabled -> {
                        val finderViewController = view.cameraBinding.scannerView.finderViewController
                        val viewFinderEnabled = configHolder.jsonConfiguration?.viewFinderEnabled!!
                        val finderOverlay = ((finderViewController as FinderController).target as BarcodeScannerView)
                            .binding.finderOverlay
                        // GONE removes the overlay from layout rather than just hiding it.
                        finderOverlay.visibility = if (viewFinderEnabled) View.VISIBLE else View.GONE
                    }
                    BarcodeScannerParameter.ConfirmationDialogConfiguration -> {
                        val conf = configHolder.jsonConfiguration?.confirmationDialogConfiguration!!.toSdk()
                        // The confirmation flag goes to both the dialog settings and the view
                        // model. The view model uses confirmationRequired; the dialog reads its
                        // own copy.
                        dialogConfig.resultWithConfirmationEnabled = conf.resultWithConfirmationEnabled
                        vm.confirmationRequired = conf.resultWithConfirmationEnabled
                        // Optional texts and colors replace the theme defaults only when non-null.
                        // isConfirmButtonFilled and dialogTextFormat are always overwritten.
                        conf.title?.let { dialogConfig.title = it }
                        conf.message?.let { dialogConfig.message = it }
                        conf.confirmButtonTitle?.let { dialogConfig.confirmButtonTitle = it }
                        conf.retryButtonTitle?.let { dialogConfig.retryButtonTitle = it }
                        conf.buttonsAccentColor?.let { dialogConfig.buttonsAccentColor = it }
                        dialogConfig.isConfirmButtonFilled = conf.isConfirmButtonFilled
                        conf.filledConfirmButtonTextColor?.let { dialogConfig.filledConfirmButtonTextColor = it }
                        dialogConfig.dialogTextFormat = conf.dialogTextFormat
                    }
                    BarcodeScannerParameter.OverlayConfiguration -> {
                        val conf = configHolder.jsonConfiguration?.overlayConfiguration!!.toSdk()
                        val overlayEnabled = conf.overlayEnabled
                        // Enabling the selection overlay turns off isScanning. Automatic selection
                        // is set separately from the overlay flag.
                        vm.isScanning = !overlayEnabled
                        view.setSelectionOverlayEnabled(overlayEnabled)
                        vm.selectionEnabled = conf.automaticSelectionEnabled
                        vm.isScanning = !conf.overlayEnabled
                        // With the overlay on, the successful-detection interval is set to 0. With
                        // the overlay off, the view keeps its current interval.
                        if (conf.overlayEnabled) {
                            view.setSuccessfulDetectionInterval(0L)
                        }
                        view.setSelectionOverlayTextColor(conf.textColor)
                        view.setSelectionOverlayTextFormat(conf.textFormat)
                        view.setSelectionOverlayTextContainerColor(conf.textContainerColor)
                        view.setSelectionOverlayPolygonColor(conf.polygonColor)
                        // Highlight colors are applied only when set. A null leaves the view's
                        // current highlight color in place.
                        conf.highlightedTextColor?.let {
                            view.setSelectionOverlayHighlightedTextColor(
                                it
                            )
                        }
                        conf.highlightedTextContainerColor?.let {
                            view.setSelectionOverlayHighlightedTextContainerColor(it)
                        }
                        conf.highlightedPolygonColor?.let {
                            view.setSelectionOverlayHighlightedPolygonColor(it)
                        }
                    }
                    BarcodeScannerParameter.TouchToFocusEnabled -> {
                        val cameraConfiguration = view.cameraBinding.scannerView.cameraConfiguration
                        // The flag goes to the camera view through the same presenter cast used
                        // for the focus settings.
                        val touchToFocusEnabled = configHolder.jsonConfiguration?.touchToFocusEnabled!!
                        (cameraConfiguration as ScannerViewPresenter)
                            .scannerView.binding.galleroCameraView.setAutoFocusOnTouch(touchToFocusEnabled)
                    }
                    BarcodeScannerParameter.CameraZoomRange -> {
                        // This sets the range on the view. The CameraZoomFactor branch computes
                        // its ratio from the configured range on its own, whatever order the two
                        // are applied in.
                        view.setCameraZoomRange(configHolder.jsonConfiguration?.cameraZoomRange!!.toSdk())
                    }
                    else -> {}
                }
            }

            // The native loop runs after the JSON loop, so a native value wins where both touch
            // the same setting. For example, a native BarcodeFilter replaces a JSON
            // BarcodesExtensionFilter.
            allNativeConfiguredItems.forEach { param ->
                when (param) {
                    is BarcodeScannerNativeParam.BarcodeFilter -> {
                        // the filter is given as a class and instantiated here
                        val filter = param.value.getDeclaredConstructor().newInstance()!!
                        vm.updateBarcodeFilter(filter)
                    }
                    is BarcodeScannerNativeParam.CancelButtonIcon -> {
                        // The drawable resource id comes straight from the native parameter.
                        cancelView.setImageDrawableResource(param.value)
                    }
                    is BarcodeScannerNativeParam.DelayAfterFocusCompleteMs -> {
                        val cameraConfiguration = view.cameraBinding.scannerView.cameraConfiguration
                        (cameraConfiguration as ScannerViewPresenter)
                            .scannerView.binding.galleroCameraView.setDelayAfterFocusCompleteMs(param.value)
                    }
                    is BarcodeScannerNativeParam.MsiPlesseyChecksumAlgorithms -> {
                        // An empty set gives an empty EnumSet, which EnumSet.copyOf refuses.
                        vm.setMsiPlesseyChecksumAlgorithm(EnumSet.noneOf(MsiPlesseyChecksumAlgorithm::class.java).apply { addAll(param.value) })
                    }
                    is BarcodeScannerNativeParam.CameraZoomRatio -> {
                        // The ratio is set directly on the view, with no range interpolation like
                        // the JSON CameraZoomFactor branch uses.
                        view.setCameraZoomRatio(param.value)
                    }
                }
            }
        }

        // Both collectors run in lifecycleScope on the main thread, stop when the activity is
        // destroyed, and send every event to the same handleEvent.
        scanViewModel.eventChannel.flow
            .onEach { event -> handleEvent(this, event) }
            .launchIn(lifecycleScope)
        // This flow carries the camera events, such as ShowPermissionEvent and ResetEvent, which
        // handleEvent also dispatches.
        filterViewModel.cameraState.flow
            .onEach { event -> handleEvent(this, event) }
            .launchIn(lifecycleScope)
    }

    /** Asks to confirm a found result; the dialog's confirm returns it through the view model. */
    fun showConfirmationDialog(result: BarcodeScanResult) {
        // The result and the dialog configuration travel as argument parcels, so the fragment can
        // restore them if it is re-created. The tag names the fragment in supportFragmentManager.
        BarcodeConfirmationDialog().apply {
            arguments = Bundle().apply {
                putParcelable("BARCODE_RESULT", result)
                putParcelable("CONFIGURATION", confirmationDialogConfig)
            }
        }.show(supportFragmentManager, "BarcodeConfirmationDialog")
    }

    fun resetFlags() {
        val vm = scanViewModel

        // Puts the view model back into the no-dialog, not-processing state by writing both
        // holders' values.
        vm.dialogState.value = DialogState.REMOVED
        vm.isProcessing.value = false
    }

    /**
     * The layout resource id is returned through the inherited layoutId property.
     */
    override val layoutId: Int get() = 2131558583

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The base class handles the result first. Only request code 2726 then makes
        // filterViewModel collect the permission state again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 2726) {
            filterViewModel.collectPermissionState()
        }
    }

    override fun onResume() {
        super.onResume()
        // The beep is only switched on here, never off. With the flag false, the sound controller
        // keeps whatever setting it already had.
        if (configHolder.successBeepEnabled) {
            soundController.setBleepEnabled(true)
        }
    }

    companion object {

        const val DEFAULT_VALUE = 0

        /**
         * These are the fallback bounds for the JSON zoom factor when the configured range lacks
         * minZoom or maxZoom.
         */
        const val DEFAULT_MIN_ZOOM_LEVEL = 0.2f
        const val DEFAULT_MAX_ZOOM_LEVEL = 100.0f

        @JvmStatic
        fun handleEvent(activity: BarcodeScannerActivity, event: ScannerEvent) {
            when (event) {
                is BarcodeScanned -> {
                    ((activity.barcodeCameraView.cameraBinding.scannerView.viewController as ScannerViewController)
                        .target as BarcodeScannerView).binding.galleroCameraView.stopPreview()
                    // The preview stops at once, and the ScanEventTask runs after the event's
                    // delay, or immediately when that delay is null. The last constructor argument
                    // is 0 here and 1 for selections.
                    activity.barcodeCameraView.postDelayed(
                        ScanEventTask(activity, event, 0),
                        event.delayAfterScanMs ?: 0L
                    )
                }
                is BarcodesSelected -> {
                    ((activity.barcodeCameraView.cameraBinding.scannerView.viewController as ScannerViewController)
                        .target as BarcodeScannerView).binding.galleroCameraView.stopPreview()
                    // Only automatic selection waits for the delay. A selection made by hand is
                    // posted with no delay.
                    activity.barcodeCameraView.postDelayed(
                        ScanEventTask(activity, event, 1),
                        if (event.automaticSelection) event.delayAfterScanMs ?: 0L else 0L
                    )
                }
                is ShowConfirmationDialog -> {
                    val result = event.result
                    // runOnUiThread runs the block at once when already on the UI thread and posts
                    // it otherwise.
                    activity.runOnUiThread {
                        activity.showConfirmationDialog(result)
                    }
                }
                // Back (the cancel button) cancels; a front event (the refused licence) ends with a
                // camera error.
                ScanBackEvent -> {
                    activity.cancelAndFinish()
                }
                ScanFrontEvent -> {
                    activity.finishWithCameraError()
                }
                is ResetAction -> {
                    // A reset ends the screen as cancelled, with CANCELLATION_REASON_TIMEOUT set
                    // to true in the result intent.
                    val intent = Intent()
                    intent.putExtra("CANCELLATION_REASON_TIMEOUT", true)
                    activity.setResult(Activity.RESULT_CANCELED, intent)
                    activity.finish()
                }
                // ShowPermissionEvent requests camera permission only if needed, while ResetEvent
                // requests it outright.
                ShowPermissionEvent -> activity.requestCameraPermissionIfNeeded()
                ResetEvent -> activity.requestCameraPermission()
            }
        }
    }

}
