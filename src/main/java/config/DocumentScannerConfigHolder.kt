package config

import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerNativeConfiguration

/**
 * The document scanner screen's configuration as its intent handed it over.
 */
internal class DocumentScannerConfigHolder {
    var jsonConfiguration: DocumentScannerJsonConfiguration? = null
    var nativeConfiguration: DocumentScannerNativeConfiguration? = null

    companion object {
        /** A button's description from its label and hint: both, either one, or null for none. */
        fun createAccessibilityTextOrNull(label: String?, hint: String?): String? =
            listOfNotNull(label, hint).takeIf { it.isNotEmpty() }?.joinToString(", ")
    }
}
