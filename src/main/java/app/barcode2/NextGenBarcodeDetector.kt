/*
 * Decodes NV21 camera frames with the native BarcodeScanner and maps its output to
 * BarcodeScanResult. The Kotlin config is kept beside the scanner's converted copy: setCallback
 * rewrites both, and decodeRegion reads the Kotlin copy for document filtering and preview saving.
 * decodeFrame is decodeRegion without a crop. Each decode checks the enabled flag and sapManager,
 * runs the scanner, drops barcodes of unaccepted document types and converts the rest to
 * BarcodeItem2.
 */
package app.barcode2

import android.graphics.Rect
import app.util2.toBarcodeScannerConfig
import barcode.BarcodeFormat
import barcode.BarcodeItem2
import barcode.BarcodeScanResult
import barcode.BarcodeScannerAdditionalConfig
import barcode.BarcodeScannerConfig2
import barcode.BatchScanningMetadataInfoKind as BatchKind
import barcode.BarcodeDocumentFormat as ParsedDocumentType
import barcode.ResultPoint
import barcode.ScanMode
import barcode.SettingsHolder
import barcode.scanning.BarcodeDecodeRectLambda
import sdk.EffectFactory
import features.DetectionFeature
import io.gallero.barcodescanner.BarcodeScanner
import io.gallero.barcodescanner.model.BarcodeMetadataKey
import io.gallero.barcodescanner.model.BarcodeScannerResult
import io.gallero.barcodescanner.model.BarcodeType
import io.gallero.sap.SapManager
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.concurrent.atomic.AtomicBoolean
import settings.ConfigMutator

class NextGenBarcodeDetector : FrameDecoder {

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Starts with every format, no document restriction and no preview saving; the scanner below
     * is built from this same value.
     */
    private var config = BarcodeScannerConfig2(
        barcodeFormats = BarcodeFormat.allFormats,
        acceptedDocumentFormats = emptyList(),
        engineMode = ScanMode.NextGen,
        saveCameraPreviewFrame = false,
        additionalConfig = BarcodeScannerAdditionalConfig(
            0,
            0,
            10,
            BarcodeScannerAdditionalConfig.DEFAULT_GS1_HANDLING,
            BarcodeScannerAdditionalConfig.DEFAULT_MSI_CHECKSUMS,
            false,
            false,
            true,
            true,
            BarcodeScannerAdditionalConfig.DEFAULT_AUSTRALIA_POST_FORMAT,
            false
        )
    )

    /**
     * While this is false, decodeRegion returns null before touching the scanner.
     */
    private val enabled = AtomicBoolean(true)

    private val scanner = BarcodeScanner().also {
        it.config = config.toBarcodeScannerConfig()
    }

    private val sapManager: SapManager = EffectFactory.sapManager()


    override fun setCallback(mutatingFunc: ConfigMutator) {
        // The mutator works on a holder seeded with the current config, so the field itself is
        // replaced only after the new config has been applied.
        val configClone = SettingsHolder()
        with(configClone) {
            this.config = this@NextGenBarcodeDetector.config
        }
        mutatingFunc(configClone)
        val updatedConfig = configClone.config
        val nativeConfig = updatedConfig.toBarcodeScannerConfig()
        // This locks the same monitor as the cropped decode path, so a cropped decode does not run
        // while the config is being swapped.
        synchronized(scanner) {
            scanner.config = nativeConfig
            scanner.runDisposing { scanner.applyConfig(it) }
        }
        // This is assigned after the scanner update, so a decode running in between can filter
        // documents with the previous accepted list.
        this.config = updatedConfig
    }

    override fun decodeFrame(width: Int, nv21: ByteArray, height: Int, rotation: Int): BarcodeScanResult? {
        return decodeRegion(nv21, width, height, rotation, null)
    }

    /**
     * @param croppingRect rect defining the region of interest to search for barcodes.
     */
    override fun decodeRegion(
        nv21: ByteArray,
        width: Int,
        height: Int,
        rotation: Int,
        croppingRect: Rect?
    ): BarcodeScanResult? {
        // A false answer from sapManager.a for the barcode feature ends the decode with null, as
        // does a disabled detector.
        if (!enabled.get() || !sapManager.a(DetectionFeature.Barcode)) return null

        // A crop rectangle sends the frame through BarcodeDecodeRectLambda under the scanner lock;
        // with no crop the whole frame goes to recognizeFrame.
        val scannerResult = if (croppingRect != null) {
            synchronized(scanner) {
                scanner.runDisposing(
                    BarcodeDecodeRectLambda(scanner, croppingRect, rotation, height, width, nv21)
                ) as BarcodeScannerResult?
            }
        } else {
            scanner.recognizeFrame(rotation, nv21, width, height)
        }

        // This is built before the result check but does no work yet: the conversion runs only
        // when preview saving is on.
        val nv21ToBitmap = LazyYuvBitmap(width, nv21, height, rotation)

        if (scannerResult == null || !scannerResult.success) return null

        val acceptedDocuments = config.acceptedDocumentFormats
        // An empty accepted list keeps every barcode. Otherwise a barcode stays only if its parsed
        // document type name equals an accepted name, so one with no parsed document is dropped.
        // With [SEPA] accepted, a SEPA payload stays and a plain EAN_13 goes.
        val foundBarcodes = scannerResult.detectedBarcodes.filter { detectedBarcode ->
            if (acceptedDocuments.isEmpty()) {
                // no filtering
                true
            } else {
                val documentName = detectedBarcode.parsedDocument?.type?.name
                acceptedDocuments.any { it.documentTypeName() == documentName }
            }
        }

        // The when lists each metadata key with no else branch, so a new key in the scanner model
        // stops compilation until it is mapped here.
        fun convertMetadataKey(key: BarcodeMetadataKey): BatchKind {
            return when (key) {
                BarcodeMetadataKey.UpcEanExtension -> BatchKind.UpcEanExtension
            }
        }

        val foundItems = foundBarcodes.map { barcode ->
            val pointsAsResultPoints: Array<ResultPoint> = barcode.pointsList.map {
                // Each scanner point becomes a float ResultPoint, keeping the order of pointsList.
                ResultPoint(it.x.toFloat(), it.y.toFloat())
            }.toTypedArray()

            // numBits counts eight bits per raw byte, so 12 raw bytes give 96. formattedData is
            // left null, and metadata values pass through with only their keys converted.
            BarcodeItem2(
                text = barcode.rawString,

                rawBytes = barcode.rawBytes,
                numBits = 8 * barcode.rawBytes.size,
                resultPoints = pointsAsResultPoints,
                format = barcode.type.toBarcodeFormat(),
                document = barcode.parsedDocument,
                formattedData = null,
                image = barcode.image,

                metadata = barcode.metadata.mapKeys { (type, _) ->
                    convertMetadataKey(type)
                }
            )
        }

        // If the document filter removed every barcode, the result is null, just as when nothing
        // was found.
        return if (foundItems.isNotEmpty()) {
            if (config.saveCameraPreviewFrame) {
                BarcodeScanResult(
                    barcodeItems = foundItems,
                    previewFrame = nv21ToBitmap(),
                    timestamp = System.currentTimeMillis()
                )
            } else {
                BarcodeScanResult(barcodeItems = foundItems)
            }
        } else null
    }
    /**
     * These strings are compared with the scanner's parsed document type name in decodeRegion, so
     * each must match that name exactly for a barcode to be kept.
     */
    private fun ParsedDocumentType.documentTypeName(): String {
        return when(this) {
            ParsedDocumentType.AAMVA -> "AAMVA"
            ParsedDocumentType.BoardingPass -> "BoardingPass"
            ParsedDocumentType.DEMedicalPlan -> "DEMedicalPlan"
            ParsedDocumentType.MedicalCertificate -> "MedicalCertificate"
            ParsedDocumentType.IDCardPDF417 -> "IDCardPDF417"
            ParsedDocumentType.SEPA -> "SEPA"
            ParsedDocumentType.SwissQR -> "SwissQR"
            ParsedDocumentType.GS1 -> "GS1"
            ParsedDocumentType.VCard -> "VCard"
        }
    }

    /**
     * One-to-one mapping with no else branch. The names match except MAXICODE, which becomes
     * MAXI_CODE, and a new scanner type fails compilation until it is added here.
     */
    private fun BarcodeType.toBarcodeFormat(): BarcodeFormat {
        return when (this) {
            BarcodeType.AZTEC -> BarcodeFormat.AZTEC
            BarcodeType.CODABAR -> BarcodeFormat.CODABAR
            BarcodeType.CODE_39 -> BarcodeFormat.CODE_39
            BarcodeType.CODE_93 -> BarcodeFormat.CODE_93
            BarcodeType.CODE_128 -> BarcodeFormat.CODE_128
            BarcodeType.DATA_MATRIX -> BarcodeFormat.DATA_MATRIX
            BarcodeType.EAN_8 -> BarcodeFormat.EAN_8
            BarcodeType.EAN_13 -> BarcodeFormat.EAN_13
            BarcodeType.ITF -> BarcodeFormat.ITF
            BarcodeType.PDF_417 -> BarcodeFormat.PDF_417
            BarcodeType.QR_CODE -> BarcodeFormat.QR_CODE
            BarcodeType.DATABAR -> BarcodeFormat.DATABAR
            BarcodeType.UPC_A -> BarcodeFormat.UPC_A
            BarcodeType.UPC_E -> BarcodeFormat.UPC_E
            BarcodeType.MSI_PLESSEY -> BarcodeFormat.MSI_PLESSEY
            BarcodeType.IATA_2_OF_5 -> BarcodeFormat.IATA_2_OF_5
            BarcodeType.INDUSTRIAL_2_OF_5 -> BarcodeFormat.INDUSTRIAL_2_OF_5
            BarcodeType.CODE_25 -> BarcodeFormat.CODE_25
            BarcodeType.MICRO_QR_CODE -> BarcodeFormat.MICRO_QR_CODE
            BarcodeType.USPS_INTELLIGENT_MAIL -> BarcodeFormat.USPS_INTELLIGENT_MAIL
            BarcodeType.ROYAL_MAIL -> BarcodeFormat.ROYAL_MAIL
            BarcodeType.JAPAN_POST -> BarcodeFormat.JAPAN_POST
            BarcodeType.ROYAL_TNT_POST -> BarcodeFormat.ROYAL_TNT_POST
            BarcodeType.AUSTRALIA_POST -> BarcodeFormat.AUSTRALIA_POST
            BarcodeType.DATABAR_EXPANDED -> BarcodeFormat.DATABAR_EXPANDED
            BarcodeType.DATABAR_LIMITED -> BarcodeFormat.DATABAR_LIMITED
            BarcodeType.MICRO_PDF_417 -> BarcodeFormat.MICRO_PDF_417
            BarcodeType.GS1_COMPOSITE -> BarcodeFormat.GS1_COMPOSITE
            BarcodeType.MAXICODE -> BarcodeFormat.MAXI_CODE
            BarcodeType.RMQR_CODE -> BarcodeFormat.RMQR_CODE
            BarcodeType.CODE_11 -> BarcodeFormat.CODE_11
            BarcodeType.CODE_32 -> BarcodeFormat.CODE_32
        }
    }
}
