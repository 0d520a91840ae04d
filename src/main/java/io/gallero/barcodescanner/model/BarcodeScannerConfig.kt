/*
 * Immutable set of scanner options: target formats, engine mode, text-length bounds and
 * per-symbology switches.
 */
package io.gallero.barcodescanner.model

import barcode.scanning.CoreEngineMode

/**
 * No validation runs on construction, so a minimum above the maximum, or negative lengths, pass
 * through unchanged.
 */
data class BarcodeScannerConfig(
    val barcodeFormats: List<BarcodeType>,
    val coreEngineMode: CoreEngineMode,
    val minimumTextLength: Int,
    val maximumTextLength: Int,
    val minimum1DQuietZoneSize: Int,
    val gs1Handling: Int,
    val msiPlesseyChecksumAlgorithms: Int,
    val stripCheckDigits: Boolean,
    val lowPowerMode: Boolean,
    val useIata2Of5Checksum: Boolean,
    val useCode11Checksum: Boolean,
    val australiaPostCustomerFormat: Int,
    val addAdditionalQuietZone: Boolean
)
