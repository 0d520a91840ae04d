package io.gallero.sdk.ui.view.mc.configuration.json

/**
 * The medical certificate screen's native parameter kinds; each case wraps exactly one value.
 */
sealed class MedicalCertificateScannerNativeParam {
    class CancelButtonIcon(val value: Int) : MedicalCertificateScannerNativeParam()
}
