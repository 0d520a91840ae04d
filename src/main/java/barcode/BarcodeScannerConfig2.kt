/*
 * Bundles the accepted barcode and document formats, engine mode and additional options for one
 * scanner.
 */
package barcode

data class BarcodeScannerConfig2(
    val barcodeFormats: List<BarcodeFormat>,
    val acceptedDocumentFormats: List<BarcodeDocumentFormat>,
    val engineMode: ScanMode,
    val saveCameraPreviewFrame: Boolean,
    val additionalConfig: BarcodeScannerAdditionalConfig
)
