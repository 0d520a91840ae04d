/*
 * Holds the barcode screen's parcelable JSON configuration and the functions that turn its JSON
 * enums and its confirmation-dialog block into the scanner's own types. The data classes only
 * carry values. A nested JSON value becomes a scanner value only when toSdk is called on it, one
 * field at a time. The conversions come in two kinds. Exhaustive when expressions map each JSON
 * constant explicitly and may rename it. Lookups with valueOf(name) need both enums to spell the
 * constant exactly alike.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import android.os.Parcelable
import barcode.AustraliaPostCustomerFormat
import barcode.BarcodeDocumentFormat
import barcode.BarcodeFormat
import barcode.BarcodeImageGenerationType
import barcode.Gs1Handling
import barcode.MsiPlesseyChecksumAlgorithm
import barcode.ScanMode
import barcode.confirmation.BarcodeConfirmationDialogConfiguration
import barcode.confirmation.BarcodeDialogTextFormatMode
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonAustraliaPostCustomerFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDialogFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeImageGenerationType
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
 * The barcode scanner screen's JSON configuration: each field left null keeps the screen's
 * default.
 */
@Parcelize
data class BarcodeScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var acceptedDocumentFormats: List<JsonBarcodeDocumentFormat>? = null,
    var barcodesExtensionFilter: JsonBarcodesExtensionFilter? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraZoomFactor: Double? = null,
    var cancelButtonTitle: String? = null,
    var engineMode: JsonEngineMode? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var finderTextHint: String? = null,
    var finderTextHintColor: JsonColor? = null,
    var finderAspectRatio: JsonAspectRatio? = null,
    var flashButtonInactiveColor: JsonColor? = null,
    var flashEnabled: Boolean? = null,
    var touchToFocusEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var minimumTextLength: Int? = null,
    var maximumTextLength: Int? = null,
    var minFocusDistanceLock: Boolean? = null,
    var minimum1DBarcodesQuietZone: Int? = null,
    var stripCheckDigits: Boolean? = null,
    var useIATA2OF5Checksum: Boolean? = null,
    var useCode11Checksum: Boolean? = null,
    var successBeepEnabled: Boolean? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsColor: JsonColor? = null,
    var barcodeFormats: List<JsonBarcodeFormat>? = null,
    var useButtonsAllCaps: Boolean? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var cameraZoomRange: JsonZoomRange? = null,
    var autoCancelTimeout: Int? = null,
    var gs1HandlingMode: JsonGs1HandlingMode? = null,
    var msiPlesseyChecksumAlgorithm: JsonMSIPlesseyChecksumAlgorithm? = null,
    var australiaPostCustomerFormat: JsonAustraliaPostCustomerFormat? = null,
    var lowPowerMode: Boolean? = null,
    var barcodeImageGenerationType: JsonBarcodeImageGenerationType? = null,
    var initialScanDelay: Double? = null,
    var delayAfterScan: Double? = null,
    var viewFinderEnabled: Boolean? = null,
    var confirmationDialogConfiguration: JsonBarcodeConfirmationDialogConfiguration? = null,
    var overlayConfiguration: JsonSelectionOverlayConfiguration? = null,
) : Parcelable

/** The confirmation dialog part of the barcode screen's JSON configuration. */
@Parcelize
data class JsonBarcodeConfirmationDialogConfiguration(
    var resultWithConfirmationEnabled: Boolean? = null,
    var title: String? = null,
    var message: String? = null,
    var confirmButtonTitle: String? = null,
    var retryButtonTitle: String? = null,
    var buttonsAccentColor: JsonColor? = null,
    var isConfirmButtonFilled: Boolean? = null,
    var filledConfirmButtonTextColor: JsonColor? = null,
    var dialogTextFormat: JsonBarcodeDialogFormat? = null,
) : Parcelable

/** Unset switches are off; an unset text format shows type and code, as the screen's default. */
fun JsonBarcodeConfirmationDialogConfiguration.toSdk() = BarcodeConfirmationDialogConfiguration(
    resultWithConfirmationEnabled ?: false,
    title,
    message,
    confirmButtonTitle,
    retryButtonTitle,
    buttonsAccentColor?.toSdk(),
    isConfirmButtonFilled ?: false,
    filledConfirmButtonTextColor?.toSdk(),
    if (dialogTextFormat == JsonBarcodeDialogFormat.CODE) BarcodeDialogTextFormatMode.VALUE else BarcodeDialogTextFormatMode.NAME_VALUE,
)

/**
 * As a when expression with no else branch, this must name every JSON engine mode. Adding a
 * constant to JsonEngineMode therefore stops compilation until it gets a branch here.
 */
fun JsonEngineMode.toSdk(): ScanMode = when (this) {
    // Names differ only in case style, so a lookup by name would fail here. NEXT_GEN is mapped to
    // NextGen by hand.
    JsonEngineMode.NEXT_GEN -> ScanMode.NextGen
    JsonEngineMode.LEGACY -> ScanMode.Legacy
}

/**
 * These three constants share their spelling on both sides. They are still mapped one by one, so a
 * mismatch shows up at compile time instead of at run time.
 */
fun JsonBarcodeImageGenerationType.toSdk(): BarcodeImageGenerationType = when (this) {
    JsonBarcodeImageGenerationType.NONE -> BarcodeImageGenerationType.NONE
    JsonBarcodeImageGenerationType.VIDEO_FRAME -> BarcodeImageGenerationType.VIDEO_FRAME
    JsonBarcodeImageGenerationType.CAPTURED_IMAGE -> BarcodeImageGenerationType.CAPTURED_IMAGE
}

/** Formats, document formats and the engine options map by name onto the scanner's own. */
fun JsonBarcodeFormat.toSdk(): BarcodeFormat = BarcodeFormat.valueOf(name)

/**
 * Most document formats change spelling on the way over. For example, BOARDING_PASS becomes
 * BoardingPass and DE_MEDICAL_PLAN becomes DEMedicalPlan. That is why this mapping is a when
 * expression and not a lookup by name.
 */
fun JsonBarcodeDocumentFormat.toSdk(): BarcodeDocumentFormat = when (this) {
    JsonBarcodeDocumentFormat.AAMVA -> BarcodeDocumentFormat.AAMVA
    // Every renamed branch must keep the scanner's exact constant name. AAMVA, SEPA and GS1 are
    // the ones that keep their JSON spelling.
    JsonBarcodeDocumentFormat.BOARDING_PASS -> BarcodeDocumentFormat.BoardingPass
    JsonBarcodeDocumentFormat.DE_MEDICAL_PLAN -> BarcodeDocumentFormat.DEMedicalPlan
    JsonBarcodeDocumentFormat.MEDICAL_CERTIFICATE -> BarcodeDocumentFormat.MedicalCertificate
    JsonBarcodeDocumentFormat.ID_CARD_PDF_417 -> BarcodeDocumentFormat.IDCardPDF417
    JsonBarcodeDocumentFormat.SEPA -> BarcodeDocumentFormat.SEPA
    JsonBarcodeDocumentFormat.SWISS_QR -> BarcodeDocumentFormat.SwissQR
    JsonBarcodeDocumentFormat.VCARD -> BarcodeDocumentFormat.VCard
    JsonBarcodeDocumentFormat.GS1 -> BarcodeDocumentFormat.GS1
}

/**
 * The lookup by name throws IllegalArgumentException when Gs1Handling has no constant spelled
 * exactly like this JSON constant. Renaming either side breaks it only at run time.
 */
fun JsonGs1HandlingMode.toSdk(): Gs1Handling = Gs1Handling.valueOf(name)

/**
 * The checksum names are rewritten from upper snake case to the scanner's mixed case. For example,
 * MOD_11_IBM becomes Mod11IBM and MOD_1110_NCR becomes Mod1110NCR.
 */
fun JsonMSIPlesseyChecksumAlgorithm.toSdk(): MsiPlesseyChecksumAlgorithm = when (this) {
    // NONE maps to the scanner's None constant, not to a null.
    JsonMSIPlesseyChecksumAlgorithm.NONE -> MsiPlesseyChecksumAlgorithm.None
    JsonMSIPlesseyChecksumAlgorithm.MOD_10 -> MsiPlesseyChecksumAlgorithm.Mod10
    JsonMSIPlesseyChecksumAlgorithm.MOD_11_IBM -> MsiPlesseyChecksumAlgorithm.Mod11IBM
    JsonMSIPlesseyChecksumAlgorithm.MOD_11_NCR -> MsiPlesseyChecksumAlgorithm.Mod11NCR
    JsonMSIPlesseyChecksumAlgorithm.MOD_1010 -> MsiPlesseyChecksumAlgorithm.Mod1010
    JsonMSIPlesseyChecksumAlgorithm.MOD_1110_IBM -> MsiPlesseyChecksumAlgorithm.Mod1110IBM
    JsonMSIPlesseyChecksumAlgorithm.MOD_1110_NCR -> MsiPlesseyChecksumAlgorithm.Mod1110NCR
}

/**
 * Like the GS1 lookup, this resolves by name. It throws IllegalArgumentException for any JSON
 * constant whose spelling AustraliaPostCustomerFormat lacks.
 */
fun JsonAustraliaPostCustomerFormat.toSdk(): AustraliaPostCustomerFormat = AustraliaPostCustomerFormat.valueOf(name)
