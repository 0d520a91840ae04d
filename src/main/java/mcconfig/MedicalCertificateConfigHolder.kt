package mcconfig

import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerNativeConfiguration

/** The configurations the medical certificate screen was started with, if any. */
class MedicalCertificateConfigHolder {
    var jsonConfiguration: MedicalCertificateRecognizerJsonConfiguration? = null
    var nativeConfiguration: MedicalCertificateScannerNativeConfiguration? = null
}
