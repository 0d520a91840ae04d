/*
 * A Parcelable data class that holds the batch barcode screen's settings as nullable vars, plus an
 * extension that lists which of those settings are present. Because every constructor parameter
 * defaults to null, the class can be built with no arguments and filled field by field. @Parcelize
 * generates the parcel writing and reading, and the data class supplies equals, hashCode and copy
 * over all 52 fields. The parameter markers from iterator carry no value, so a consumer must read
 * the matching field from this configuration to get the setting.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonAustraliaPostCustomerFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonEngineMode
import io.gallero.sdk.ui.configuration.json.JsonGs1HandlingMode
import io.gallero.sdk.ui.configuration.json.JsonMSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.configuration.json.JsonSelectionOverlayConfiguration
import io.gallero.sdk.ui.configuration.json.JsonZoomRange
import kotlinx.parcelize.Parcelize

/**
 * The batch barcode scanner screen's JSON configuration: each field left null keeps the screen's
 * default.
 */
@Parcelize
data class BatchBarcodeScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var acceptedDocumentFormats: List<JsonBarcodeDocumentFormat>? = null,
    var barcodesExtensionFilter: JsonBarcodesExtensionFilter? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraZoomFactor: Double? = null,
    var cameraZoomRange: JsonZoomRange? = null,
    var cancelButtonTitle: String? = null,
    var engineMode: JsonEngineMode? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var finderTextHint: String? = null,
    var finderTextHintColor: JsonColor? = null,
    var finderAspectRatio: JsonAspectRatio? = null,
    var flashEnabled: Boolean? = null,
    var touchToFocusEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var minimumTextLength: Int? = null,
    var maximumTextLength: Int? = null,
    var minimum1DBarcodesQuietZone: Int? = null,
    var minFocusDistanceLock: Boolean? = null,
    var stripCheckDigits: Boolean? = null,
    var useIATA2OF5Checksum: Boolean? = null,
    var useCode11Checksum: Boolean? = null,
    var successBeepEnabled: Boolean? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var barcodeFormats: List<JsonBarcodeFormat>? = null,
    var useButtonsAllCaps: Boolean? = null,
    var gs1HandlingMode: JsonGs1HandlingMode? = null,
    var msiPlesseyChecksumAlgorithm: JsonMSIPlesseyChecksumAlgorithm? = null,
    var australiaPostCustomerFormat: JsonAustraliaPostCustomerFormat? = null,
    var lowPowerMode: Boolean? = null,
    var barcodesCountText: String? = null,
    var barcodesCountTextColor: JsonColor? = null,
    var clearButtonTitle: String? = null,
    var detailsActionColor: JsonColor? = null,
    var detailsBackgroundColor: JsonColor? = null,
    var detailsPrimaryColor: JsonColor? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var fetchingStateText: String? = null,
    var noBarcodesTitle: String? = null,
    var submitButtonTitle: String? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var autoCancelTimeout: Int? = null,
    var initialScanDelay: Double? = null,
    var viewFinderEnabled: Boolean? = null,
    var overlayConfiguration: JsonSelectionOverlayConfiguration? = null,
) : Parcelable

/**
 * Yields one marker for each non-null field, up to 52, in the fields' declaration order, and
 * builds a fresh list on every access. Only null is treated as unset, so false, an empty string or
 * an empty list still produces a marker. For example, a configuration with screen = "x" and
 * flashEnabled = false gives [Screen, FlashEnabled], and a default-constructed one gives an empty
 * list.
 */
internal val BatchBarcodeScannerJsonConfiguration.iterator: List<BatchBarcodeScannerParameter>
    get() = listOfNotNull(
        version?.let { BatchBarcodeScannerParameter.Version },
        screen?.let { BatchBarcodeScannerParameter.Screen },
        acceptedDocumentFormats?.let { BatchBarcodeScannerParameter.AcceptedDocumentFormats },
        barcodesExtensionFilter?.let { BatchBarcodeScannerParameter.BarcodesExtensionFilter },
        cameraOverlayColor?.let { BatchBarcodeScannerParameter.CameraOverlayColor },
        cameraModule?.let { BatchBarcodeScannerParameter.CameraModule },
        cameraZoomFactor?.let { BatchBarcodeScannerParameter.CameraZoomFactor },
        cameraZoomRange?.let { BatchBarcodeScannerParameter.CameraZoomRange },
        cancelButtonTitle?.let { BatchBarcodeScannerParameter.CancelButtonTitle },
        engineMode?.let { BatchBarcodeScannerParameter.EngineMode },
        finderLineColor?.let { BatchBarcodeScannerParameter.FinderLineColor },
        finderLineWidth?.let { BatchBarcodeScannerParameter.FinderLineWidth },
        finderTextHint?.let { BatchBarcodeScannerParameter.FinderTextHint },
        finderTextHintColor?.let { BatchBarcodeScannerParameter.FinderTextHintColor },
        finderAspectRatio?.let { BatchBarcodeScannerParameter.FinderAspectRatio },
        flashEnabled?.let { BatchBarcodeScannerParameter.FlashEnabled },
        touchToFocusEnabled?.let { BatchBarcodeScannerParameter.TouchToFocusEnabled },
        orientationLockMode?.let { BatchBarcodeScannerParameter.OrientationLockMode },
        minimumTextLength?.let { BatchBarcodeScannerParameter.MinimumTextLength },
        maximumTextLength?.let { BatchBarcodeScannerParameter.MaximumTextLength },
        minimum1DBarcodesQuietZone?.let { BatchBarcodeScannerParameter.Minimum1DBarcodesQuietZone },
        minFocusDistanceLock?.let { BatchBarcodeScannerParameter.MinFocusDistanceLock },
        stripCheckDigits?.let { BatchBarcodeScannerParameter.StripCheckDigits },
        useIATA2OF5Checksum?.let { BatchBarcodeScannerParameter.UseIATA2OF5Checksum },
        useCode11Checksum?.let { BatchBarcodeScannerParameter.UseCode11Checksum },
        successBeepEnabled?.let { BatchBarcodeScannerParameter.SuccessBeepEnabled },
        topBarBackgroundColor?.let { BatchBarcodeScannerParameter.TopBarBackgroundColor },
        topBarButtonsColor?.let { BatchBarcodeScannerParameter.TopBarButtonsColor },
        topBarButtonsInactiveColor?.let { BatchBarcodeScannerParameter.TopBarButtonsInactiveColor },
        barcodeFormats?.let { BatchBarcodeScannerParameter.BarcodeFormats },
        useButtonsAllCaps?.let { BatchBarcodeScannerParameter.UseButtonsAllCaps },
        gs1HandlingMode?.let { BatchBarcodeScannerParameter.Gs1HandlingMode },
        msiPlesseyChecksumAlgorithm?.let { BatchBarcodeScannerParameter.MsiPlesseyChecksumAlgorithm },
        australiaPostCustomerFormat?.let { BatchBarcodeScannerParameter.AustraliaPostCustomerFormat },
        lowPowerMode?.let { BatchBarcodeScannerParameter.LowPowerMode },
        barcodesCountText?.let { BatchBarcodeScannerParameter.BarcodesCountText },
        barcodesCountTextColor?.let { BatchBarcodeScannerParameter.BarcodesCountTextColor },
        clearButtonTitle?.let { BatchBarcodeScannerParameter.ClearButtonTitle },
        detailsActionColor?.let { BatchBarcodeScannerParameter.DetailsActionColor },
        detailsBackgroundColor?.let { BatchBarcodeScannerParameter.DetailsBackgroundColor },
        detailsPrimaryColor?.let { BatchBarcodeScannerParameter.DetailsPrimaryColor },
        enableCameraButtonTitle?.let { BatchBarcodeScannerParameter.EnableCameraButtonTitle },
        enableCameraExplanationText?.let { BatchBarcodeScannerParameter.EnableCameraExplanationText },
        fetchingStateText?.let { BatchBarcodeScannerParameter.FetchingStateText },
        noBarcodesTitle?.let { BatchBarcodeScannerParameter.NoBarcodesTitle },
        submitButtonTitle?.let { BatchBarcodeScannerParameter.SubmitButtonTitle },
        replaceCancelButtonWithIcon?.let { BatchBarcodeScannerParameter.ReplaceCancelButtonWithIcon },
        cameraPreviewMode?.let { BatchBarcodeScannerParameter.CameraPreviewMode },
        autoCancelTimeout?.let { BatchBarcodeScannerParameter.AutoCancelTimeout },
        initialScanDelay?.let { BatchBarcodeScannerParameter.InitialScanDelay },
        viewFinderEnabled?.let { BatchBarcodeScannerParameter.ViewFinderEnabled },
        overlayConfiguration?.let { BatchBarcodeScannerParameter.OverlayConfiguration },
    )
