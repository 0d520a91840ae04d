package io.gallero.sdk.ui.view.licenseplate.configuration.json

/**
 * The licence plate screen's native parameter kinds; each case wraps exactly one value.
 */
sealed class LicensePlateScannerNativeParam {
    class CancelButtonIcon(val value: Int) : LicensePlateScannerNativeParam()
}
