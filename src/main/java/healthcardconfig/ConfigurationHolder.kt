package healthcardconfig

import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerJsonConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeConfiguration

/** The configurations the health insurance card screen was started with, if any. */
internal class ConfigurationHolder {
    var jsonConfiguration: HealthInsuranceCardScannerJsonConfiguration? = null
    var nativeConfiguration: HealthInsuranceCardScannerNativeConfiguration? = null
}
