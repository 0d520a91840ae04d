package barcode

import java.util.EnumSet

/**
 * The barcode scanner's default settings: every format, and the engine settings that
 * NextGenBarcodeDetector starts with.
 */
object BarcodeScannerDefaults {
    val ADDITIONAL_CONFIG = BarcodeScannerAdditionalConfig(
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

    val FORMATS: EnumSet<BarcodeFormat> = EnumSet.allOf(BarcodeFormat::class.java)
}
