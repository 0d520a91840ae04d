package licenseplateconfig

import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerJsonConfiguration
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerNativeConfiguration

/** The configurations the licence plate screen was started with, if any. */
internal class LicensePlateConfigHolder {
    var jsonConfiguration: LicensePlateScannerJsonConfiguration? = null
    var nativeConfiguration: LicensePlateScannerNativeConfiguration? = null
}
