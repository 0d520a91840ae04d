package configholder

import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerNativeConfiguration

/**
 * The finder document scanner screen's configuration as its intent handed it over.
 */
internal class FinderDocumentScannerConfigurationHolder {
    var jsonConfiguration: FinderDocumentScannerJsonConfiguration? = null
    var nativeConfiguration: FinderDocumentScannerNativeConfiguration? = null

    companion object {
        /** A button's description from its label and hint: both, either one, or null for none. */
        fun contentDescription(label: String?, hint: String?): String? =
            listOfNotNull(label, hint).takeIf { it.isNotEmpty() }?.joinToString(", ")
    }
}
