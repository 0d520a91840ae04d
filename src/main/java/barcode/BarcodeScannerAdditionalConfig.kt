/*
 * Collects extra scanner options, such as text length bounds, quiet zone handling, GS1 handling,
 * checksum choices and power mode, which are carried inside BarcodeScannerConfig2.
 */
package barcode

import java.util.EnumSet

data class BarcodeScannerAdditionalConfig(
    val minimumTextLength: Int,
    val maximumTextLength: Int,
    val minimum1DQuietZoneSize: Int,
    val gs1Handling: Gs1Handling,
    val msiPlesseyChecksumAlgorithms: EnumSet<MsiPlesseyChecksumAlgorithm>,
    val stripCheckDigits: Boolean,
    val lowPowerMode: Boolean,
    val useIata2Of5Checksum: Boolean,
    val useCode11Checksum: Boolean,
    val australiaPostCustomerFormat: AustraliaPostCustomerFormat,
    val addAdditionalQuietZone: Boolean
) {

    /**
     * The defaults are to parse GS1 data, check MSI Plessey codes with Mod10 alone, and use the
     * alphanumeric Australia Post customer format.
     */
    companion object {
        val DEFAULT_GS1_HANDLING = Gs1Handling.PARSE
        val DEFAULT_MSI_CHECKSUMS: EnumSet<MsiPlesseyChecksumAlgorithm> = EnumSet.of(MsiPlesseyChecksumAlgorithm.Mod10)
        val DEFAULT_AUSTRALIA_POST_FORMAT = AustraliaPostCustomerFormat.ALPHA_NUMERIC
    }
}
