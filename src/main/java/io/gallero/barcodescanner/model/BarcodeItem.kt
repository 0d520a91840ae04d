package io.gallero.barcodescanner.model

import android.graphics.Bitmap
import android.graphics.Point
import io.gallero.genericdocument.entity.GenericDocument

/**
 * type is derived from decodedType during construction, so an unknown code makes construction
 * throw. metadata keeps only entries whose key exactly matches a BarcodeMetadataKey name,
 * case-sensitively; for example {"UpcEanExtension" to "5", "foo" to "x"} yields {UpcEanExtension
 * to "5"}, which is why valueOf never throws there.
 */
class BarcodeItem internal constructor(
    /**
     * Raw string value of the recognized barcode.
     */
    val rawString: String,
    /**
     * Parsed document of the recognized barcode, if any.
     */
    val parsedDocument: GenericDocument?,
    /**
     * Raw bytes value of the recognized barcode.
     */
    val rawBytes: ByteArray,
    decodedType: Int,
    /**
     * Image of the recognized barcode, if any.
     */
    val image: Bitmap?,
    /**
     * List of points of the recognized barcode.
     */
    val pointsList: List<Point>,
    metadataInternal: Map<String, String>,

    ) {

    /**
     * BarcodeType of the provided raw string or raw bytes.
     */
    val type: BarcodeType = typeFromInt(decodedType)

    /**
     * A map of optional metadata about the recognized barcode String
     */
    val metadata: Map<BarcodeMetadataKey, String> = metadataInternal
        .filterKeys { key -> BarcodeMetadataKey.values().map { it.name }.let { list -> list.any { it == key } } }
        .mapKeys { BarcodeMetadataKey.valueOf(it.key) }

    /**
     * Maps the core's type value to a BarcodeType.
     */
    private fun typeFromInt(value: Int): BarcodeType {
        // Inverse of toNativeBarcodeTypes; 0, 17 and anything above 33 reach the else branch and
        // throw IllegalStateException.
        return when (value) {
            1 -> BarcodeType.AZTEC
            2 -> BarcodeType.CODABAR
            3 -> BarcodeType.CODE_39
            4 -> BarcodeType.CODE_93
            5 -> BarcodeType.CODE_128
            6 -> BarcodeType.DATA_MATRIX
            7 -> BarcodeType.EAN_8
            8 -> BarcodeType.EAN_13
            9 -> BarcodeType.ITF
            10 -> BarcodeType.MAXICODE
            11 -> BarcodeType.PDF_417
            12 -> BarcodeType.QR_CODE
            13 -> BarcodeType.DATABAR
            14 -> BarcodeType.DATABAR_EXPANDED
            15 -> BarcodeType.UPC_A
            16 -> BarcodeType.UPC_E
            // 17 is skipped
            18 -> BarcodeType.MSI_PLESSEY
            19 -> BarcodeType.IATA_2_OF_5
            20 -> BarcodeType.INDUSTRIAL_2_OF_5
            21 -> BarcodeType.CODE_25
            22 -> BarcodeType.MICRO_QR_CODE
            23 -> BarcodeType.USPS_INTELLIGENT_MAIL
            24 -> BarcodeType.ROYAL_MAIL
            25 -> BarcodeType.JAPAN_POST
            26 -> BarcodeType.ROYAL_TNT_POST
            27 -> BarcodeType.AUSTRALIA_POST
            28 -> BarcodeType.DATABAR_LIMITED
            29 -> BarcodeType.MICRO_PDF_417
            30 -> BarcodeType.GS1_COMPOSITE
            31 -> BarcodeType.RMQR_CODE
            32 -> BarcodeType.CODE_11
            33 -> BarcodeType.CODE_32
            else -> error("Unknown barcode type from core: $value")
        }
    }
}
