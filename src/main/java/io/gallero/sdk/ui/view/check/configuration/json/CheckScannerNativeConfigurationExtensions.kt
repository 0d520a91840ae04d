/*
 * Reports the native scanner option as a parameter carrying its value: an empty list when
 * cancelButtonIcon is null, otherwise a single CancelButtonIcon wrapping it.
 */
@file:JvmName("CheckScannerNativeConfigurationKt")

package io.gallero.sdk.ui.view.check.configuration.json

fun CheckScannerNativeConfiguration.getIterator(): List<CheckScannerNativeParam> {
    return listOfNotNull(
        if (this.cancelButtonIcon != null) CheckScannerNativeParam.CancelButtonIcon(this.cancelButtonIcon!!) else null
    )
}
