/*
 * Names the six user-guidance text fields, which the guidance-strings iterator emits in this order
 * for the non-null ones.
 */
package io.gallero.sdk.ui.view.mc.configuration.json

enum class MedicalCertificateUserGuidanceStringsParameter {
    StartScanning,
    Scanning,
    EnergySaving,
    Capturing,
    Processing,
    Paused
}
