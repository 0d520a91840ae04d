package io.gallero.sdk.ui.view.check.configuration.json

/**
 * The check screen's native parameter kinds; each case wraps exactly one value.
 */
sealed class CheckScannerNativeParam {
    class CancelButtonIcon(val value: Int) : CheckScannerNativeParam()
}
