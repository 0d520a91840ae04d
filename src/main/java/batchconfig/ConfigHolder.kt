package batchconfig

import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeConfiguration

/** The batch barcode screen's configurations read from the intent, and whether a found barcode beeps. */
class ConfigHolder {
    var jsonConfiguration: BatchBarcodeScannerJsonConfiguration? = null
    var nativeConfiguration: BatchBarcodeScannerNativeConfiguration? = null
    var successBeepEnabled = false
}
