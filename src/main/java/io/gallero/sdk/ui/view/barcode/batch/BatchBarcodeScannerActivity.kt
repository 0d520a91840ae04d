/*
 * Shows a camera barcode scanner with a bottom-sheet list that collects the barcodes found and
 * ends with an activity result. The view model factory is assigned in onSdkReady and the camera
 * settings are built there; startScanner reads both, so onSdkReady has to run first. startScanner
 * reads the configuration from the intent and applies every JSON parameter, then every native one,
 * to the scanning view model, the camera view and the list view. It then sends three event flows
 * into handleEvent. handleEvent edits the shared barcodesFlow and addedBarcodes of the batch view
 * model, or finishes the screen with a result code. onResume reads the beep flag kept in
 * configHolder, and the back key collapses the bottom sheet before it leaves the screen.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.barcode2.ProductCodeFilter as ExtensionBarcodeFilter
import app.barcode.scanning.BarcodesSelected as BarcodeListEvent
import app.barcode.scanning.BarcodeScanningActivity
import app.barcode.scanning.BarcodeScanningViewModel
import app.barcode.scanning.ChannelHolder
import app.barcode.scanning.BarcodeScanned as ScannerStateEvent
import app.barcode.scanning.ResetAction as TimeoutEvent
import app.provider2.ScannerModule as BarcodeUiComponent
import app.provider2.ScannerProvider as ComponentProvider
import app.barcode.BatchBarcodeViewModel
import batchconfig.ConfigHolder
import app.barcode.emitBarcodesScanFinished
import app.barcode.filterAndAddBarcodes
import app.barcode.handleScanEvent
import app.barcode.updateBarcodesList
import adapters.ProviderAdapter as PermissionFactory
import app.barcode.ui.ScannerViewPresenter as ScannerMarker
import app.camera.CameraPermissionViewModel
import app.camera.ResetEvent
import app.camera.ShowPermissionEvent
import androidx.core.graphics.ColorUtils as ColorLuminance
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.di5.Provider
import app.di.storage.ComponentProvider as ScanningViewModelProvider
import app.di5.ScopedProvider as CachingProvider
import injectmap.MapProviderBuilder as ProviderMapBuilder
import factories.ModuleFactory as PairFactory
import factorymodule.ViewModelFactoryModule
import controller.FinderController as ValueHolder
import app.flow6.AppDispatchersImpl
import app.pages.ByteImageStorage
import app.pages.ImageStorage
import alrevia.BarcodeImageDirs
import app.barcode2.FrameDecoder
import image.export.BitmapFileStore
import io.gallero.sdk.SdkComponentHolder
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeParam
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerParameter
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.iterator
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk
import io.sentry.hints.i_2
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.support.syncOverlayHeight
import kotlin.math.roundToInt
import kotlin.jvm.internal.Ref
import app.sdk.ComponentRegistry
import app.savedstate.ScanBackEvent as CancelEvent
import app.savedstate.ScanFrontEvent as ErrorEvent
import app.savedstate.ScannerEvent as ScreenEvent
import barcode.BarcodeItem2
import barcode.MsiPlesseyChecksumAlgorithm
import com.quarinix.scanner.R
import androidx.core.content.ContextCompat as SystemServices
import support.containsBarcode
import java.util.EnumSet

/** Ready-to-use screen that collects scanned barcodes in a list and returns them in the "rtuResult" extra. */
class BatchBarcodeScannerActivity : BarcodeScanningActivity() {

    override val galleroSdk: ComponentRegistry = ComponentRegistry(29)

    /**
     * Holds the JSON and native configurations taken from the intent in startScanner. Its
     * successBeepEnabled can be replaced by the SuccessBeepEnabled parameter, and onResume reads
     * it on every resume.
     */
    private val configHolder = ConfigHolder().apply {
        // successBeepEnabled = true by default
        // true by default
        successBeepEnabled = true
    }

    /**
     * The view model is created on first access from viewModelStore and factory. Reading
     * viewModel before onSdkReady has assigned factory therefore has no factory to use.
     */
    internal val viewModel: BatchBarcodeViewModel by viewModels { factory }

    /**
     * Assigned in startScanner. Because the property is lateinit, reading it earlier (from
     * onBackPressed, for example) throws UninitializedPropertyAccessException.
     */
    lateinit var batchBarcodeListView: BatchBarcodeListView

    /**
     * This override does not call super.onCreate. The base onCreate is reached only from
     * startScanner, which receives the saved state passed on here.
     */
    override fun onCreate(bundle: Bundle?) {
        initializeSdkAndRun(bundle)
    }

    override fun startScanner(savedInstanceState: Bundle?) {
        // The JSON configuration is read only when the outer bundle exists and holds a parcelable
        // under the same key. The native configuration is read only when a JSON one was found.
        // Otherwise both stay null and the two parameter loops below receive empty lists.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            bundle.getParcelable<BatchBarcodeScannerJsonConfiguration>("CUSTOM_CONFIGURATION")
                ?.let { json ->
                    configHolder.apply {
                        jsonConfiguration = json
                        // This may still be null when the JSON configuration is present. In that
                        // case only the native loop gets an empty list.
                        nativeConfiguration =
                            bundle.getParcelable("NATIVE_CUSTOM_CONFIGURATION")
                    }
                }
        }

        // The configuration is stored before the base onCreate runs, and the views are looked up
        // only after it. findViewById returns null until a content view exists, and the !! below
        // would turn that null into a NullPointerException.
        super.onCreate(savedInstanceState)
        barcodeCameraView = findViewById<BarcodeCameraView>(R.id.barcodeScannerView)!!
        batchBarcodeListView = findViewById<BatchBarcodeListView>(R.id.batchItemsList)!!

        // cameraUiSettings is assigned in onSdkReady. If that has not run yet, this line reads an
        // unset value.
        barcodeCameraView.applyCameraSettings(cameraUiSettings)

        // The barcode scanner view's own finder overlay.
        val finderOverlayView = findViewById<FinderOverlayView>(R.id.finder_view)!!
        // The list view's linearLayout acts as the bottom sheet whose collapsed state
        // onBackPressed checks.
        val bottomSheet = batchBarcodeListView.listBinding.linearLayout

        // The overlay is linked to the bottom sheet before any parameter is applied, so later
        // configuration changes the overlay's look but not this link.
        finderOverlayView.syncOverlayHeight(bottomSheet)

        // This zero is only a starting value. The native SuccessfulDetectionInterval parameter,
        // whose loop runs after the JSON loop, can still replace it. An enabled
        // OverlayConfiguration sets zero again.
        barcodeCameraView.setSuccessfulDetectionInterval(0)

        barcodeCameraView.apply {

            // model is the scanning view model and batchViewModel is this activity's view model.
            // Reading viewModel here creates it through factory, so factory must already be
            // assigned.
            scanViewModel.let { model ->
                this@BatchBarcodeScannerActivity.viewModel.let { batchViewModel ->
                    batchBarcodeListView.apply {
                        // Inside these nested scopes an unqualified name resolves from the
                        // innermost receiver first: configHolder, then the list view, then the
                        // camera view, then the activity.
                        configHolder.run {
                            // A null configuration gives an empty list, and the loop then changes
                            // nothing. Entries are applied in list order, and the native list is
                            // applied only after the JSON list has finished.
                            val jsonParameters = jsonConfiguration?.iterator ?: emptyList()
                            val nativeParameters = nativeConfiguration?.iterator ?: emptyList()
                            // Most branches read their value with !!, so a parameter that is
                            // listed but has a null value throws NullPointerException here.
                            // Parameters the when does not name fall into the empty else.
                            jsonParameters.forEach {
                                when (it) {
                                    BatchBarcodeScannerParameter.AcceptedDocumentFormats -> {
                                        model.setAcceptedDocumentFormats(
                                            jsonConfiguration?.acceptedDocumentFormats!!.map { it.toSdk() })
                                    }
                                    BatchBarcodeScannerParameter.BarcodeFormats -> {
                                        model.setBarcodeFormats(
                                            jsonConfiguration?.barcodeFormats!!.map { it.toSdk() })
                                    }
                                    BatchBarcodeScannerParameter.BarcodesExtensionFilter -> {
                                        // Maps ONLY_WITH_EXTENSIONS to ExtensionBarcodeFilter(1)
                                        // and ONLY_WITHOUT_EXTENSIONS to
                                        // ExtensionBarcodeFilter(0). Any other value, or null,
                                        // gives no filter, and the current filters stay as they
                                        // are.
                                        val barcodeFilter = when (jsonConfiguration?.barcodesExtensionFilter) {
                                            JsonBarcodesExtensionFilter.ONLY_WITH_EXTENSIONS -> ExtensionBarcodeFilter(1)
                                            JsonBarcodesExtensionFilter.ONLY_WITHOUT_EXTENSIONS -> ExtensionBarcodeFilter(0)
                                            else -> null
                                        }
                                        // The same filter object goes to the scanning model and
                                        // the batch model, so the scanner and the list filter
                                        // barcodes alike. A native BarcodeFilter applied later
                                        // replaces it in both.
                                        barcodeFilter?.let { filter ->
                                            model.updateBarcodeFilter(filter)
                                            batchViewModel.filter = filter
                                        }
                                    }
                                    BatchBarcodeScannerParameter.BarcodesCountText -> {
                                        setItemsCountTextPlaceholder(jsonConfiguration?.barcodesCountText!!)
                                    }
                                    BatchBarcodeScannerParameter.BarcodesCountTextColor -> {
                                        setItemsCountTextColor(jsonConfiguration?.barcodesCountTextColor!!.toSdk())
                                    }
                                    BatchBarcodeScannerParameter.CameraModule -> {
                                        barcodeCameraView.setCameraModule(
                                            jsonConfiguration?.cameraModule!!.toSdk()
                                        )
                                    }
                                    // Reaching the finder overlay takes two casts: the finder
                                    // controller to ValueHolder and its target to
                                    // BarcodeScannerView. Either cast throws ClassCastException if
                                    // the scanner view is built differently. The FinderLineColor,
                                    // FinderLineWidth and ViewFinderEnabled branches use the same
                                    // chain.
                                    BatchBarcodeScannerParameter.CameraOverlayColor -> {
                                        ((cameraBinding.scannerView.finderViewController as ValueHolder).target as BarcodeScannerView)
                                            .binding.finderOverlay.setOverlayColor(
                                                jsonConfiguration?.cameraOverlayColor!!.toSdk()
                                            )
                                    }
                                    BatchBarcodeScannerParameter.CameraPreviewMode -> {
                                        barcodeCameraView.setCameraPreviewMode(
                                            jsonConfiguration?.cameraPreviewMode!!.toSdk()
                                        )
                                    }
                                    BatchBarcodeScannerParameter.AutoCancelTimeout -> {
                                        // A missing timeout becomes 0. The view model keeps it,
                                        // in seconds, as retryCount.
                                        model.retryCount =
                                            jsonConfiguration?.autoCancelTimeout ?: 0
                                    }
                                    BatchBarcodeScannerParameter.CameraZoomFactor -> {
                                        // The factor is a fraction scaled into the zoom range:
                                        // factor × (max − min) + min. For example, factor 0.5 with
                                        // range 1 to 5 gives 0.5 × 4 + 1 = 3. With both bounds
                                        // missing it gives 0.5 × 99.8 + 0.2 = 50.1. Without any
                                        // cameraZoomRange, no ratio is set at all.
                                        jsonConfiguration?.cameraZoomRange?.let { range ->
                                            val maxZoom = range.maxZoom?.toFloat() ?: 100f
                                            val minZoom = range.minZoom?.toFloat() ?: 0.2f
                                            barcodeCameraView.setCameraZoomRatio(
                                                (jsonConfiguration?.cameraZoomFactor!! * (maxZoom - minZoom) + minZoom).toFloat()
                                            )
                                        }
                                    }
                                    // This branch sets the range on the camera. The
                                    // CameraZoomFactor branch reads the same cameraZoomRange for
                                    // its scaling, whichever of the two comes first in the list.
                                    BatchBarcodeScannerParameter.CameraZoomRange -> {
                                        barcodeCameraView.setCameraZoomRange(
                                            jsonConfiguration?.cameraZoomRange!!.toSdk()
                                        )
                                    }
                                    BatchBarcodeScannerParameter.CancelButtonTitle -> {
                                        cameraBinding.cancelView.setText(
                                            jsonConfiguration?.cancelButtonTitle!!
                                        )
                                    }
                                    BatchBarcodeScannerParameter.FinderLineColor -> {
                                        ((cameraBinding.scannerView.finderViewController as ValueHolder).target as BarcodeScannerView)
                                            .binding.finderOverlay.setStrokeColor(
                                                jsonConfiguration?.finderLineColor!!.toSdk()
                                            )
                                    }
                                    BatchBarcodeScannerParameter.FinderLineWidth -> {
                                        // The width is truncated to an Int before the dp-to-pixel
                                        // conversion and rounded after it. For example, 2.7 on a
                                        // display with density 3.0 becomes 2, then 6.0, then 6 px.
                                        val scaledPixels =
                                            TypedValue.applyDimension(
                                                TypedValue.COMPLEX_UNIT_DIP,
                                                jsonConfiguration?.finderLineWidth!!.toInt()
                                                    .toFloat(),
                                                barcodeCameraView.context.resources.displayMetrics
                                            ).roundToInt()

                                        ((cameraBinding.scannerView.finderViewController as ValueHolder).target as BarcodeScannerView)
                                            .binding.finderOverlay.setStrokeWidth(scaledPixels)
                                    }
                                    BatchBarcodeScannerParameter.FinderTextHint -> {
                                        descriptionBinding.hintText.text =
                                            jsonConfiguration?.finderTextHint!!
                                    }
                                    BatchBarcodeScannerParameter.FinderTextHintColor -> {
                                        descriptionBinding.hintText.setTextColor(
                                            jsonConfiguration?.finderTextHintColor!!.toSdk()
                                        )
                                    }
                                    // Only one required ratio is passed, wrapped in a list, so it
                                    // replaces any set of ratios the controller already had.
                                    BatchBarcodeScannerParameter.FinderAspectRatio -> {
                                        (cameraBinding.scannerView.finderViewController as ValueHolder).setRequiredAspectRatios(
                                            listOf(jsonConfiguration?.finderAspectRatio!!.toSdk())
                                        )
                                    }
                                    BatchBarcodeScannerParameter.EnableCameraButtonTitle -> {
                                        // This branch and the next have no !!, so a null value
                                        // clears the text instead of throwing.
                                        permissionBinding.enableCameraButton.text =
                                            jsonConfiguration?.enableCameraButtonTitle
                                    }
                                    BatchBarcodeScannerParameter.EnableCameraExplanationText -> {
                                        permissionBinding.enableCameraExplanation.text =
                                            jsonConfiguration?.enableCameraExplanationText
                                    }
                                    BatchBarcodeScannerParameter.EngineMode -> {
                                        model.scannerMode =
                                            jsonConfiguration?.engineMode!!.toSdk()
                                    }
                                    BatchBarcodeScannerParameter.FlashEnabled -> {
                                        model.flashEnabled =
                                            jsonConfiguration?.flashEnabled!!
                                    }
                                    BatchBarcodeScannerParameter.OrientationLockMode -> {
                                        // toSdk can return null here. In that case the camera
                                        // keeps its current orientation mode.
                                        jsonConfiguration?.orientationLockMode!!.toSdk()?.let {
                                            barcodeCameraView.setCameraOrientationMode(it)
                                        }
                                    }
                                    BatchBarcodeScannerParameter.MinimumTextLength -> {
                                        // The minimum length is stored in barcodeLimit, and the
                                        // next branch stores the maximum in retryLimit. Both are
                                        // whole values copied as they are.
                                        model.barcodeLimit =
                                            jsonConfiguration?.minimumTextLength!!
                                    }
                                    BatchBarcodeScannerParameter.MaximumTextLength -> {
                                        model.retryLimit =
                                            jsonConfiguration?.maximumTextLength!!
                                    }
                                    BatchBarcodeScannerParameter.MinFocusDistanceLock -> {
                                        // GalleroCameraXView keeps the lock under
                                        // setPreviewResumedFlag.
                                        (cameraBinding.scannerView.cameraConfiguration as ScannerMarker).scannerView.binding.galleroCameraView.setPreviewResumedFlag(
                                            jsonConfiguration?.minFocusDistanceLock!!
                                        )
                                    }
                                    BatchBarcodeScannerParameter.Minimum1DBarcodesQuietZone -> {
                                        model.setMinimum1DBarcodesQuietZone(
                                            jsonConfiguration?.minimum1DBarcodesQuietZone!!)
                                    }
                                    BatchBarcodeScannerParameter.StripCheckDigits -> {
                                        model.setStripCheckDigits(
                                            jsonConfiguration?.stripCheckDigits!!)
                                    }
                                    BatchBarcodeScannerParameter.SuccessBeepEnabled -> {
                                        // Only this line replaces the default. A false value here
                                        // makes onResume skip enabling the beep, but nothing in
                                        // this class turns a beep off once it has been enabled.
                                        configHolder.successBeepEnabled =
                                            jsonConfiguration?.successBeepEnabled!!
                                    }
                                    BatchBarcodeScannerParameter.TopBarBackgroundColor -> {
                                        // One color is used for the status bar, the toolbar and
                                        // the permission screen background.
                                        jsonConfiguration?.topBarBackgroundColor!!.toSdk().let {
                                            // Casts the camera view's context to Activity. A
                                            // context that is not an Activity throws
                                            // ClassCastException.
                                            val window = (barcodeCameraView.context as Activity).window
                                            window?.apply {
                                                // A window draws statusBarColor only while
                                                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the
                                                // flag is added before the color.
                                                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                                                statusBarColor = it
                                            }
                                            // Light colors get dark status bar icons on API 23 and
                                            // later. White (luminance 1.0) sets the flag; black
                                            // (0.0) or a mid grey of luminance 0.2 leaves the
                                            // icons light. Assigning systemUiVisibility replaces
                                            // every other flag the decor view had.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorLuminance.calculateLuminance(
                                                    it
                                                ) > 0.5
                                            ) {
                                                window?.decorView?.apply {
                                                    systemUiVisibility =
                                                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                                }
                                            }

                                            cameraBinding.toolbar.setBackgroundColor(
                                                it
                                            )
                                            permissionBinding.root.setBackgroundColor(
                                                it
                                            )
                                        }
                                    }
                                    // Both parameters share one branch that reads both values. If
                                    // both are listed, the branch runs twice with the same result.
                                    // If only one is listed, the other color falls back to a color
                                    // resource.
                                    BatchBarcodeScannerParameter.TopBarButtonsColor, BatchBarcodeScannerParameter.TopBarButtonsInactiveColor -> {
                                        val buttonsColor =
                                            if (jsonParameters.contains(BatchBarcodeScannerParameter.TopBarButtonsColor)) {
                                                jsonConfiguration?.topBarButtonsColor!!.toSdk()
                                            } else {
                                                SystemServices.getColor(
                                                    barcodeCameraView.context,
                                                    2131100459
                                                )
                                            }

                                        val buttonsColorInactive =
                                            if (jsonParameters.contains(BatchBarcodeScannerParameter.TopBarButtonsInactiveColor)) {
                                                jsonConfiguration?.topBarButtonsInactiveColor!!.toSdk()
                                            } else {
                                                SystemServices.getColor(
                                                    barcodeCameraView.context,
                                                    2131100457
                                                )
                                            }

                                        // ColorStateList takes the first state set that matches.
                                        // Pressed therefore wins over unchecked, so a pressed but
                                        // unchecked button shows the active color, and only a
                                        // button that is neither pressed nor checked shows the
                                        // inactive one.
                                        val buttonColorStateList = ColorStateList(
                                            arrayOf(
                                                intArrayOf(android.R.attr.state_pressed),
                                                intArrayOf(android.R.attr.state_checked),
                                                intArrayOf(-android.R.attr.state_checked)
                                            ),
                                            intArrayOf(
                                                buttonsColor,
                                                buttonsColor,
                                                buttonsColorInactive
                                            )
                                        )
                                        cameraBinding.cancelIcon.setColorFilter(buttonColorStateList)

                                        cameraBinding.cancelView.setColors(
                                            buttonColorStateList,
                                            buttonsColor
                                        )
                                        // The permission screen's text, button and icon use only
                                        // the active color, never the inactive one.
                                        permissionBinding.enableCameraExplanation.setTextColor(
                                            buttonsColor
                                        )
                                        permissionBinding.enableCameraButton.setTextColor(buttonsColor)
                                        permissionBinding.cameraPermissionIcon.setColorFilter(buttonsColor)
                                    }
                                    BatchBarcodeScannerParameter.Gs1HandlingMode -> {
                                        model.setCaptureMode(
                                            jsonConfiguration?.gs1HandlingMode!!.toSdk())
                                    }
                                    BatchBarcodeScannerParameter.MsiPlesseyChecksumAlgorithm -> {
                                        // A single algorithm becomes a one-element EnumSet. A
                                        // native MsiPlesseyChecksumAlgorithms entry applied later
                                        // replaces this set.
                                        val toSdk =
                                            jsonConfiguration?.msiPlesseyChecksumAlgorithm!!.toSdk()
                                        model.setMsiPlesseyChecksumAlgorithm(EnumSet.of(toSdk))
                                    }
                                    BatchBarcodeScannerParameter.LowPowerMode -> {
                                        model.setLowPowerMode(jsonConfiguration?.lowPowerMode!!)
                                    }
                                    BatchBarcodeScannerParameter.UseIATA2OF5Checksum -> {
                                        model.setUseIATA2OF5Checksum(
                                            jsonConfiguration?.useIATA2OF5Checksum!!)
                                    }
                                    BatchBarcodeScannerParameter.UseCode11Checksum -> {
                                        model.setChecksumEnabled(jsonConfiguration?.useCode11Checksum!!)
                                    }
                                    BatchBarcodeScannerParameter.AustraliaPostCustomerFormat -> {
                                        model.setAustralianPostCustomerFormat(
                                            jsonConfiguration?.australiaPostCustomerFormat!!.toSdk())
                                    }
                                    BatchBarcodeScannerParameter.InitialScanDelay -> {
                                        // Converts seconds to milliseconds, so 1.5 becomes
                                        // 1500 ms. A missing
                                        // value gives 0. Detection starts this long after the
                                        // camera opens.
                                        model.lastFrameTime =
                                            ((jsonConfiguration?.initialScanDelay ?: 0.0) * 1000).toLong()
                                    }
                                    // This branch, MinFocusDistanceLock and
                                    // DelayAfterFocusCompleteMs all cast cameraConfiguration to
                                    // ScannerMarker to reach the camera view. Another
                                    // configuration type throws ClassCastException.
                                    BatchBarcodeScannerParameter.TouchToFocusEnabled -> {
                                        (cameraBinding.scannerView.cameraConfiguration as ScannerMarker).scannerView.binding.galleroCameraView.setAutoFocusOnTouch(
                                            jsonConfiguration?.touchToFocusEnabled!!
                                        )
                                    }
                                    BatchBarcodeScannerParameter.UseButtonsAllCaps -> {
                                        // One flag sets caps on both the cancel button and the
                                        // enable-camera button.
                                        jsonConfiguration?.useButtonsAllCaps!!.let {
                                            cameraBinding.cancelView.setAllCaps(it)
                                            permissionBinding.enableCameraButton.isAllCaps = it
                                        }
                                    }
                                    BatchBarcodeScannerParameter.ReplaceCancelButtonWithIcon -> {
                                        // Only true swaps in the drawable. False leaves the cancel
                                        // button as it was and does not restore a drawable that
                                        // was set earlier.
                                        if (jsonConfiguration?.replaceCancelButtonWithIcon!!) cameraBinding.cancelView.setImageDrawableResource(
                                            2131231303
                                        )
                                    }
                                    BatchBarcodeScannerParameter.ViewFinderEnabled -> {
                                        val finderOverlay =
                                            ((cameraBinding.scannerView.finderViewController as ValueHolder).target as BarcodeScannerView)
                                                .binding.finderOverlay
                                        // GONE also removes the overlay from layout, unlike
                                        // INVISIBLE.
                                        finderOverlay.visibility =
                                            if (jsonConfiguration?.viewFinderEnabled!!) View.VISIBLE else View.GONE
                                    }
                                    BatchBarcodeScannerParameter.OverlayConfiguration -> {
                                        // toSdk gives one overlay configuration, and every overlay
                                        // setting below reads from it.
                                        jsonConfiguration?.overlayConfiguration!!.toSdk().let {
                                            barcodeCameraView.setSelectionOverlayEnabled(it.overlayEnabled)
                                            // Automatic selection is set separately from overlay
                                            // visibility, so the overlay can be shown without
                                            // automatic selection.
                                            model.selectionEnabled = it.automaticSelectionEnabled
                                            batchViewModel.addingPaused = it.overlayEnabled
                                            // With the overlay enabled, scanning is stopped, found
                                            // barcodes join the list only when selected, and the
                                            // detection interval is forced to zero.
                                            model.isScanning = !it.overlayEnabled

                                            if (it.overlayEnabled) {
                                                barcodeCameraView.setSuccessfulDetectionInterval(0)
                                            }

                                            barcodeCameraView.setSelectionOverlayTextColor(it.textColor)
                                            barcodeCameraView.setSelectionOverlayTextFormat(it.textFormat)
                                            barcodeCameraView.setSelectionOverlayTextContainerColor(it.textContainerColor)
                                            barcodeCameraView.setSelectionOverlayPolygonColor(it.polygonColor)

                                            // The highlighted colors are optional, and each null
                                            // one leaves the view's default.
                                            it.highlightedTextColor?.let { color ->
                                                barcodeCameraView.setSelectionOverlayHighlightedTextColor(color.toInt())
                                            }
                                            it.highlightedTextContainerColor?.let { color ->
                                                barcodeCameraView.setSelectionOverlayHighlightedTextContainerColor(color.toInt())
                                            }
                                            it.highlightedPolygonColor?.let { color ->
                                                barcodeCameraView.setSelectionOverlayHighlightedPolygonColor(color.toInt())
                                            }
                                        }
                                    }
                                    BatchBarcodeScannerParameter.ClearButtonTitle -> {
                                        listBinding.primaryButton.text =
                                            jsonConfiguration?.clearButtonTitle!!
                                    }
                                    BatchBarcodeScannerParameter.DetailsActionColor -> {
                                        // For example, 0xFF2196F3 gives argb(100, 0x21, 0x96,
                                        // 0xF3) while the button is disabled. The empty state set
                                        // matches every state, so it has to come last as the
                                        // fallback.
                                        val actionColor = jsonConfiguration?.detailsActionColor!!.toSdk()
                                        // While disabled (the list is empty), the submit button shows
                                        // the same color at alpha 100.
                                        listBinding.secondaryButton.setTextColor(
                                            ColorStateList(
                                                arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                                                intArrayOf(Color.argb(100, Color.red(actionColor), Color.green(actionColor), Color.blue(actionColor)), actionColor)
                                            )
                                        )
                                    }
                                    BatchBarcodeScannerParameter.DetailsBackgroundColor -> {
                                        // A null color falls back to a color resource looked up
                                        // through a theme attribute. The TypedArray is recycled in
                                        // finally even if getResourceId throws. If the attribute
                                        // is missing, resourceId is 0 and getColor throws
                                        // Resources.NotFoundException.
                                        setBottomSheetBackgroundColor(
                                            jsonConfiguration?.detailsBackgroundColor?.toSdk()
                                                ?: run {
                                                    val attributes =
                                                        this@BatchBarcodeScannerActivity.obtainStyledAttributes(intArrayOf(2130969000))
                                                    val resourceId = try {
                                                        attributes.getResourceId(0, 0)
                                                    } finally {
                                                        attributes.recycle()
                                                    }
                                                    SystemServices.getColor(this@BatchBarcodeScannerActivity, resourceId)
                                                }
                                        )
                                    }
                                    BatchBarcodeScannerParameter.DetailsPrimaryColor -> {
                                        // Uses the same fallback as the background color above,
                                        // with a different theme attribute.
                                        setBottomSheetPrimaryColor(
                                            jsonConfiguration?.detailsPrimaryColor?.toSdk()
                                                ?: run {
                                                    val attrs =
                                                        this@BatchBarcodeScannerActivity.obtainStyledAttributes(intArrayOf(2130969001))
                                                    val resourceId = try {
                                                        attrs.getResourceId(0, 0)
                                                    } finally {
                                                        attrs.recycle()
                                                    }
                                                    SystemServices.getColor(this@BatchBarcodeScannerActivity, resourceId)
                                                })
                                    }
                                    BatchBarcodeScannerParameter.FetchingStateText -> {
                                        // Unlike most branches, a null text is passed as an empty
                                        // string instead of throwing.
                                        setItemsLoadingText(jsonConfiguration?.fetchingStateText.orEmpty())
                                    }
                                    BatchBarcodeScannerParameter.NoBarcodesTitle -> {
                                        listBinding.subtitleView.text =
                                            jsonConfiguration?.noBarcodesTitle!!

                                    }
                                    BatchBarcodeScannerParameter.SubmitButtonTitle -> {
                                        listBinding.secondaryButton.text =
                                            jsonConfiguration?.submitButtonTitle!!
                                    }
                                    else -> {}
                                }
                            }
                            // The native loop runs after the JSON loop, so its values win where
                            // both set the same thing: CameraZoomRatio over CameraZoomFactor,
                            // BarcodeFilter over BarcodesExtensionFilter, the algorithm set over
                            // the single algorithm, and SuccessfulDetectionInterval over the zero
                            // set earlier.
                            nativeParameters.forEach {
                                when (it) {
                                    is BatchBarcodeScannerNativeParam.CameraZoomRatio -> barcodeCameraView.setCameraZoomRatio(
                                        it.value
                                    )
                                    is BatchBarcodeScannerNativeParam.BarcodeFilter -> {
                                        // The filter is built by reflection, so its class needs a
                                        // no-argument constructor that can be called from here. A
                                        // missing one throws NoSuchMethodException, a private one
                                        // IllegalAccessException and an abstract class
                                        // InstantiationException.
                                        val filter = it.value.getDeclaredConstructor().newInstance()
                                        filter?.let { barcodeFilter ->
                                            model.updateBarcodeFilter(barcodeFilter)
                                            batchViewModel.filter = barcodeFilter
                                        }
                                    }
                                    is BatchBarcodeScannerNativeParam.FormattedDataMapper -> {}
                                    is BatchBarcodeScannerNativeParam.SuccessfulDetectionInterval -> barcodeCameraView.setSuccessfulDetectionInterval(
                                        it.value
                                    )
                                    is BatchBarcodeScannerNativeParam.CancelButtonIcon -> {
                                        // The icon replaces the cancel button's content regardless
                                        // of ReplaceCancelButtonWithIcon.
                                        barcodeCameraView.cameraBinding.cancelView.setImageDrawableResource(
                                            it.value
                                        )
                                    }
                                    is BatchBarcodeScannerNativeParam.DelayAfterFocusCompleteMs -> {
                                        (barcodeCameraView.cameraBinding.scannerView.cameraConfiguration as ScannerMarker).scannerView.binding.galleroCameraView.setDelayAfterFocusCompleteMs(
                                            it.value
                                        )
                                    }
                                    is BatchBarcodeScannerNativeParam.MsiPlesseyChecksumAlgorithms -> {
                                        // An empty set gives an empty EnumSet, which EnumSet.copyOf refuses.
                                        model.setMsiPlesseyChecksumAlgorithm(EnumSet.noneOf(MsiPlesseyChecksumAlgorithm::class.java).apply { addAll(it.value) })
                                    }
                                    else -> {}
                                }
                            }
                        }
                        // Runs after both loops, so isScanning ends up false whatever the
                        // OverlayConfiguration branch assigned.
                        model.isScanning = false
                        // The camera view asks the batch model's delegate how to highlight each
                        // barcode it finds.
                        barcodeCameraView.setBarcodeHighlightedDelegate(batchViewModel.delegate)
                        // The list view gets its view model before the collection below starts,
                        // which reads barcodesFlow through it.
                        batchBarcodeListView.viewModel = batchViewModel
                        // If the view has no lifecycle owner in its tree yet, no collection starts
                        // here. Otherwise every new list value is drawn until that owner's scope
                        // is cancelled.
                        batchBarcodeListView.findViewTreeLifecycleOwner()?.let { owner ->
                            batchBarcodeListView.viewModel.barcodesFlow
                                .onEach { batchBarcodeListView.updateBarcodesList(it) }
                                .launchIn(owner.lifecycleScope)
                        }
                    }
                }
            }
        }

        // All three flows feed one handler and are collected in the activity's lifecycleScope, so
        // they stop when the activity is destroyed. Each flow waits for handleEvent to finish
        // before it delivers its next event.
        viewModel.events.flow
            .onEach { handleEvent(it) }
            .launchIn(lifecycleScope)

        scanViewModel.eventChannel.flow
            .onEach { handleEvent(it) }
            .launchIn(lifecycleScope)

        filterViewModel.cameraState.flow
            .onEach { handleEvent(it) }
            .launchIn(lifecycleScope)
    }

    /**
     * Routes each screen event. List selections change the shared barcode state, finishing events
     * set a result and close the screen, permission events request the camera permission, and any
     * other event goes to handleScanEvent.
     */
    private suspend fun handleEvent(event: ScreenEvent) {
        when (event) {
            is ScannerStateEvent -> {}
            is BarcodeListEvent -> {
                // For example, with the list [A, B] and the selection [B, C], alreadyListed is [B]
                // and newBarcodes is [C]. A manual selection removes B and records it in
                // addedBarcodes, then adds C. An automatic one keeps B and adds C unless C is
                // already in addedBarcodes. Both lists are taken before any removal.
                val barcodes = viewModel.barcodesFlow
                val alreadyListed = barcodes.value.filter { containsBarcode(event.selected, it) }
                var newBarcodes = event.selected.filter { !containsBarcode(barcodes.value, it) }
                // Selecting a listed barcode by hand removes it from the list
                if (alreadyListed.isNotEmpty() && !event.automaticSelection) {
                    alreadyListed.forEach {
                        // Keeps the removed barcodes free of duplicates.
                        if (!containsBarcode(viewModel.addedBarcodes, it)) {
                            viewModel.addedBarcodes = viewModel.addedBarcodes + it
                        }
                    }
                    // alreadyListed holds the very items taken from the list, so minus, which
                    // matches by equals, removes them. update applies the change atomically on the
                    // StateFlow.
                    barcodes.update { it - alreadyListed }
                }
                if (newBarcodes.isNotEmpty()) {
                    // Automatic selections skip barcodes that were removed before
                    newBarcodes = if (event.automaticSelection) {
                        newBarcodes.filter { !containsBarcode(viewModel.addedBarcodes, it) }
                    } else {
                        newBarcodes
                    }
                    // filterAndAddBarcodes takes the list wrapped in a Ref.ObjectRef, whose
                    // element starts as newBarcodes.
                    val added = Ref.ObjectRef<List<BarcodeItem2>>().also { it.element = newBarcodes }
                    // The add runs in viewModelScope, so it outlives the activity's
                    // lifecycleScope, and handleEvent returns without waiting for it.
                    viewModel.viewModelScope.launch {
                        viewModel.filterAndAddBarcodes(added)
                    }
                }
            }
            CancelEvent -> {
                // A plain cancel sets RESULT_CANCELED with no data, so the caller can tell it
                // apart from a timeout, which carries an extra.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            ErrorEvent -> {
                // This result code differs from RESULT_CANCELED, so callers can tell this finish
                // apart from a cancel.
                setResult(501)
                finish()
            }
            ShowPermissionEvent -> requestCameraPermissionIfNeeded()
            ResetEvent -> requestCameraPermission()
            is TimeoutEvent -> {
                // A timeout also reports RESULT_CANCELED, but the extra set to true marks it as a
                // timeout.
                val resultIntent = Intent()
                resultIntent.putExtra("CANCELLATION_REASON_TIMEOUT", true)
                setResult(Activity.RESULT_CANCELED, resultIntent)
                finish()
            }
            // The list's own events: the submitted list and the beep for new barcodes.
            else -> handleScanEvent(event, this)
        }
    }

    /**
     * The finish event is emitted in viewModelScope, so its delivery does not depend on this
     * activity's lifecycle.
     */
    override fun onForceClose() {
        viewModel.viewModelScope.launch {
            viewModel.emitBarcodesScanFinished()
        }
    }

    /**
     * Builds the view model providers and assigns factory last. Every view model access
     * depends on that assignment.
     */
    override fun onSdkReady() {
        SdkComponentHolder(application)
        val sdkComponent = SdkComponentHolder.component
        // A single UI component feeds the camera, scanner and permission providers below, each
        // selected by its own index.
        val uiComponent = BarcodeUiComponent(sdkComponent)
        // WAITS: the formatted data mapper (io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper and
        // its holder) is in no file, and no file calls a member of it: the batch view model takes no
        // mapper and formats each barcode itself.
        // // The mapper class is optional. Without the extra, the holder gets null.
        // val formattedDataMapper = if (intent.hasExtra("FORMATTED_DATA_MAPPER")) {
        //     intent.getSerializableExtra("FORMATTED_DATA_MAPPER") as Class<out FormattedBarcodeDataMapper>
        // } else {
        //     null
        // }
        // val dataMapperHolder = FormattedDataMapperHolder(formattedDataMapper)
        // A single scanning session is shared by the scanning view model and the batch view model:
        // the barcodes the scanner finds reach the list through it.
        val scanningModule = ChannelHolder()
        val factoryModule = ViewModelFactoryModule(25)
        val permissionModule = i_2(25)
        val cameraProvider = ComponentProvider(uiComponent, 4)
        val firstScannerProvider = ComponentProvider(uiComponent, 5)
        val secondScannerProvider = ComponentProvider(uiComponent, 6)
        // The scanner factories build the image storages over the same providers; the session
        // and dispatcher factories (classes in no file) hand on the shared session and the
        // dispatchers.
        val scannerFactory = Provider { ByteImageStorage(firstScannerProvider.get() as BarcodeImageDirs, secondScannerProvider.get() as BitmapFileStore) }
        val otherScannerFactory = Provider { ImageStorage(firstScannerProvider.get() as BarcodeImageDirs, secondScannerProvider.get() as BitmapFileStore) }
        // The lambda returns the same scanningModule on every call, so the scanning view model
        // receives the same session both directly and through this provider.
        val scanningProvider = CachingProvider.wrap(Provider { scanningModule })
        val scannerModuleFactory = Provider { AppDispatchersImpl() }
        val scanViewModelProvider = CachingProvider.wrap(
            ScanningViewModelProvider(
                scanningModule,
                cameraProvider,
                scannerFactory,
                otherScannerFactory,
                scanningProvider,
                scannerModuleFactory,
                2
            )
        )
        // Each view model built here gets the shared scanningModule and a new AppDispatchersImpl.
        val batchViewModelProvider = CachingProvider.wrap(Provider {
            BatchBarcodeViewModel(scanningModule, AppDispatchersImpl())
        })
        val permissionProvider = ComponentProvider(uiComponent, 7)
        val permissionFactory = PermissionFactory(permissionProvider, 0)
        val permissionViewModelProvider = CachingProvider.wrap(PairFactory(permissionModule, permissionFactory, 5))
        // The map's keys are the three view model classes that can be requested through factory.
        val viewModelProviders = ProviderMapBuilder(3)
        viewModelProviders.put(BarcodeScanningViewModel::class.java, scanViewModelProvider)
        viewModelProviders.put(BatchBarcodeViewModel::class.java, batchViewModelProvider)
        viewModelProviders.put(CameraPermissionViewModel::class.java, permissionViewModelProvider)
        val viewModelProviderMap = viewModelProviders.build()
        val viewModelFactoryProvider = CachingProvider.wrap(PairFactory(factoryModule, viewModelProviderMap, 7))
        // Must be assigned before startScanner applies it to the camera view.
        cameraUiSettings = uiComponent.createConfig()
        // Casts the cached result to ViewModelProvider.Factory. A different type throws
        // ClassCastException, and factory then stays unassigned.
        factory = (viewModelFactoryProvider as CachingProvider).get() as ViewModelProvider.Factory
    }

    override fun onBackPressed() {
        batchBarcodeListView.apply {
            // A first back press collapses an expanded or dragging sheet. Only a back press with
            // the sheet already collapsed reaches the activity's own back handling and leaves the
            // screen.
            if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // super runs first for every request, and only this request code also refreshes the
        // permission state.
        if (requestCode == 2726) {
            filterViewModel.collectPermissionState()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. When the flag is false nothing is called, so the controller keeps
        // whatever beep state it already had.
        if (configHolder.successBeepEnabled) {
            soundController.setBleepEnabled(true)
        }
    }

    override val layoutId: Int get() = 2131558584
}
