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
internal fun showItemRow(
    item: ActionItem,
    modifier: Modifier = Modifier,
    tint: Color = MaterialTheme.colorScheme.s,
) {
    // The click handler is attached even when the item is disabled; enabled only changes the
    // background.
    val clickableModifier = modifier.clickable(onClick = { item.onClick() })
    // Enabled items are drawn with a highlighted background
    val highlightedModifier = if (item.enabled) {
        clickableModifier
            .clip(shape = MaterialTheme.shapes.e)
            .background(color = MaterialTheme.colorScheme.h)
    } else {
        clickableModifier
    }
    // Background comes before padding, so the highlight spans the 16dp padding too.
    Row(
        modifier = highlightedModifier
            .fillMaxWidth()
            .padding(all = 16.dp),
    ) {
        item.icon?.let { icon ->
            Icon(
                painter = icon,
                contentDescription = item.text,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(size = 24.dp)
                    .align(alignment = Alignment.CenterVertically),
                tint = tint,
            )
        }
        Text(
            text = item.text,
            modifier = Modifier
                .fillMaxWidth(fraction = 1f)
                .padding(end = 8.dp)
                .align(alignment = Alignment.CenterVertically),
            style = MaterialTheme.typography.m,
            color = tint,
        )
    }
}

@Composable
internal fun showTitle(
    title: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.m,
            color = MaterialTheme.colorScheme.s,
            modifier = Modifier
                .fillMaxWidth(fraction = 1f)
                .padding(horizontal = 16.dp, vertical = 18.dp),
        )
        // Divider line below the title
        Spacer(
            modifier = Modifier
                .height(height = 1.dp)
                .fillMaxWidth(fraction = 1f)
                .padding(horizontal = 16.dp)
                .background(color = MaterialTheme.colorScheme.B),
        )
    }
}

@Composable
internal fun SheetState.rememberItemState(
    dispatch: ActionDispatcher,
): BottomSheetController {
    val scope = rememberCoroutineScope()
    // remember has no keys, so the controller is built once; a later dispatch or SheetState passed
    // in is not picked up. The scope is cancelled when this leaves composition.
    return remember { BottomSheetController(scope, this, dispatch) }
}

@Composable
internal fun showSelectionDialog(
    visible: Boolean,
    title: String?,
    items: ImmutableList<ActionItem>,
    onDismissRequest: () -> Unit,
) {
    showDialog(
        visible = visible,
        onDismissRequest = onDismissRequest,
    ) {
        Column {
            // A null title drops both the title text and its divider.
            title?.let { showTitle(title = it) }
            items.forEach { item ->
                showItemRow(item = item)
            }
        }
    }
}

@Composable
internal fun showDialog(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Back is only intercepted while the dialog is shown, so a hidden dialog leaves back presses
    // to other handlers.
    if (visible) {
        BackHandler { onDismissRequest() }
    }
    // The Box stays composed while hidden, so AnimatedVisibility can play the exit animations
    // before removing the content.
    Box(modifier = Modifier.fillMaxSize()) {
        // Fading backdrop that dismisses the dialog when tapped
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // Declared before the content so the content draws above the backdrop.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(onClick = onDismissRequest),
            )
        }
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.fillMaxSize(),
            enter = slideInVertically(initialOffsetY = { it }),
            exit = slideOutVertically(targetOffsetY = { it }),
        ) {
            content()
        }
    }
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
