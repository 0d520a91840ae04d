// Cut from BarcodeScannerUi.kt (same JVM facade): the barcode scanner config mapping.
@file:JvmName("BarcodeScannerUi")
@file:JvmMultifileClass

package app.util2

import barcode.BarcodeFormat
import barcode.BarcodeScannerConfig2
import barcode.MsiPlesseyChecksumAlgorithm
import barcode.ScanMode
import barcode.scanning.CoreEngineMode
import io.gallero.barcodescanner.model.BarcodeScannerConfig
import io.gallero.barcodescanner.model.BarcodeType

/**
 * Builds the engine's BarcodeScannerConfig field by field. Formats are mapped one to one, so their
 * order and any duplicates carry over. gs1Handling and australiaPostCustomerFormat are sent as
 * their value. The checksum algorithms are ORed into one Int: values 1 and 4 give 5, a repeated
 * algorithm changes nothing, and an empty list gives 0.
 */
internal fun BarcodeScannerConfig2.toBarcodeScannerConfig() = BarcodeScannerConfig(
    barcodeFormats = barcodeFormats
        .map(transform = BarcodeFormat::toBarcodeType),
    coreEngineMode = when (engineMode) {
        // With no else branch, this when must cover every ScanMode, so a new mode will not compile
        // until it is mapped here.
        ScanMode.Legacy -> CoreEngineMode.CLASSIC
        ScanMode.NextGen -> CoreEngineMode.NEXT
    },
    minimumTextLength = additionalConfig.minimumTextLength,
    maximumTextLength = additionalConfig.maximumTextLength,
    minimum1DQuietZoneSize = additionalConfig.minimum1DQuietZoneSize,
    gs1Handling = additionalConfig.gs1Handling.value,
    msiPlesseyChecksumAlgorithms = additionalConfig
        .msiPlesseyChecksumAlgorithms
        .map(transform = MsiPlesseyChecksumAlgorithm::value)
        .fold(initial = 0, operation = Int::or),
    stripCheckDigits = additionalConfig.stripCheckDigits,
    lowPowerMode = additionalConfig.lowPowerMode,
    useIata2Of5Checksum = additionalConfig.useIata2Of5Checksum,
    useCode11Checksum = additionalConfig.useCode11Checksum,
    australiaPostCustomerFormat = additionalConfig.australiaPostCustomerFormat.value,
    addAdditionalQuietZone = additionalConfig.addAdditionalQuietZone,
)

/**
 * The when is an expression over the enum, so adding a BarcodeFormat entry stops compilation until
 * it is mapped here.
 */
private fun BarcodeFormat.toBarcodeType() = when (this) {
    // Every other format maps to the BarcodeType of the same name.
    BarcodeFormat.PDF_417 -> BarcodeType.PDF_417
    BarcodeFormat.AZTEC -> BarcodeType.AZTEC
    BarcodeFormat.CODABAR -> BarcodeType.CODABAR
    BarcodeFormat.CODE_11 -> BarcodeType.CODE_11
    BarcodeFormat.CODE_25 -> BarcodeType.CODE_25
    BarcodeFormat.CODE_32 -> BarcodeType.CODE_32
    BarcodeFormat.CODE_39 -> BarcodeType.CODE_39
    BarcodeFormat.CODE_93 -> BarcodeType.CODE_93
    BarcodeFormat.CODE_128 -> BarcodeType.CODE_128
    BarcodeFormat.DATA_MATRIX -> BarcodeType.DATA_MATRIX
    BarcodeFormat.EAN_8 -> BarcodeType.EAN_8
    BarcodeFormat.EAN_13 -> BarcodeType.EAN_13
    BarcodeFormat.ITF -> BarcodeType.ITF
    BarcodeFormat.QR_CODE -> BarcodeType.QR_CODE
    BarcodeFormat.MICRO_QR_CODE -> BarcodeType.MICRO_QR_CODE
    BarcodeFormat.DATABAR -> BarcodeType.DATABAR
    BarcodeFormat.DATABAR_EXPANDED -> BarcodeType.DATABAR_EXPANDED
    BarcodeFormat.UPC_A -> BarcodeType.UPC_A
    BarcodeFormat.UPC_E -> BarcodeType.UPC_E
    BarcodeFormat.MSI_PLESSEY -> BarcodeType.MSI_PLESSEY
    BarcodeFormat.IATA_2_OF_5 -> BarcodeType.IATA_2_OF_5
    BarcodeFormat.INDUSTRIAL_2_OF_5 -> BarcodeType.INDUSTRIAL_2_OF_5
    BarcodeFormat.USPS_INTELLIGENT_MAIL -> BarcodeType.USPS_INTELLIGENT_MAIL
    BarcodeFormat.ROYAL_MAIL -> BarcodeType.ROYAL_MAIL
    BarcodeFormat.JAPAN_POST -> BarcodeType.JAPAN_POST
    BarcodeFormat.ROYAL_TNT_POST -> BarcodeType.ROYAL_TNT_POST
    BarcodeFormat.AUSTRALIA_POST -> BarcodeType.AUSTRALIA_POST
    BarcodeFormat.DATABAR_LIMITED -> BarcodeType.DATABAR_LIMITED
    BarcodeFormat.MICRO_PDF_417 -> BarcodeType.MICRO_PDF_417
    BarcodeFormat.GS1_COMPOSITE -> BarcodeType.GS1_COMPOSITE
    // This is the only entry whose name differs on the engine side: MAXI_CODE becomes MAXICODE.
    BarcodeFormat.MAXI_CODE -> BarcodeType.MAXICODE
    BarcodeFormat.RMQR_CODE -> BarcodeType.RMQR_CODE
}
