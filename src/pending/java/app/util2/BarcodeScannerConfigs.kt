// Cut from BarcodeScannerUi.kt (same JVM facade): the sheet controller and the barcode scanner
// config mapping wait for app.ui.compose.BottomSheetController and the barcode package's
// BarcodeScannerConfig2, BarcodeFormat, MsiPlesseyChecksumAlgorithm, which no file holds yet.
@file:JvmName("BarcodeScannerUi")
@file:JvmMultifileClass

package app.util2

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.mvi.ActionDispatcher
import app.ui.compose.ActionItem
import app.ui.compose.BottomSheetController
import barcode.BarcodeFormat
import barcode.BarcodeScannerConfig2
import barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.barcodescanner.model.BarcodeScannerConfig
import io.gallero.barcodescanner.model.BarcodeType
import kotlinx.collections.immutable.ImmutableList

@Composable
internal fun SheetState.rememberItemState(
    dispatch: ActionDispatcher,
): BottomSheetController {
    val scope = rememberCoroutineScope()
    // remember has no keys, so the controller is built once; a later dispatch or SheetState passed
    // in is not picked up. The scope is cancelled when this leaves composition.
    return remember { BottomSheetController(scope, this, dispatch) }
}

internal fun BarcodeScannerConfig2.toBarcodeScannerConfig() = BarcodeScannerConfig(
    supportedBarcodeTypes = barcodeFormats
        .map(transform = BarcodeFormat::toBarcodeType),
    supportedDocumentFormats = documentFormats.value,
    minimumTextLength = additionalConfig.minimumTextLength,
    maximumTextLength = additionalConfig.maximumTextLength,
    minimum1DQuietZoneSize = additionalConfig.minimum1DQuietZoneSize,
    gs1Handling = additionalConfig.gs1Handling.value,
    msiPlesseyChecksumAlgorithm = additionalConfig
        .msiPlesseyChecksumAlgorithms
        .map(transform = MsiPlesseyChecksumAlgorithm::value)
        .reduce(operation = Int::or),
    stripCheckDigits = additionalConfig.stripCheckDigits,
    lowPowerMode = additionalConfig.lowPowerMode,
    useIata2Of5Checksum = additionalConfig.useIata2Of5Checksum,
    useCode11Checksum = additionalConfig.useCode11Checksum,
    australiaPostCustomerFormat = additionalConfig.australiaPostCustomerFormat.value,
    allowInvalidFormatSlowMode = false,
)

/**
 * The when is an expression over the enum, so adding a BarcodeFormat entry stops compilation until
 * it is mapped here. Some names differ between the two enums, e.g. RSS14 maps to DATABAR.
 */
private fun BarcodeFormat.toBarcodeType() = when (this) {
    BarcodeFormat.PDF_417 -> BarcodeType.PDF_417
    BarcodeFormat.AZTEC -> BarcodeType.AZTEC
    BarcodeFormat.CODABAR -> BarcodeType.CODABAR
    BarcodeFormat.CODE11 -> BarcodeType.CODE_11
    BarcodeFormat.CODE25 -> BarcodeType.CODE_25
    BarcodeFormat.CODE32 -> BarcodeType.CODE_32
    BarcodeFormat.CODE39 -> BarcodeType.CODE_39
    BarcodeFormat.CODE93 -> BarcodeType.CODE_93
    BarcodeFormat.CODE128 -> BarcodeType.CODE_128
    BarcodeFormat.DATAMATRIX -> BarcodeType.DATA_MATRIX
    BarcodeFormat.EAN8 -> BarcodeType.EAN_8
    BarcodeFormat.EAN13 -> BarcodeType.EAN_13
    BarcodeFormat.ITF -> BarcodeType.ITF
    BarcodeFormat.QRCODE -> BarcodeType.QR_CODE
    BarcodeFormat.MICRO_QR -> BarcodeType.MICRO_QR_CODE
    BarcodeFormat.RSS14 -> BarcodeType.DATABAR
    BarcodeFormat.RSSEXP -> BarcodeType.DATABAR_EXPANDED
    BarcodeFormat.UPCA -> BarcodeType.UPC_A
    BarcodeFormat.UPCE -> BarcodeType.UPC_E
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
    BarcodeFormat.MAXICODE -> BarcodeType.MAXICODE
    BarcodeFormat.RMQR_CODE -> BarcodeType.RMQR_CODE
}
