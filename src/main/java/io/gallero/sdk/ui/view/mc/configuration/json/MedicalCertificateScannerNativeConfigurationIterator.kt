/*
 * Turns a native configuration into a one-element list holding CancelButtonIcon built from the
 * icon when one is set, and an empty list otherwise.
 */
@file:JvmName("MedicalCertificateScannerNativeConfigurationKt")

package io.gallero.sdk.ui.view.mc.configuration.json

val MedicalCertificateScannerNativeConfiguration.iterator: List<MedicalCertificateScannerNativeParam>
    get() = listOfNotNull(
        cancelButtonIcon?.let { cancelButtonIcon -> MedicalCertificateScannerNativeParam.CancelButtonIcon(cancelButtonIcon) }
    )
