/*
 * Turns the native options that are set into params; CancelButtonIcon carries the icon value, and
 * a null icon gives an empty list.
 */
@file:JvmName("LicensePlateScannerNativeConfigurationKt")

package io.gallero.sdk.ui.view.licenseplate.configuration.json

internal fun LicensePlateScannerNativeConfiguration.getIterator(): List<LicensePlateScannerNativeParam> =
    listOfNotNull(
        cancelButtonIcon?.let { LicensePlateScannerNativeParam.CancelButtonIcon(it) }
    )
